// Stand-in for lljjcoder citypicker's CityListLoader: reads the province/city/district data (res/raw/stub_city_data.json).
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

public class CityListLoader {
    private static final CityListLoader INSTANCE = new CityListLoader();
    private final List<ProvinceBean> provinces = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void loadProData(Context context) {
        if (!provinces.isEmpty()) return;
        int id = context.getResources().getIdentifier("stub_city_data", "raw", context.getPackageName());
        try (BufferedSource in = Okio.buffer(Okio.source(context.getResources().openRawResource(id)))) {
            JSONArray pros = new JSONArray(in.readUtf8());
            for (int i = 0; i < pros.length(); i++) {
                JSONObject p = pros.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(p.getString("id"), p.getString("name"));
                JSONArray cities = p.getJSONArray("cityList");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    CityBean city = new CityBean(c.getString("id"), c.getString("name"));
                    JSONArray districts = c.getJSONArray("cityList");
                    for (int k = 0; k < districts.length(); k++) {
                        JSONObject d = districts.getJSONObject(k);
                        city.getCityList().add(new DistrictBean(d.getString("id"), d.getString("name")));
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("city data", e);
        }
    }

    public synchronized List<ProvinceBean> getProListData() {
        return provinces;
    }
}
