/*
 * Collects the details of a new family member who is related to an already clicked member, and
 * sends them to the server. onActivityCreated reads the relation index and the clicked member id
 * from the host activity's intent. It then wires the region picker, the relation and sex spinners,
 * the birthday picker, the surname picker and the OK button. The listeners write their choices
 * into shared fields (choicePro/choiceCity/choiceDict, choiceBirthday, spSexChoiced,
 * spGuanxiChoiced). The OK button runs isInputRight and then doAddUser, which reads those fields
 * and posts the request. On success, doAddUser broadcasts a refresh event, sets RESULT_OK and
 * finishes the activity. View fields are bound in onCreateView and released in onDestroyView.
 */
package com.code.family.tree.familytree;

import android.app.Activity;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.code.family.tree.R;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.eventbean.EventBusRefreshAddMember;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.DateUtil;
import com.code.family.tree.util.LocationPickerUtils;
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
 *
 * func: 添加家庭成员
 *
 */
public class AddMemeberFragment extends CommonFragmentOa {
    /**
     * Holds the binding made in onCreateView; onDestroyView calls unbind on it, which sets every
     * bound view field back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.sp_shenfen)
    Spinner mSpShenfen;
    @BindView(R.id.sp_sex)
    Spinner mSpSex;
    @BindView(R.id.et_beifen)
    EditText mEtBeifen;
    @BindView(R.id.et_shidai)
    EditText mEtShidai;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_shengshixian)
    TextView mTvShengshixian;
    @BindView(R.id.et_birthday)
    TextView mEtBirthday;
    @BindView(R.id.tv_surname)
    TextView mTvSurname;

    /**
     * Initialised and configured in onActivityCreated; its onSelected callback fills choicePro,
     * choiceCity and choiceDict together.
     */
    CityPickerView mPicker = new CityPickerView();

    /**
     * The index into this array (0 father, 1 child, 2 spouse) is the relation code kept in
     * spGuanxiChoiced and sent as relationType.
     */
    private String[] spannerGuanxi = {"父亲", "子女", "配偶"};
    /**
     * -1 means no relation; onActivityCreated replaces it with the intent's "data" value, and
     * onNothingSelected sets it back to -1.
     */
    private int spGuanxiChoiced = -1;

    /**
     * Index 0 is male and 1 is female; doAddUser sends the index as a string, e.g. "1" for female.
     */
    private String[] spannerSex = {"男", "女"};
    /**
     * Starts at 0 (male), so a disabled sex spinner that is never touched still sends "0";
     * onNothingSelected sets it to -1.
     */
    private int spSexChoiced = 0;

    /**
     * These stay null until the region picker reports a choice; isInputRight checks only
     * choiceDict, which is set in the same callback as the other two.
     */
    private ProvinceBean choicePro = null;
    private CityBean choiceCity = null;
    private DistrictBean choiceDict = null;
    /**
     * Formatted birthday text from the date picker; isInputRight rejects the form while it is null
     * or blank.
     */
    private String choiceBirthday = null;

    //当前点击的成员id，该成员作为父亲、子女、配偶的基准
    private String clickedId;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_add_member;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取传递过来的数据
        int guanxi = getActivity().getIntent().getIntExtra("data", -1);
        clickedId = getActivity().getIntent().getStringExtra("clickedId");
        // A blank id only shows a toast; the setup below still runs, and doAddUser later sends the
        // value as it is.
        if (StringUtils.isBlank(clickedId)) {
            ViewUtil.showToast(getContext(), "数据传输异常！");
        }

