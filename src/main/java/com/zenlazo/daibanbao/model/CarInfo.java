/*
 * Holds one CarLogo flag, read and written through a plain getter and setter.
 */
package com.zenlazo.daibanbao.model;

/**
 * 车辆信息实体类
 */
public class CarInfo {
    private boolean CarLogo;

    public boolean isCarLogo() {
        return CarLogo;
    }

    public void setCarLogo(boolean carLogo) {
        CarLogo = carLogo;
    }
}
