/*
 * Reuses the add-address form for editing. After the parent has found all views, onCreate parses
 * the address passed as JSON in the "data" extra, copies its region into the inherited fields and
 * fills the inputs. The two overrides make saving keep the address id and post to the edit
 * endpoint.
 */
package com.code.family.tree.shop;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.bean.Address;
import com.code.family.tree.http.UrlConfig;

/**
 * 编辑收货地址（extra "data"：Address.DataBean 的 JSON）
 */
public class EditMyAddressActivity extends AddMyAddressActivity {

    private Address.DataBean currentAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMessage("编辑收货地址");
        currentAddress = JSON.parseObject(getIntent().getStringExtra("data"), Address.DataBean.class);
        // Copying the region into the inherited fields lets an unchanged region pass the save
        // check without opening the picker.
        provinceName = currentAddress.getProvinceName();
        cityName = currentAddress.getCityName();
        countyName = currentAddress.getCountyName();
        mEtName.setText(currentAddress.getName());
        mEtPhone.setText(currentAddress.getPhone());
        mTvRegion.setText(provinceName + cityName + countyName);
        mEtAddress.setText(currentAddress.getAddress());
        mCbDefault.setChecked(currentAddress.isDefaultFlag());
    }

    @Override
    protected Address.DataBean newAddress() {
        // A fresh bean that holds only the id; doSave fills every other field from the form.
        Address.DataBean req = new Address.DataBean();
        req.setId(currentAddress.getId());
        return req;
    }

    @Override
    protected String getSaveUrl() {
        return UrlConfig.getInstances().api_edit_address();
    }
}