        spGuanxiChoiced = guanxi;
        mPicker.init(getContext());
        mPicker.setConfig(LocationPickerUtils.getConfig());
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                choicePro = province;
                choiceCity = city;
                choiceDict = district;
                // district is dereferenced here, so the picker must supply a non-null district.
                DebugUtil.debug("选择的是：" + district.getName() + ":" + district.getId());
                mTvShengshixian.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
        mTvShengshixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the picker opens.
                KeyBoardUtils.closeKeybordWhenOpen(getActivity());
                mPicker.showCityPicker();
            }
        });

        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.item_spanner_state, spannerGuanxi);
        mSpShenfen.setAdapter(arrayAdapter);
        mSpShenfen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes spannerGuanxi, so it equals the relation code sent to the
                // server.
                spGuanxiChoiced = position;
                DebugUtil.debug("选择的是：" + spannerGuanxi[spGuanxiChoiced]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spGuanxiChoiced = -1;
            }
        });
        //设置默认选中值
        mSpShenfen.setSelection(guanxi, false);
        //设置为不可选
        mSpShenfen.setEnabled(false);
        //sex
        arrayAdapter = new ArrayAdapter(getContext(), R.layout.item_spanner_state, spannerSex);
        // Reuses the adapter variable for a new adapter over the sex labels.
        mSpSex.setAdapter(arrayAdapter);
        mSpSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 or 1 becomes the sex code sent in doAddUser.
                spSexChoiced = position;
                DebugUtil.debug("选择的是：" + spannerSex[spSexChoiced]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spSexChoiced = -1;
            }
        });
        //设置生日
        mEtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtil.showDatePickerDialog(getContext(), 0, false, new DateUtil.DateOAListener() {
                    @Override
                    public void onDatePicker(long currentDate) {
                        // Stored in choiceBirthday, which isInputRight checks and doAddUser sends;
                        // the label only shows it.
                        String format = DateUtil.getOaFormatStr(currentDate);
                        choiceBirthday = format;
                        DebugUtil.debug("当前选择的日期：" + format);
                        mEtBirthday.setText(choiceBirthday);
                    }
                });
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查输入信息
                if (isInputRight()) {
                    // Runs only after the name, region and birthday checks pass; doAddUser still
                    // checks the surname on its own.
                    doAddUser();
                }
            }
        });
        mTvSurname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.debug("点击了姓氏");
                Intent intent = new Intent(getContext(), FTXSWHListActivity.class);
                intent.putExtra("page_type", 1);
                intent.putExtra("page_type_title", "选择姓氏");
                // The request code 110 must match the check in onActivityResult, or the chosen
                // surname is ignored.
                startActivityForResult(intent, 110);
            }
        });
        // Father (0) locks the sex spinner, so the default male index 0 is sent. Spouse (2) locks
        // it on female: setSelection(1, true) updates the spinner, and spSexChoiced is assigned at
        // once rather than waiting for the listener. Any other relation, e.g. 1 for child, leaves
        // it editable.
        if (spGuanxiChoiced == 0) {
            mSpSex.setEnabled(false);
        } else {
            mSpSex.setEnabled(true);
        }
        if (spGuanxiChoiced == 2) {
            mSpSex.setEnabled(false);
            mSpSex.setSelection(1, true);
            spSexChoiced = 1;
        } else if (spGuanxiChoiced != 0) {
            mSpSex.setEnabled(true);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // bind runs twice; only the Unbinder from the second call is kept and released in
        // onDestroyView.
        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The checks run in a fixed order: name, then region (district), then birthday. The first
     * failure shows its toast and returns false, so only one message appears per tap.
     */
    private boolean isInputRight() {
        if (StringUtils.isBlank(mEtName.getText().toString())) {
            ViewUtil.showToast(getContext(), "请输入名称！");
            return false;
        }
        if (choiceDict == null) {
            ViewUtil.showToast(getContext(), "请选择祖籍！");
            return false;
        }
        if (StringUtils.isBlank(choiceBirthday)) {
            ViewUtil.showToast(getContext(), "请选择生日！");
            return false;
        }

        return true;
    }


    /**
     * 添加用户/成员
     */
    private void doAddUser() {
        ReqAddUser reqAddUser = new ReqAddUser();
        // String.valueOf turns a null clickedId into the text "null" instead of throwing.
        reqAddUser.setCurrentMemberId(String.valueOf(clickedId));
        reqAddUser.setName(mEtName.getText().toString());
        reqAddUser.setBirthday(choiceBirthday);
        // Sends "0" or "1", or "-1" if the spinner reported nothing selected.
        reqAddUser.setSex(String.valueOf(spSexChoiced));
        //关系
        reqAddUser.setRelationType(spGuanxiChoiced);
        // Always true after isInputRight; choicePro and choiceCity are filled in the same picker
        // callback, so they are non-null here too.
        if (choiceDict != null) {
            reqAddUser.setProvinceName(choicePro.getName());
            reqAddUser.setProvinceCode(choicePro.getId());
            reqAddUser.setCityCode(choiceCity.getId());
            reqAddUser.setCityName(choiceCity.getName());
            reqAddUser.setCountyName(choiceDict.getName());
            reqAddUser.setCountyCode(choiceDict.getId());
        }

        //姓氏
        String surname = mTvSurname.getText().toString();
        // The surname is validated only here, after the other checks. A blank label returns before
        // any request is sent.
        if (StringUtils.isBlank(surname)) {
            ViewUtil.showToast(getContext(), "请选择姓氏！");
            return;
        }
        reqAddUser.setSurname(surname);


        // The body is the ReqAddUser's toString output. The callback below runs only when the
        // request succeeds.
        loadData(UrlConfig.getInstances().api_add_member(), reqAddUser.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String response) {
                ViewUtil.showToast(getContext(), "添加成功！");
                // Tells any EventBus subscriber that a member was added, so it can reload.
                EventBus.getDefault().post(new EventBusRefreshAddMember());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 110 with result code 2 is handled. The returned intent must carry a
        // SerializableExtra "data" that is a SurnameCulture, whose surname then fills the label
        // doAddUser reads.
        if (requestCode == 110 && resultCode == 2) {
            //选择结果
            DebugUtil.debug("收到回调！");
            SurnameCulture result = (SurnameCulture) data.getSerializableExtra("data");
            mTvSurname.setText(result.getSurname());
        }
    }
}
