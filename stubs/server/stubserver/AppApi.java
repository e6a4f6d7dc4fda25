/*
 * Part of the stand-in server (stubs/server): the app's own "dbb2" API. Every call is a form
 * POST answered with {status, message, data[, count]}; pages and images are served for its
 * WebViews and ImageViews.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@SuppressWarnings("unchecked")
final class AppApi {

	/**
	 * All state here lives in memory: users, cars, orders and codes are changed in place in the
	 * seed's maps and in these fields, so they last only as long as this object, with nothing
	 * stored elsewhere.
	 */
	private final Map<String, Object> seed;
	private final Map<String, List<Map<String, Object>>> boards;
	private final List<Map<String, Object>> users;
	private final Map<String, String> codes = new LinkedHashMap<>();
	private final Map<String, List<String>> sms = new LinkedHashMap<>();
	private final Random random = new Random();
	private int nextId = 100;
	/** Orders received since the start, added to the seed's count of business handled. */
	private int ordersReceived;

	AppApi(Map<String, Object> seed) {
		this.seed = seed;
		this.boards = (Map<String, List<Map<String, Object>>>) (Object) seed.get("boards");
		this.users = (List<Map<String, Object>>) seed.get("users");
	}

	Object handle(String op, Map<String, String> p) {
		switch (op) {
		case "/article/initWithAreaId":
			return ok("加载成功", first(board(p), Integer.parseInt(p.get("pageSize"))), board(p).size());
		case "/article/initFrontPage":
			return page(board(p), p);
		case "/article/getPicturesByArticleID": {
			Map<String, Object> article = article(p.get("articleID"));
			return article == null ? fail("文章不存在") : ok("加载成功", article.get("pictures"), null);
		}
		case "/article/gotoArticleDetail": {
			Map<String, Object> article = article(p.get("id"));
			return article == null ? new StubServer.Html("文章不存在", "")
					: new StubServer.Html((String) article.get("title"), "<p>" + article.get("releaseDate")
							+ "</p><p>" + article.get("intro") + "</p>");
		}
		case "/user/verificationCode":
			return verificationCode(p.get("phone"));
		case "/user/adduser":
			return useCode(p.get("phone"), p.get("code")) ? addUser(p.get("phone"), p.get("password")) : fail("验证码错误");
		case "/user/login": {
			Map<String, Object> user = userByPhone(p.get("phone"));
			if (user == null || !String.valueOf(user.get("password")).equals(p.get("password"))) {
				return fail("手机号或密码错误");
			}
			return ok("登录成功", map("userId", user.get("userId")), null);
		}
		case "/user/quickLogin": {
			if (!useCode(p.get("phone"), p.get("code"))) {
				return fail("验证码错误");
			}
			Map<String, Object> user = userByPhone(p.get("phone"));
			if (user == null) {
				user = newUser(p.get("phone"), null);
			}
			return ok("登录成功", map("userId", user.get("userId")), null);
		}
		case "/user/retrievePassword": {
			Map<String, Object> user = userByPhone(p.get("phone"));
			if (user == null) {
				return fail("该手机号未注册");
			}
			if (!useCode(p.get("phone"), p.get("code"))) {
				return fail("验证码错误");
			}
			user.put("password", p.get("newPwd"));
			return ok("密码已重置，请重新登录", "", null);
		}
		case "/user/changePassword": {
			Map<String, Object> user = user(p.get("userId"));
			if (user == null || !String.valueOf(user.get("password")).equals(p.get("originalPwd"))) {
				return fail("原密码错误");
			}
			user.put("password", p.get("newPwd"));
			return ok("密码修改成功", "", null);
		}
		case "/user/getUserInfo": {
			Map<String, Object> user = user(p.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			Map<String, Object> info = new LinkedHashMap<>();
			for (String key : new String[] { "face", "realname", "integration", "birthday", "sex", "address", "phone" }) {
				info.put(key, user.get(key) == null ? "" : user.get(key));
			}
			return ok("", info, null);
		}
		case "/user/editUserInfo": {
			Map<String, Object> user = user(p.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			for (String key : new String[] { "realname", "birthday", "sex", "address" }) {
				if (p.containsKey(key)) {
					user.put(key, p.get(key));
				}
			}
			return ok("修改成功", "", null);
		}
		case "/user/getListByUserId": {
			Map<String, Object> user = user(p.get("userId"));
			return user == null ? fail("用户不存在") : page(list(user, "integralHistory"), p);
		}
		case "/staff/getUserInfoList": {
			List<Map<String, Object>> staff = new ArrayList<>();
			for (Map<String, Object> person : (List<Map<String, Object>>) seed.get("staff")) {
				if (person.get("postCode").equals(p.get("post"))) {
					staff.add(person);
				}
			}
			return page(staff, p);
		}
		case "/car/mycarsList": {
			Map<String, Object> user = user(p.get("userId"));
			return user == null ? fail("用户不存在") : page(list(user, "cars"), p);
		}
		case "/car/addCar":
			return addCar(p);
		case "/car/deleteCar": {
			Map<String, Object> user = user(p.get("userId"));
			if (user == null || !list(user, "cars").removeIf(car -> car.get("id").equals(p.get("id")))) {
				return fail("车辆不存在");
			}
			return ok("删除成功", "", null);
		}
		case "/order/addData":
			return addData(p.get("jsonString"));
		case "/order/queryOrderList": {
			Map<String, Object> user = user(p.get("userId"));
			if (user == null) {
				return fail("用户不存在");
			}
			List<Map<String, Object>> orders = new ArrayList<>();
			for (Map<String, Object> order : list(user, "orders")) {
				if ("全部".equals(p.get("orderType")) || order.get("state").equals(p.get("orderType"))) {
					orders.add(0, order);
				}
			}
			return page(orders, p);
		}
		case "/order/feedBack":
			return feedBack(p);
		case "/business/showCount":
			return ok("", map("count", String.valueOf(((Number) seed.get("handledCount")).intValue() + ordersReceived)), null);
		case "/business/goTypeList": {
			List<Map<String, Object>> types = new ArrayList<>();
			for (Map<String, Object> type : (List<Map<String, Object>>) seed.get("businessTypes")) {
				if (type.get("areaId").equals(p.get("areaId"))) {
					types.add(map("btCode", type.get("btCode"), "name", type.get("name")));
				}
			}
			return ok("加载成功", types, types.size());
		}
		case "/business/goBuzType":
			for (Map<String, Object> type : (List<Map<String, Object>>) seed.get("businessTypes")) {
				if (type.get("btCode").equals(p.get("btCode"))) {
					Map<String, Object> user = user(p.get("userId"));
					return new StubServer.Html((String) type.get("name"), "<p>所需材料：" + type.get("materials")
							+ "</p><p>申请人：" + (user == null ? "" : user.get("phone")) + "</p>");
				}
			}
			return new StubServer.Html("业务不存在", "");
		case "/business/procFlow":
			return ok("加载成功", seed.get("processFlow"), null);
		default:
			if (op.startsWith("/page/")) {
				Map<String, Object> page = (Map<String, Object>) ((Map<String, Object>) seed.get("pages")).get(op.substring(6));
				return page == null ? null : new StubServer.Html((String) page.get("title"), "<p>" + page.get("content") + "</p>");
			}
			return null;
		}
	}

	Map<String, Object> user(String userId) {
		for (Map<String, Object> user : users) {
			if (user.get("userId").equals(userId)) {
				return user;
			}
		}
		return null;
	}

	Map<String, Object> userByPhone(String phone) {
		for (Map<String, Object> user : users) {
			if (user.get("phone").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** Sends a code to a valid phone number. */
	Object verificationCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码格式错误");
		}
		issueCode(phone);
		return ok("验证码已发送", "", null);
	}

	/** Sends the phone a six-digit code by SMS; a code not yet used is sent again. */
	void issueCode(String phone) {
		if (!codes.containsKey(phone)) {
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		}
		if (!sms.containsKey(phone)) {
			sms.put(phone, new ArrayList<String>());
		}
		// No text message is sent: the code is only appended to the phone's list in sms, which
		// smsTo reads back. While a code is unused, each new request appends the same code again;
		// a fresh one is drawn only after useCode removes it.
		sms.get(phone).add(codes.get(phone));
	}

	/** Uses up the code sent to the phone if it is the one given; false if it is not. */
	boolean useCode(String phone, String code) {
		return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
	}

	/** The codes sent to the phone by SMS, oldest first. */
	List<String> smsTo(String phone) {
		return sms.containsKey(phone) ? sms.get(phone) : new ArrayList<String>();
	}

	Object addUser(String phone, String password) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码格式错误");
		}
		if (userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		newUser(phone, password);
		return ok("注册成功", "", null);
	}

	Map<String, Object> newUser(String phone, String password) {
		Map<String, Object> user = map("userId", String.valueOf(nextId++), "phone", phone, "password", password,
				"integration", "0", "face", "/upload/face/default.png");
		user.put("integralHistory", new ArrayList<>());
		user.put("cars", new ArrayList<>());
		user.put("orders", new ArrayList<>());
		users.add(user);
		return user;
	}

	private Object addCar(Map<String, String> p) {
		Map<String, Object> user = user(p.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		String number = p.get("carNumber");
		for (Map<String, Object> car : list(user, "cars")) {
			if (String.valueOf(car.get("car_number")).replace(" ", "").equals(number)) {
				return fail("该车辆已添加");
			}
		}
		list(user, "cars").add(map("id", String.valueOf(nextId++), "car_number", number, "ng_number", p.get("ngNumber"),
				"rec_number", p.get("recNumber"), "remark", p.get("remark")));
		return ok("添加成功", "", null);
	}

	// 违章代缴申请：为该用户生成一张办理中的订单，金额为各条违章罚款之和
	private Object addData(String jsonString) {
		Map<String, Object> application;
		try {
			application = (Map<String, Object>) Json.parse(jsonString);
		} catch (RuntimeException e) {
			return fail("申请数据格式错误");
		}
		Map<String, Object> user = user((String) application.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		int money = 0;
		for (Map<String, Object> violation : (List<Map<String, Object>>) application.get("violationList")) {
			money += Integer.parseInt(String.valueOf(violation.get("fine")));
		}
		addOrder(user, "违章代缴", (String) application.get("plate"), String.valueOf(money));
		return ok("申请已提交", "", null);
	}

	Map<String, Object> addOrder(Map<String, Object> user, String business, String plate, String money) {
		String id = String.valueOf(nextId++);
		Map<String, Object> order = map("orderId", id, "orderNo", "DB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
				"business", business, "plate", plate, "money", money,
				"time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "state", "办理中");
		list(user, "orders").add(order);
		ordersReceived++;
		return order;
	}

	private Object feedBack(Map<String, String> p) {
		for (Map<String, Object> user : users) {
			for (Map<String, Object> order : list(user, "orders")) {
				if (order.get("orderId").equals(p.get("orderId"))) {
					if (!"待评价".equals(order.get("state"))) {
						return fail("该订单不能评价");
					}
					order.put("rating", map("servicing", p.get("servicing"), "collecting", p.get("collecting"),
							"effection", p.get("effection"), "remark", p.get("remark")));
					order.put("state", "已评价");
					return ok("评价成功", "", null);
				}
			}
		}
		return fail("订单不存在");
	}

	private List<Map<String, Object>> board(Map<String, String> p) {
		List<Map<String, Object>> board = boards.get(p.get("boardID"));
		return board == null ? new ArrayList<Map<String, Object>>() : board;
	}

	private Map<String, Object> article(String id) {
		for (List<Map<String, Object>> board : boards.values()) {
			for (Map<String, Object> article : board) {
				if (article.get("id").equals(id)) {
					return article;
				}
			}
		}
		return null;
	}

	/** One page of rows (pageSize, currentPage from 1) with the total as count. */
	static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p) {
		return page(rows, p.get("pageSize"), p.get("currentPage"));
	}

	static Map<String, Object> page(List<Map<String, Object>> rows, String pageSize, String pageNumber) {
		int size = Integer.parseInt(pageSize);
		int from = Math.min(rows.size(), (Integer.parseInt(pageNumber) - 1) * size);
		int to = Math.min(rows.size(), from + size);
		return ok(to >= rows.size() ? "没有更多了" : "加载成功", new ArrayList<>(rows.subList(from, to)), rows.size());
	}

	private static List<Map<String, Object>> first(List<Map<String, Object>> rows, int n) {
		return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
	}

	static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
		return (List<Map<String, Object>>) owner.get(key);
	}

	static Map<String, Object> ok(String message, Object data, Integer count) {
		Map<String, Object> reply = map("status", true, "message", message, "data", data);
		if (count != null) {
			reply.put("count", count);
		}
		return reply;
	}

	static Map<String, Object> fail(String message) {
		return map("status", false, "message", message, "data", "");
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
