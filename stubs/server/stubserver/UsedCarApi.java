/*
 * Part of the stand-in server (stubs/server): the used-car market. It keeps the listings of
 * seed.json and those it is sent, with their photos (sent as Base64 JPEG) and their on/off
 * state, and pages, sorts and filters the listed ones.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class UsedCarApi {

	private static final String[] FIELDS = { "car_type_id", "sp_time", "mileage", "air_count", "gear_box_id", "price",
			"transfer_fee", "safe_end_time", "check_end_time", "description", "name", "mobile" };
	private static final String[] REQUIRED = { "car_type_id", "sp_time", "mileage", "air_count", "gear_box_id", "price",
			"transfer_fee", "name", "mobile" };

	private final Map<String, Object> seed;
	private final List<Map<String, Object>> cars;
	private final Map<String, byte[]> photos = new HashMap<>();
	private int nextId = 100;

	UsedCarApi(Map<String, Object> seed) {
		this.seed = seed;
		this.cars = (List<Map<String, Object>>) seed.get("usedCars");
	}

	Object handle(Map<String, String> p, String host) {
		if (p.containsKey("list")) {
			return list(p, host);
		}
		if (p.containsKey("carBrandList")) {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> brand : (List<Map<String, Object>>) seed.get("carBrands")) {
				if (p.get("parent_id") == null) {
					rows.add(AppApi.map("id", brand.get("id"), "name", brand.get("name")));
				} else if (brand.get("id").equals(p.get("parent_id"))) {
					rows.addAll((List<Map<String, Object>>) brand.get("models"));
				}
			}
			return AppApi.ok("加载成功", rows, rows.size());
		}
		if (p.containsKey("carPriceList")) {
			return AppApi.ok("加载成功", seed.get("carPriceRanges"), null);
		}
		if (p.containsKey("gearbox")) {
			return AppApi.ok("加载成功", seed.get("gearboxes"), null);
		}
		if (p.containsKey("issueList")) {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> car : cars) {
				if (car.get("create_by").equals(p.get("userId"))) {
					rows.add(0, row(car, host));
				}
			}
			return AppApi.page(rows, p.get("pageSize"), p.get("pageIndex"));
		}
		if (p.containsKey("sellCar")) {
			Map<String, Object> car = new LinkedHashMap<>();
			car.put("id", "u" + nextId++);
			car.put("create_by", p.get("create_by"));
			car.put("state", "1");
			car.put("photos", new ArrayList<String>());
			return save(car, p, "发布成功");
		}
		Map<String, Object> car = car(p.get("id"));
		if (car == null) {
			return AppApi.fail("车辆信息不存在");
		}
		if (p.containsKey("issueModify")) {
			return save(car, p, "修改成功");
		}
		if (p.containsKey("issueState")) {
			car.put("state", "1".equals(p.get("state")) ? "1" : "0");
			return AppApi.ok("1".equals(car.get("state")) ? "已上架" : "已下架", "", null);
		}
		if (p.containsKey("issueDetail")) {
			List<Map<String, Object>> urls = new ArrayList<>();
			for (String path : (List<String>) car.get("photos")) {
				urls.add(AppApi.map("id", String.valueOf(urls.size() + 1), "url", host + "/jeecg" + path));
			}
			Map<String, Object> detail = new LinkedHashMap<>(car);
			detail.remove("photos");
			detail.put("urls", urls);
			detail.put("title", title(car));
			detail.put("carBrandId", car.get("car_type_id"));
			detail.put("gearBoxId", car.get("gear_box_id"));
			detail.put("gear_name", gearName((String) car.get("gear_box_id")));
			detail.put("transferFreeId", car.get("transfer_fee"));
			detail.put("transfer_fee", "1".equals(car.get("transfer_fee")) ? "包含" : "不包含");
			List<Object> list = new ArrayList<>();
			list.add(detail);
			return AppApi.ok("加载成功", list, 1);
		}
		return null;
	}

	/** A photo that a listing was sent with; null if there is none at that path. */
	byte[] photo(String path) {
		return photos.get(path.substring("/jeecg".length()));
	}

	private Object save(Map<String, Object> car, Map<String, String> p, String message) {
		for (String field : REQUIRED) {
			if (p.get(field) == null || p.get(field).trim().isEmpty()) {
				return AppApi.fail("请填写完整的车辆信息");
			}
		}
		if (car(p.get("id")) == null && car.get("create_by") == null) {
			return AppApi.fail("请先登录");
		}
		for (String field : FIELDS) {
			car.put(field, p.get(field));
		}
		if (p.get("pics") != null && !p.get("pics").isEmpty()) {
			List<String> paths = new ArrayList<>();
			for (String pic : p.get("pics").split("\\^")) {
				String path = "/upload/car/" + car.get("id") + "_" + (paths.size() + 1) + ".jpg";
				photos.put(path, Base64.getDecoder().decode(pic.replace("#.jpg", "")));
				paths.add(path);
			}
			car.put("photos", paths);
		}
		if (!cars.contains(car)) {
			cars.add(car);
		}
		return AppApi.ok(message, "", null);
	}

	/** Listed cars of the model (infoType 0) or price range (infoType 1), sorted, one page. */
	private Object list(Map<String, String> p, String host) {
		List<Map<String, Object>> listed = new ArrayList<>();
		for (Map<String, Object> car : cars) {
			if ("1".equals(car.get("state")) && matches(car, p.get("infoType"), p.get("info"))) {
				listed.add(0, car);
			}
		}
		String order = p.get("params") == null ? "" : p.get("params");
		if (order.equals("price_up")) {
			listed.sort(Comparator.comparingDouble(c -> Double.parseDouble((String) c.get("price"))));
		} else if (order.equals("price_down")) {
			listed.sort(Comparator.comparingDouble(c -> -Double.parseDouble((String) c.get("price"))));
		} else if (order.equals("mileage")) {
			listed.sort(Comparator.comparingDouble(c -> Double.parseDouble((String) c.get("mileage"))));
		} else if (order.equals("sp_time")) {
			listed.sort(Comparator.comparing((Map<String, Object> c) -> date((String) c.get("sp_time"))).reversed());
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> car : listed) {
			rows.add(row(car, host));
		}
		return AppApi.page(rows, p.get("pageSize"), p.get("pageIndex"));
	}

	private boolean matches(Map<String, Object> car, String infoType, String info) {
		if ("0".equals(infoType)) {
			return car.get("car_type_id").equals(info);
		}
		if ("1".equals(infoType)) {
			for (Map<String, Object> range : (List<Map<String, Object>>) seed.get("carPriceRanges")) {
				if (range.get("id").equals(info)) {
					double price = Double.parseDouble((String) car.get("price"));
					return price >= ((Number) range.get("min")).doubleValue() && price < ((Number) range.get("max")).doubleValue();
				}
			}
			return false;
		}
		return true;
	}

	private Map<String, Object> row(Map<String, Object> car, String host) {
		List<String> paths = (List<String>) car.get("photos");
		return AppApi.map("id", car.get("id"), "title", title(car), "photo_path", paths.isEmpty() ? "" : host + "/jeecg" + paths.get(0),
				"price", car.get("price"), "mileage", car.get("mileage"), "sp_time", car.get("sp_time"), "state", car.get("state"));
	}

	private String title(Map<String, Object> car) {
		for (Map<String, Object> brand : (List<Map<String, Object>>) seed.get("carBrands")) {
			for (Map<String, Object> model : (List<Map<String, Object>>) brand.get("models")) {
				if (model.get("id").equals(car.get("car_type_id"))) {
					return brand.get("name") + " " + model.get("name");
				}
			}
		}
		return "";
	}

	private String gearName(String id) {
		for (Map<String, Object> gearbox : (List<Map<String, Object>>) seed.get("gearboxes")) {
			if (gearbox.get("id").equals(id)) {
				return (String) gearbox.get("gear_name");
			}
		}
		return "";
	}

	private Map<String, Object> car(String id) {
		for (Map<String, Object> car : cars) {
			if (car.get("id").equals(id)) {
				return car;
			}
		}
		return null;
	}

	/** "2012-5-1" as "2012-05-01", which sorts by date. */
	private static String date(String text) {
		String[] parts = text.split("-");
		return String.format("%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}
}
