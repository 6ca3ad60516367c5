/*
 * Supplies the city picker configuration, setting only its title; AddMyAddressActivity applies it.
 */
package com.code.family.tree.util;

import com.lljjcoder.citywheel.CityConfig;

/**
 * 省市区选择器的配置
 */
public class LocationPickerUtils {

    public static CityConfig getConfig() {
        return new CityConfig.Builder()
                .title("选择省市区")
                .build();
    }
}
