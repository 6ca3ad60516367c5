// Stand-in for lljjcoder citypicker's CityPickerView: a dialog of three wheels (province, city, district).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.List;

/**
 * Shows an AlertDialog of three NumberPicker wheels, not citypicker's popup window of custom wheel
 * views, and uses only the title from its config.
 */
public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        CityListLoader.getInstance().loadProData(context);
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** OK hands the three shown items to onSelected; cancel (button or back) calls onCancel. */
    public void showCityPicker() {
        final List<ProvinceBean> provinces = CityListLoader.getInstance().getProListData();
        final NumberPicker pro = wheel(), city = wheel(), district = wheel();
        LinearLayout row = new LinearLayout(context);
        row.addView(pro, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(city, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(district, new LinearLayout.LayoutParams(0, -2, 1));
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) names[i] = provinces.get(i).getName();
        fill(pro, names);
        final NumberPicker.OnValueChangeListener onCity = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                CityBean c = provinces.get(pro.getValue()).getCityList().get(city.getValue());
                String[] d = new String[c.getCityList().size()];
                for (int i = 0; i < d.length; i++) d[i] = c.getCityList().get(i).getName();
                fill(district, d);
            }
        };
        NumberPicker.OnValueChangeListener onPro = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                List<CityBean> cities = provinces.get(pro.getValue()).getCityList();
                String[] c = new String[cities.size()];
                for (int i = 0; i < c.length; i++) c[i] = cities.get(i).getName();
                fill(city, c);
                onCity.onValueChange(city, 0, 0);
            }
        };
        pro.setOnValueChangedListener(onPro);
        city.setOnValueChangedListener(onCity);
        onPro.onValueChange(pro, 0, 0);
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProvinceBean p = provinces.get(pro.getValue());
                        CityBean c = p.getCityList().get(city.getValue());
                        if (listener != null) listener.onSelected(p, c, c.getCityList().get(district.getValue()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }

    private NumberPicker wheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    private static void fill(NumberPicker p, String[] values) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(0);
        p.setWrapSelectorWheel(false);
    }
}
