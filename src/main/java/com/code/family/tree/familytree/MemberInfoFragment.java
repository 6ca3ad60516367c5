/*
 * Shows one family member's details, decoded as JSON from the hosting activity's intent. When the
 * intent allows editing, it lets the user change the name, birthday and province-city-county
 * location and send the edit to the server. onCreateView binds the views; onActivityCreated then
 * reads the intent, sets edit mode, wires the city picker, sex spinner and date picker, and fills
 * the fields. Picker callbacks record choices in fields that doEditUser later lays over the
 * member's stored values when the OK button is pressed. A successful save notifies subscribers,
 * reloads user info and closes the activity with RESULT_OK.
 */
package com.code.family.tree.familytree;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventBusRefreshAddMember;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.DateUtil;
import com.code.family.tree.util.LocationPickerUtils;
import com.code.family.tree.util.Utils;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 族人信息fragment
 */
public class MemberInfoFragment extends CommonFragmentOa {

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.sp_sex)
    Spinner mSpSex;
    @BindView(R.id.tv_shengshixian)
    TextView mTvShengshixian;
    @BindView(R.id.et_birthday)
    TextView mEtBirthday;
    @BindView(R.id.et_beifen)
    EditText mEtBeifen;
    @BindView(R.id.et_shidai)
    EditText mEtShidai;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.et_surname)
    TextView mEtSurname;

    /**
     * Created with the fragment but usable only after init and setConfig in onActivityCreated.
     */
    CityPickerView mPicker=new CityPickerView();
    private String[] spannerSex=new String[]{"男","女"};  //下拉列表
    /**
     * Index into spannerSex set by the spinner listener; -1 means nothing is selected.
     */
    private int spSexChoiced=0; //当前性别选项

    /**
     * The three location choices are set together by the picker callback and stay null until the
     * user picks a location. doEditUser treats a non-null choiceDict as the sign that all three
     * are present.
     */
    private ProvinceBean choicePro=null;  //选择的省
    private CityBean choiceCity=null;  //选择的市
    private DistrictBean choiceDict=null ;  //选择的县
    /**
     * Stays null until a date is picked, so doEditUser keeps the member's stored birthday unless
     * the user chooses a new one.
     */
    private String choiceBirthday=null; //选择的出生年月日
    private FamilyBean currentFamilyBean; // 当前的族人信息

    /**
     * Read from the intent's canEdit extra, defaulting to false. It controls which fields are
     * enabled and whether doEditUser starts from the stored member values.
     */
    private boolean canEdit=false;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_info_member;
    }

    /**
     * Switches the form between viewing and editing: the OK button is shown only in edit mode, and
     * the input fields follow the flag.
     */
    private void setCanEdit(boolean canEdit){
        mBtnOk.setVisibility(canEdit?View.VISIBLE:View.GONE);
        mEtBeifen.setEnabled(canEdit);
        mEtBirthday.setEnabled(canEdit);
        mEtName.setEnabled(canEdit);
        mEtShidai.setEnabled(canEdit);
        // The sex spinner is disabled in both modes, so the sex shown always comes from the stored
        // member.
        mSpSex.setEnabled(false);
        mTvShengshixian.setEnabled(canEdit);
        mEtBirthday.setEnabled(canEdit);
        // In view mode, the generation and era fields show no placeholder text when empty.
        if(!canEdit){
            mEtBeifen.setHint("");
            mEtShidai.setHint("");
        }
    }

    private void  setData(){ //填充界面的值
        DebugUtil.debug("当前用户信息："+ currentFamilyBean);
        mEtName.setText(String.valueOf(currentFamilyBean.getName()));
        mEtSurname.setText(String.valueOf(currentFamilyBean.getSurname()));
        mEtBirthday.setText(String.valueOf(currentFamilyBean.getBirthday()));
        mTvShengshixian.setText(Utils.getLocationStr(currentFamilyBean));
        // Sex code mapping: "0" selects spinner position 0 (男), "1" selects position 1 (女), and
        // any other value, including null, falls back to position 0.
        int itemSelected=0;
        if("0".equals(currentFamilyBean.getSex())){
            itemSelected=0;
        } else if("1".equals(currentFamilyBean.getSex())){
            itemSelected=1;
        }
        mSpSex.setSelection(itemSelected,true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
      // The member JSON comes from the activity intent; a blank or missing extra leaves
      // currentFamilyBean null.
      String data=  getActivity().getIntent().getStringExtra("data");
      if(StringUtils.isNotBlank(data)){
          currentFamilyBean= JSON.parseObject(data,FamilyBean.class);
      }

      canEdit= getActivity().getIntent().getBooleanExtra("canEdit",false);
      // Edit mode is applied before the null check, so the views are configured even when the
      // screen is about to close.
      setCanEdit(canEdit);
      // Without member data the form cannot be filled. The user sees a transfer-error toast, and
      // the activity finishes before any listener is wired or setData runs.
      if(currentFamilyBean==null){
          ViewUtil.showToast(getContext(),"数据传输异常！");
          getActivity().finish();
          return;
      }
        mPicker.init(getContext());
        mPicker.setConfig(LocationPickerUtils.getConfig());
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
               // All three levels are stored at once, so doEditUser can rely on province and city
               // whenever the district is set.
               choicePro=province; choiceCity=city; choiceDict=district;
                DebugUtil.debug("选择的是："+district.getName()+":"+district.getId());
                mTvShengshixian.setText(province.getName()+"-"
                +city.getName()+ "-"+district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
        mTvShengshixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                mPicker.showCityPicker(); //显示选择地址
            }
        });

        ArrayAdapter<String> spSexAdapter=new ArrayAdapter<>(getContext(), R.layout.item_spanner_state,spannerSex);
        mSpSex.setAdapter(spSexAdapter);
        mSpSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                spSexChoiced=position;
                DebugUtil.debug("选择的是："+spannerSex[spSexChoiced]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
               spSexChoiced=-1;
            }
        });

        mEtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked time is formatted by DateUtil.getOaFormatStr, and that same string is
                // shown in the field and later sent as the birthday.
                DateUtil.showDatePickerDialog(getContext(), 0, false, new DateUtil.DateOAListener() {
                    @Override
                    public void onDatePicker(long goalTime) {
                        choiceBirthday= DateUtil.getOaFormatStr(goalTime);
                        DebugUtil.debug("当前选择的日期："+ choiceBirthday);
                        mEtBirthday.setText(choiceBirthday);
                    }
                });
            }
        });
      mBtnOk.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              doEditUser();
          }
      });
        // The fields are filled from the parsed member only after every listener is in place.
        setData();
    }

    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        // The Unbinder kept here is released in onDestroyView, which clears the bound view
        // references when the view is torn down.
        unbinder= ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Builds the edit request in layers. In edit mode every field starts from the stored member;
     * then a non-blank name, a picked birthday and a picked location each replace their stored
     * value. Example: if only the name is changed, the request carries the stored id, sex,
     * surname, birthday and location plus the new name. Sex always comes from the stored member,
     * which matches the disabled spinner.
     */
    private void doEditUser() {
        final ReqAddUser reqAddUser=new ReqAddUser();
        if(canEdit){
            reqAddUser.setId(String.valueOf(currentFamilyBean.getId()));
            reqAddUser.setSex(String.valueOf(currentFamilyBean.getSex()));
            reqAddUser.setName(currentFamilyBean.getName());
            reqAddUser.setBirthday(currentFamilyBean.getBirthday());
            reqAddUser.setProvinceName(currentFamilyBean.getProvinceName());
            reqAddUser.setProvinceCode(currentFamilyBean.getProvinceCode());
            reqAddUser.setCityName(currentFamilyBean.getCityName());
            reqAddUser.setCityCode(currentFamilyBean.getCityCode());
            reqAddUser.setCountyName(currentFamilyBean.getCountyName());
            reqAddUser.setCountyCode(currentFamilyBean.getCountyCode());
            reqAddUser.setSurname(currentFamilyBean.getSurname());
        }

        // A name cleared to blank is ignored, so the stored name is sent instead.
        if(StringUtils.isNotBlank(mEtName.getText().toString()))
            reqAddUser.setName(mEtName.getText().toString());
        if(StringUtils.isNotBlank(choiceBirthday))
            reqAddUser.setBirthday(choiceBirthday);
        // Province and city are read without their own null checks because the picker callback
        // sets them together with the district.
        if(choiceDict!=null){
            reqAddUser.setProvinceName( choicePro.getName());
            reqAddUser.setProvinceCode(  choicePro.getId());
            reqAddUser.setCityCode( choiceCity.getId());
            reqAddUser.setCityName(choiceCity.getName());

            reqAddUser.setCountyName(choiceDict.getName());
            reqAddUser.setCountyCode( choiceDict.getId());
        }
        String url=UrlConfig.getInstances().api_edit_member();
        // The request's string form is sent to the edit-member URL through the base class's
        // loadData; this callback handles only the success case.
        loadData(url, reqAddUser.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(getContext(),"修改成功！");
                // Posting the refresh event lets subscribers reload their member data after the
                // edit.
                EventBus.getDefault().post(new EventBusRefreshAddMember());
                //编辑用户完成后，重新从服务器获取用户信息到本地
                reLoadUserInfoFromServer(false);
                // RESULT_OK tells the launching screen that the member changed, just before this
                // activity closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }
}
