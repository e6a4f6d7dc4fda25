/*
 * Holds two independent strings, TestingStation and OrderType, each with a plain getter and setter
 * and no validation.
 */
package com.zenlazo.daibanbao.model;

/**
 * 车检数据实体类
 */
public class TestingStationInfo {
    /**
     * Both fields stay null until their setters are called.
     */
    private String TestingStation;
    private String OrderType;

    public String getTestingStation() {
        return TestingStation;
    }

    public void setTestingStation(String testingStation) {
        TestingStation = testingStation;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }
}
