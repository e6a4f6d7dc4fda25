/*
 * A serializable holder for a list of string-keyed maps. It lets such a list be passed where a
 * Serializable is required.
 */
package com.zenlazo.daibanbao.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 序列化list 列表
 *
 * @param <T>
 */
public class SerializableHashMapList<T> implements Serializable {

    private static final long serialVersionUID = -1523630565457747754L;
    /**
     * The list is stored and returned as given, with no copy.
     */
    private List<HashMap<String, T>> dataList;

    public List<HashMap<String, T>> getDataList() {
        return dataList;
    }

    public void setDataList(List<HashMap<String, T>> dataList) {
        this.dataList = dataList;
    }
}
