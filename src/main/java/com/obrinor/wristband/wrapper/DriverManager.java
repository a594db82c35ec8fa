/*
 * Process-wide holder for one Driver. register replaces any earlier one, and getDriver returns
 * null until register has been called.
 */
package com.obrinor.wristband.wrapper;

/**
 * 保存应用注册的手环驱动
 */
public class DriverManager {

    private static final DriverManager INSTANCE = new DriverManager();
    private Driver driver;

    public static DriverManager getInstance() {
        return INSTANCE;
    }

    public void register(Driver driver) {
        this.driver = driver;
    }

    public Driver getDriver() {
        return driver;
    }
}
