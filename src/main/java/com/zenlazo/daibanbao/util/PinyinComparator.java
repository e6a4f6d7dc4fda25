package com.zenlazo.daibanbao.util;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 排序
 * 
 */
public class PinyinComparator implements Comparator<HashMap<String, String>> {

	@Override
	public int compare(HashMap<String, String> arg0, HashMap<String, String> arg1) {
		// "@" sorts before every other letter and "#" after every other letter; any other pair,
		// and two equal letters, compare by the letter string itself.
		if (arg0.get("letter").equals(arg1.get("letter"))) {
			return 0;
		} else if (arg0.get("letter").equals("@") || arg1.get("letter").equals("#")) {
			return -1;
		} else if (arg0.get("letter").equals("#") || arg1.get("letter").equals("@")) {
			return 1;
		} else {
			return arg0.get("letter").compareTo(arg1.get("letter"));
		}
	}
}
