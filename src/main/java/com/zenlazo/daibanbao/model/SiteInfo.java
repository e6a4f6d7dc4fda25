/*
 * Holds one Place string with a plain getter and setter.
 */
package com.zenlazo.daibanbao.model;

/**
 * 地点信息实体类
 */
public class SiteInfo {
    private String Place;

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }
}
