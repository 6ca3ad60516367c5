/*
 * Withdrawal application form with fields for name, bank name, card number, phone, amount and
 * remark. After the activity is created it prefills the name from the current user and wires the
 * OK button to validate first and submit second. isInputRight must run before doPostWithdrawal
 * because it is what stores the parsed amount in currentMoney. On success the fragment posts an
 * EventBusRefreshDrawMoney event, sets RESULT_OK and finishes its host activity.
 */
package com.code.family.tree.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqWithDrawalMoney;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventBusRefreshDrawMoney;
import com.code.family.tree.http.UrlConfig;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class AddDrawMoneyApplyFragment extends CommonFragmentOa {

    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.et_bank_no)
    EditText mEtBankNo;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Whole-unit amount from the last successful parse in isInputRight; it is 0 until a parse
     * succeeds.
     */
    private int currentMoney=0;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_drawmoney;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The name is prefilled only when both parts are non-blank, for example surname "A" and
        // nickname "B" give "AB"; otherwise the field stays empty for the user to fill in.
        if(currentUserInfo!=null){
            String surname=currentUserInfo.getSurname();
            String nickName=currentUserInfo.getNickName();
            if(StringUtils.isNotBlank(surname) && StringUtils.isNotBlank(nickName)){
                mEtName.setText(surname+nickName);
            }
        }
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInputRight()){
                    doPostWithdrawal();
                }
            }
        });
    }

    /**
     * Fields are checked in a fixed order and only the first failing one gets a toast; the remark
     * is optional.
     */
    private boolean isInputRight(){
        if(StringUtils.isBlank(mEtName.getText().toString())){
            ViewUtil.showToast(getContext(),"请输入您的姓名！");
            return false;
        }
        if(StringUtils.isBlank(mEtBankName.getText().toString())){
            ViewUtil.showToast(getContext(),"请输入银行卡开户行！");
            return false;
        }

        if(StringUtils.isBlank(mEtBankNo.getText().toString())){
            ViewUtil.showToast(getContext(),"请输入银行卡号！");
            return false;
        }

        if(StringUtils.isBlank(mEtPhoneNum.getText().toString())){
            ViewUtil.showToast(getContext(),"请输入手机号！");
            return false;
        }

        if(StringUtils.isBlank(mEtMoney.getText().toString())){
            ViewUtil.showToast(getContext(),"请输入提现金额！");
            return false;
        }

        String str=mEtMoney.getText().toString();
        // The -1 sentinel makes input that Integer.parseInt rejects, such as "12.5", "abc" or
        // anything above 2147483647, fail the check below; currentMoney changes only on a
        // successful parse.
        int currentMoneyTemp=-1;
        try{
            currentMoneyTemp=Integer.parseInt(str);
            currentMoney=currentMoneyTemp;
        }catch (Exception ex){
            ex.printStackTrace();

        }
        // This rejects zero, negative numbers and unparsed input alike.
        if(currentMoneyTemp<=0){
            ViewUtil.showToast(getContext(),"请输入正确的提现金额！");
            return false;
        }

        return true;
    }

    private void doPostWithdrawal(){
        ReqWithDrawalMoney info=new ReqWithDrawalMoney();
        info.setAmount(currentMoney);
        info.setBankName(mEtBankName.getText().toString());
        info.setBankNo(mEtBankNo.getText().toString());
        info.setPhone(mEtPhoneNum.getText().toString());
        info.setNote(mEtRemark.getText().toString());
        info.setNickName(mEtName.getText().toString());

        // The request body is the toString form of ReqWithDrawalMoney, and only a success listener
        // is given.
        loadData(UrlConfig.getInstances().api_post_withdrawal(), info.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                ViewUtil.showToast(getContext(),"申请成功！");
                // Lets any subscriber to EventBusRefreshDrawMoney reload its withdrawal data.
                EventBus.getDefault().post(new EventBusRefreshDrawMoney());
                // The result is set before finish so the calling activity receives RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

    }
}
