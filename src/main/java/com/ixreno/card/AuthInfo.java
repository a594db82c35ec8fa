/*
 * A write-only holder with five text fields, each set through its own setter and none read back by
 * a getter.
 */
package com.ixreno.card;

/**
 * The authorisation tag BleCardReader fills in (company, brand, date, version, location).
 */
public class AuthInfo {
    private String company;
    private String brand;
    private String date;
    private String version;
    private String location;

    /**
     * Each setter stores its value as given, null included, with no checks or trimming.
     */
    public void setCompany(String company) {
        this.company = company;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
