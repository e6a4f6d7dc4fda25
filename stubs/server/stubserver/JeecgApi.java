/*
 * Part of the stand-in server (stubs/server): the "jeecg" services, answered as
 * {status, message, data}:
 * car logos by country, the plate luck test computed from the plate, and news categories; and
 * the agency services' pages.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class JeecgApi {

	private final Map<String, Object> seed;
	private final AppApi appApi;
	private final List<Map<String, Object>> feedback = new ArrayList<>();

	JeecgApi(Map<String, Object> seed, AppApi appApi) {
		this.seed = seed;
		this.appApi = appApi;
	}

	Object handle(String op, Map<String, String> p, String host) {
		switch (op) {
		case "/carLogoController.do":
			return data(absolute(carLogos(p.get("country")), "logo", host));
		case "/ifaceLuckMapperController.do":
			return data(luck(p.get("number")));
		case "/newsInterfaceController.do":
			if (p.containsKey("detail")) {
				return page(p.get("id"));
			}
			return data(absolute(absolute(news(p), "thumb", host), "url", host));
		case "/userInterfaceController.do":
			return user(p);
		case "/agencyInterfaceController.do":
			return agency(p, host);
		case "/drivingSchoolController.do":
			return drivingSchool(p, host);
		default:
			if (op.startsWith("/webpage/com/html5/buzFulfillPage_")) {
				return fulfillPage(agencyType(p.get("typesn")));
			}
			return null;
		}
	}

	/** An agency service's page: what it is, the documents it needs and its steps; its script calls back into the app. */
	private static Object fulfillPage(Map<String, Object> type) {
		if (type == null) {
			return new StubServer.Html("业务不存在", "<script>window.JavaScriptInterface.jsAlert('业务不存在');</script>");
		}
		return new StubServer.Html((String) type.get("name"), "<p>" + type.get("description") + "</p><p>所需材料："
				+ type.get("filesNeeded") + "</p><p>办理流程：" + type.get("workflowSketch")
				+ "</p><button onclick=\"window.JavaScriptInterface.jsBacktoMain()\">返回首页</button>");
	}

	/**
	 * The accounts of these screens are the app's users; they send plain passwords, which are
	 * kept as the MD5 that the app's own login sends.
	 */
	private Object user(Map<String, String> p) {
		if (p.containsKey("verificationCode")) {
			appApi.issueCode(p.get("tel"));
			return AppApi.ok("验证码已发送", "", null);
		}
		if (p.containsKey("findBackPwdVcode")) {
			if (appApi.userByPhone(p.get("tel")) == null) {
				return AppApi.fail("该手机号未注册");
			}
			appApi.issueCode(p.get("tel"));
			return AppApi.ok("验证码已发送", "", null);
		}
		if (p.containsKey("register")) {
			return appApi.useCode(p.get("username"), p.get("code")) ? appApi.addUser(p.get("username"), md5(p.get("password")))
					: AppApi.fail("验证码错误");
		}
		if (p.containsKey("resetPwd")) {
			Map<String, Object> user = appApi.userByPhone(p.get("tel"));
			if (user == null || !appApi.useCode(p.get("tel"), p.get("code"))) {
				return AppApi.fail("验证码错误");
			}
			user.put("password", md5(p.get("newPwd")));
			return AppApi.ok("密码已重置", "", null);
		}
		Map<String, Object> user = appApi.user(p.containsKey("personInfo") ? p.get("id") : p.get("createBy"));
		if (user == null) {
			return AppApi.fail("用户不存在");
		}
		if (p.containsKey("personInfo")) {
			user.put("realname", p.get("name"));
			user.put("email", p.get("email"));
			user.put("address", p.get("address"));
			return AppApi.ok("保存成功", "", null);
		}
		if (p.containsKey("feedback")) {
			feedback.add(AppApi.map("userId", user.get("userId"), "content", p.get("content")));
			return AppApi.ok("感谢您的反馈", "", null);
		}
		return null;
	}

	private Object agency(Map<String, String> p, String host) {
		if (p.containsKey("content")) {
			Map<String, Object> type = agencyType(p.get("typesn"));
			return type == null ? AppApi.fail("业务不存在") : AppApi.ok("加载成功", type, null);
		}
		if (p.containsKey("personnelList")) {
			List<Map<String, Object>> staff = new ArrayList<>();
			for (Map<String, Object> person : (List<Map<String, Object>>) seed.get("staff")) {
				Map<String, Object> copy = new LinkedHashMap<>(person);
				copy.put("lifePhoto", host + "/dbb2" + person.get("lifePhoto"));
				staff.add(copy);
			}
			return AppApi.page(staff, p.get("pageSize"), p.get("pageIndex"));
		}
		Map<String, Object> user = appApi.user(p.get("userid"));
		if (user == null) {
			return AppApi.fail("用户不存在");
		}
		if (p.containsKey("submitOrder")) {
			return submitOrder(user, agencyType(p.get("typesn")), p.get("fields"));
		}
		if (p.containsKey("processingList") || p.containsKey("processedList")) {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> order : AppApi.list(user, "orders")) {
				boolean done = order.get("state").equals("待评价") || order.get("state").equals("已评价");
				if (done == p.containsKey("processedList")) {
					rows.add(0, AppApi.map("businessSn", order.get("orderNo"), "businessName", order.get("business"),
							"consumerName", user.get("realname") == null ? user.get("phone") : user.get("realname"),
							"phone", user.get("phone")));
				}
			}
			return AppApi.page(rows, p.get("pageSize"), p.get("pageIndex"));
		}
		if (p.containsKey("queryOrder")) {
			for (Map<String, Object> order : AppApi.list(user, "orders")) {
				if (order.get("orderNo").equals(p.get("businesssn"))) {
					return AppApi.ok("加载成功", AppApi.map("businessFlowEntityList", flow(order), "username",
							user.get("realname") == null ? user.get("phone") : user.get("realname"), "userphone", user.get("phone")), null);
				}
			}
			return AppApi.fail("订单不存在");
		}
		return null;
	}

	/** Schools page by page, one school with its packages, or a package's enrolment page. */
	private Object drivingSchool(Map<String, String> p, String host) {
		List<Map<String, Object>> schools = new ArrayList<>();
		for (Map<String, Object> school : (List<Map<String, Object>>) seed.get("drivingSchools")) {
			Map<String, Object> copy = new LinkedHashMap<>(school);
			copy.put("photo_path", host + "/jeecg" + school.get("photo_path"));
			List<Map<String, Object>> packs = new ArrayList<>();
			for (Map<String, Object> pack : (List<Map<String, Object>>) school.get("st_packprice")) {
				packs.add(AppApi.map("name", pack.get("name"), "price", pack.get("price"), "url", host
						+ "/jeecg/drivingSchoolController.do?enroll&id=" + school.get("id") + "&pack=" + pack.get("pack")));
			}
			copy.put("st_packprice", packs);
			if (school.get("id").equals(p.get("id"))) {
				if (p.containsKey("enroll")) {
					for (Map<String, Object> pack : (List<Map<String, Object>>) school.get("st_packprice")) {
						if (pack.get("pack").equals(p.get("pack"))) {
							return new StubServer.Html(school.get("st_name") + " " + pack.get("name"), "<p>学费："
									+ pack.get("price") + "元</p><p>地址：" + school.get("st_address") + "</p>");
						}
					}
				}
				return p.containsKey("detail") ? AppApi.ok("加载成功", copy, null) : null;
			}
			schools.add(copy);
		}
		return p.containsKey("list") ? AppApi.page(schools, p.get("pageSize"), p.get("pageIndex")) : AppApi.fail("驾校不存在");
	}

	private Map<String, Object> agencyType(String typesn) {
		return (Map<String, Object>) ((Map<String, Object>) seed.get("agencyTypes")).get(typesn);
	}

	// 代办申请：必填项齐全才生成订单
	private Object submitOrder(Map<String, Object> user, Map<String, Object> type, String fields) {
		if (type == null) {
			return AppApi.fail("业务不存在");
		}
		Map<String, String> filled = new LinkedHashMap<>();
		try {
			for (Map<String, Object> field : (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(fields)).get("fields")) {
				filled.put((String) field.get("fieldnames"), (String) field.get("fieldcontents"));
			}
		} catch (RuntimeException e) {
			return AppApi.fail("申请数据格式错误");
		}
		for (Map<String, Object> field : (List<Map<String, Object>>) type.get("fields")) {
			String value = filled.get(field.get("fieldName"));
			if ("1".equals(field.get("haveTo")) && (value == null || value.trim().isEmpty())) {
				return AppApi.fail(field.get("fieldName") + "不能为空");
			}
		}
		// The order is kept only in the user's in-memory list, with money "0" and an empty plate.
		// Nothing notifies any staff member, although the reply text tells the user to wait to be
		// contacted.
		appApi.addOrder(user, (String) type.get("name"), "", "0").put("fields", filled);
		return AppApi.ok("提交成功，请等待代办人员联系", "", null);
	}

	/** The steps an order has gone through, by its state. */
	private static List<Map<String, Object>> flow(Map<String, Object> order) {
		List<Map<String, Object>> steps = new ArrayList<>();
		Object time = order.get("time");
		steps.add(AppApi.map("flowName", "提交申请", "flowTime", time, "remark", "已收到您的申请"));
		if (!order.get("state").equals("办理中")) {
			steps.add(AppApi.map("flowName", "资料审核", "flowTime", time, "remark", "资料审核通过"));
		}
		if (order.get("state").equals("待付款")) {
			steps.add(AppApi.map("flowName", "费用确认", "flowTime", time, "remark", "请支付代办费用" + order.get("money") + "元"));
		} else if (!order.get("state").equals("办理中")) {
			steps.add(AppApi.map("flowName", "办结", "flowTime", time, "remark", "业务已办结"));
		}
		return steps;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<Map<String, Object>> carLogos(String country) {
		List<Map<String, Object>> logos = (List<Map<String, Object>>) ((Map<String, Object>) seed.get("carLogos")).get(country);
		return logos == null ? new ArrayList<Map<String, Object>>() : logos;
	}

	/**
	 * The plate's letters and digits add up to a number from 1 to 81; its score (60 to 100)
	 * picks the reading of the first seed band whose minimum it reaches.
	 */
	private Map<String, Object> luck(String number) {
		Map<String, Object> result = new LinkedHashMap<>();
		if (number == null || number.trim().isEmpty()) {
			return result;
		}
		int sum = 0;
		for (char c : number.toUpperCase().toCharArray()) {
			if (c >= '0' && c <= '9') {
				sum += c - '0';
			} else if (c >= 'A' && c <= 'Z') {
				sum += c - 'A' + 1;
			}
		}
		int figure = sum % 81 == 0 ? 81 : sum % 81;
		int score = 60 + figure * 37 % 41;
		for (Map<String, Object> band : (List<Map<String, Object>>) seed.get("luck")) {
			if (score >= ((Number) band.get("min")).intValue()) {
				result.put("score", String.valueOf(score));
				result.put("title", band.get("title") + "（数理" + figure + "）");
				result.put("allegory", band.get("allegory"));
				result.put("predictions", band.get("predictions"));
				result.put("affect", band.get("affect"));
				break;
			}
		}
		return result;
	}

	/** The page of one news item. */
	private Object page(String id) {
		for (List<Map<String, Object>> rows : ((Map<String, List<Map<String, Object>>>) seed.get("newsCategories")).values()) {
			for (Map<String, Object> row : rows) {
				if (row.get("id").equals(id)) {
					return new StubServer.Html((String) row.get("title"), "<p>" + row.get("newsBrief") + "</p>");
				}
			}
		}
		return new StubServer.Html("内容不存在", "");
	}

	/** One page (p from 1, page_size rows) of a news category. */
	List<Map<String, Object>> news(Map<String, String> p) {
		List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) seed.get("newsCategories")).get(p.get("catid"));
		if (rows == null) {
			return new ArrayList<>();
		}
		int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
		int from = Math.min(rows.size(), (Integer.parseInt(p.getOrDefault("p", "1")) - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** Copies of rows whose image path under key is made an address on this server. */
	static List<Map<String, Object>> absolute(List<Map<String, Object>> rows, String key, String host) {
		List<Map<String, Object>> copies = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> copy = new LinkedHashMap<>(row);
			copy.put(key, host + "/jeecg" + row.get(key));
			copies.add(copy);
		}
		return copies;
	}

	private static Map<String, Object> data(Object data) {
		return AppApi.ok("加载成功", data, null);
	}
}
