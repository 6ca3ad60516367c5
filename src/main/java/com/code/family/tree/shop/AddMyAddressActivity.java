/*
 * Form for a delivery address: name, phone, a province, city and county chosen from a
 * CityPickerView, a street address and a default flag. Tapping the region text closes the keyboard
 * and opens the picker, and the selection fills the three name fields and the region label. Saving
 * validates the form, builds the request from newAddress() and posts it to getSaveUrl(). Both
 * methods can be overridden, which is how EditMyAddressActivity reuses the form for an existing
 * address. Success shows a toast, sets RESULT_OK and finishes.
 */
package com.code.family.tree.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.bean.Address;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.LocationPickerUtils;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citypickerview.CityPickerView;

/**
 * 新增收货地址
 */
public class AddMyAddressActivity extends CommonRequestDataActivity {

    protected EditText mEtName;
    protected EditText mEtPhone;
    protected TextView mTvRegion;
    protected EditText mEtAddress;
    protected CheckBox mCbDefault;
    protected Button mBtnSave;

    CityPickerView mPicker = new CityPickerView();

    /**
     * Here only the picker callback sets these fields, though a subclass may set them before the
     * user picks. They stay null until then, and the save check relies on that.
     */
    protected String provinceName;
    protected String cityName;
    protected String countyName;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_add_my_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMessage("新增收货地址");
        mEtName = getViewById(R.id.et_name);
        mEtPhone = getViewById(R.id.et_phone);
        mTvRegion = getViewById(R.id.tv_region);
        mEtAddress = getViewById(R.id.et_address);
        mCbDefault = getViewById(R.id.cb_is_default);
        mBtnSave = getViewById(R.id.btn_save);

        // The picker is configured once in onCreate, before any tap can call showCityPicker.
        mPicker.init(mContext);
        mPicker.setConfig(LocationPickerUtils.getConfig());
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // All three levels come from one selection, so the fields change together.
                provinceName = province.getName();
                cityName = city.getName();
                countyName = district.getName();
                // The label is the three names joined with no separator.
                mTvRegion.setText(provinceName + cityName + countyName);
            }

            @Override
            public void onCancel() {
            }
        });
        mTvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybordWhenOpen(AddMyAddressActivity.this);
                mPicker.showCityPicker();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within half a second of the last accepted click anywhere in the app are
                // dropped, so a quick double tap posts the address only once.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                doSave();
            }
        });
    }

    /**
     * 提交的地址（编辑时带上 id）
     */
    protected Address.DataBean newAddress() {
        return new Address.DataBean();
    }

    protected String getSaveUrl() {
        return UrlConfig.getInstances().api_add_address();
    }

    /**
     * Each field is trimmed before it is checked. The first failing check shows its toast, and
     * nothing is sent.
     */
    private void doSave() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ViewUtil.showToast(mContext, "请输入收货人姓名！");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            ViewUtil.showToast(mContext, "请输入手机号码！");
            return;
        }
        // Only provinceName is tested, because the picker sets city and county in the same
        // callback.
        if (StringUtils.isBlank(provinceName)) {
            ViewUtil.showToast(mContext, "请选择所在地区！");
            return;
        }
        if (StringUtils.isBlank(address)) {
            ViewUtil.showToast(mContext, "请输入详细地址！");
            return;
        }
        // Going through newAddress() lets a subclass start from a bean that already carries its
        // id. Every other field is then overwritten from the form.
        Address.DataBean req = newAddress();
        req.setName(name);
        req.setPhone(phone);
        req.setProvinceName(provinceName);
        req.setCityName(cityName);
        req.setCountyName(countyName);
        req.setAddress(address);
        req.setDefaultFlag(mCbDefault.isChecked());
        // The bean's toString() output is sent as the request body.
        loadData(getSaveUrl(), req.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(mContext, "保存成功！");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
