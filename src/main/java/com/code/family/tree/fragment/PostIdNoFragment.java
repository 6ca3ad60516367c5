/*
 * Collects a real name and an ID number from two inputs, checks them locally, and posts them to
 * the ID endpoint. On success it records that the user has an ID and closes the host activity.
 */
package com.code.family.tree.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.IDCardUtil;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

public class PostIdNoFragment extends CommonFragmentOa {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The real-name text is read from the view with id et_register_phone, and the ID number
        // from et_id_no_input.
        final  EditText etInputName = getViewById(R.id.et_register_phone);
        final EditText etIdNo = getViewById(R.id.et_id_no_input);
        getViewById(R.id.btn_register_1_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = etInputName.getText().toString();
                String idNo = etIdNo.getText().toString();
                // Checks run in a fixed order: blank name, then blank ID number, then the format
                // check. The first failure shows its toast and stops, so only input that passes
                // all three is posted.
                if(StringUtils.isBlank(realName)){
                    ViewUtil.showToast(getContext(),"请输入真实姓名！");
                    return;
                }

                if(StringUtils.isBlank(idNo)){
                    ViewUtil.showToast(getContext(),"请输入您的证件号码！");
                    return;
                }
                // IDCardValidate returns a message, and a blank one means the number passed. Any
                // non-blank message is treated as invalid, and only logged rather than shown to
                // the user.
                String msg = IDCardUtil.IDCardValidate(idNo);

                DebugUtil.debug("本地校验证件号：" + msg);

                 if(!StringUtils.isBlank(msg)){
                     ViewUtil.showToast(getContext(), "请检查您的证件号码！");
                     return;
                 }
                doPostIdNo(idNo,realName);
            }
        });



    }

    @Override
    protected int inflateContentView() {
        return R.layout.activity_input_idno;
    }


    /**
     * The name and number are sent as a JSON body with the keys idNumber and realName.
     */
    private void doPostIdNo(String idNumber,String realName) {
        JSONObject paraJson = new JSONObject();
        paraJson.put("idNumber", idNumber);
        paraJson.put("realName", realName);
        loadData(UrlConfig.getInstances().api_post_idno(), paraJson.toJSONString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(getContext(),
                        "认证成功！");
                // The flag is saved before finish(), so the cache already reflects the verified
                // state once this screen is gone.
                CacheSpUtil.saveIsHasId(getContext(), true);
                getActivity().finish();
            }
        });
    }
}
