/*
 * Part of the stand-in server (stubs/server): the v.juhe.cn traffic violation service, answered
 * as {resultcode, reason, result}. It knows the cities of the seed with the engine and frame
 * number rules of each, and the violations of the seed's plates; an unknown plate has none.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class JuheApi {

	private final Map<String, Object> juhe;

	JuheApi(Map<String, Object> juhe) {
		this.juhe = juhe;
	}

	Object handle(String op, Map<String, String> p) {
		if (p.get("key") == null || p.get("key").isEmpty()) {
			return reply("101", "错误的请求KEY", "");
		}
		switch (op) {
		case "/citys":
			return reply("200", "查询成功", juhe.get("cities"));
		case "/query":
			return query(p);
		default:
			return null;
		}
	}

	private Object query(Map<String, String> p) {
		Map<String, Object> city = city(p.get("city"));
		if (city == null) {
			return reply("203", "错误的城市代码", "");
		}
		String plate = p.get("hphm") == null ? "" : p.get("hphm").toUpperCase();
		List<Object> lists = new ArrayList<>();
		for (Map<String, Object> vehicle : (List<Map<String, Object>>) juhe.get("vehicles")) {
			if (vehicle.get("hphm").equals(plate)) {
				if (!matches(city, "engine", "engineno", (String) vehicle.get("engineno"), p.get("engineno"))
						|| !matches(city, "class", "classno", (String) vehicle.get("classno"), p.get("classno"))) {
					return reply("204", "车辆信息与车牌不符", "");
				}
				lists.addAll((List<Object>) vehicle.get("violations"));
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("city", city.get("city_name"));
		result.put("hphm", plate);
		result.put("lists", lists);
		return reply("200", lists.isEmpty() ? "未查询到违章记录" : "查询成功", result);
	}

	/**
	 * Whether the number given is the registered one, or its last digits where the city asks
	 * only for those; a city that does not ask for the number accepts anything.
	 */
	private static boolean matches(Map<String, Object> city, String needKey, String digitsKey, String registered, String given) {
		if (!"1".equals(city.get(needKey))) {
			return true;
		}
		int digits = Integer.parseInt((String) city.get(digitsKey));
		String expected = digits > 0 ? registered.substring(registered.length() - digits) : registered;
		return expected.equalsIgnoreCase(given);
	}

	private Map<String, Object> city(String code) {
		for (Map<String, Object> province : (List<Map<String, Object>>) juhe.get("cities")) {
			for (Map<String, Object> city : (List<Map<String, Object>>) province.get("citys")) {
				if (city.get("city_code").equals(code)) {
					return city;
				}
			}
		}
		return null;
	}

	private static Map<String, Object> reply(String code, String reason, Object result) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("resultcode", code);
		reply.put("reason", reason);
		reply.put("result", result);
		return reply;
	}
}
