/*
 * Defines the supported cities as an enum, which holds a single Nanjing entry, plus helpers that
 * filter cities by the JS_ name prefix and look one up by its code.
 */
package com.obrinor.jsykt.justgo.lib.city;

import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CityUtils {
    /**
     * 根据城市解析对应的服务类
     */
    public interface ServiceResolver {
        Class<? extends Service> resolveService(Context context, City city);
    }

    public enum City {
        JS_NANJING("320100", "南京", "金陵通");
        private String cityCode, cityName, localName;

        City(String cityCode, String cityName, String localName) {
            this.cityName = cityName;
            this.cityCode = cityCode;
            this.localName = localName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getLocalName() {
            return localName;
        }
    }

    public static boolean isJsCity(City city) {
        // Membership rests on the constant's name, not its code, so renaming a constant changes
        // the result; a null city throws NullPointerException.
        return city.name().startsWith("JS_");
    }

    public static List<City> getJsCities() {
        List<City> result = new ArrayList<>();
        for (City city : City.values()) {
            if (isJsCity(city)) {
                result.add(city);
            }
        }
        return result;
    }

    public static City findCityByCode(String code) {
        // Null and unknown codes both fall back to JS_NANJING. For example, "320100" and any
        // unmatched code return the same value, so callers cannot detect a miss.
        if (null == code) return City.JS_NANJING;
        for (City city : City.values()) {
            if (city.getCityCode().equals(code)) {
                return city;
            }
        }
        return City.JS_NANJING;
    }
}
