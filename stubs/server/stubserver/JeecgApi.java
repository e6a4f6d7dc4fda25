/*
 * Part of the stand-in server (stubs/server): the "jeecg" services, answered as
 * {status, message, data}:
 * car logos by country, the plate luck test computed from the plate, and news categories.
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
		default:
			return null;
		}
	}

	/**
	 * The accounts of these screens are the app's users; they send plain passwords, which are
	 * kept as the MD5 that the app's own login sends.
	 */
	private Object user(Map<String, String> p) {
		if (p.containsKey("verificationCode")) {
			return AppApi.ok("验证码已发送", appApi.issueCode(p.get("tel")), null);
		}
		if (p.containsKey("findBackPwdVcode")) {
			if (appApi.userByPhone(p.get("tel")) == null) {
				return AppApi.fail("该手机号未注册");
			}
			return AppApi.ok("验证码已发送", appApi.issueCode(p.get("tel")), null);
		}
		if (p.containsKey("register")) {
			return appApi.addUser(p.get("username"), md5(p.get("password")));
		}
		if (p.containsKey("resetPwd")) {
			Map<String, Object> user = appApi.userByPhone(p.get("tel"));
			if (user == null || !appApi.useCode(p.get("tel"))) {
				return AppApi.fail("请先获取验证码");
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
