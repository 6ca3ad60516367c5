/*
 * Builds a screen that either creates a new ancestral hall or edits an existing one, chosen by the
 * PAGE_TYPE intent extra. Edit mode reads the hall from PAGE_DATA as JSON, fills the form, and
 * shows the delete button. Click handlers collect the name, family motto, location, visibility and
 * cover image into fields. Picking an image triggers an immediate upload whose returned path is
 * kept for the later save. Saving validates the form, builds a ReqAddHall request, and on success
 * posts EventRefreshMyHall and closes the screen.
 */
package com.code.family.tree.hall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.HallBean;
import com.code.family.tree.bean.req.ReqAddHall;
import com.code.family.tree.bean.resp.RespUploadFile;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.comm.img.CommonCameraGallActivity;
import com.code.family.tree.config.Constants;
import com.code.family.tree.eventbean.EventRefreshMyHall;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ImageLoaderUtils;
import com.code.family.tree.util.LocationPickerUtils;
import com.code.family.tree.widget.DialogPickImage;
import com.code.family.tree.widget.DialogTipOkInput;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建祠堂
 */
public class AddHallActivity extends CommonCameraGallActivity {

    /**
     * Each view field is filled by ButterKnife.bind in onCreate, so none may be touched before
     * that call.
     */
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.rl_home)
    RelativeLayout mRlHome;
    @BindView(R.id.rl_jiaxun)
    RelativeLayout mRlJiaxun;
    @BindView(R.id.iv_fengmian)
    ImageView mIvFengmian;
    @BindView(R.id.et_shidai)
    EditText mEtShidai;
    @BindView(R.id.rl_private)
    RelativeLayout mRlPrivate;
    @BindView(R.id.iv_right_private)
    ImageView mIvRightPrivate;
    @BindView(R.id.rl_public)
    RelativeLayout mRlPublic;
    @BindView(R.id.iv_right_public)
    ImageView mIvRightPublic;
    @BindView(R.id.btn_change)
    Button mBtnChange;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.tv_home_jiaxun)
    TextView mTvHomeJiaxun;
    @BindView(R.id.tv_public)
    TextView mTvPublic;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    @BindView(R.id.iv_right_name)
    ImageView mIvRightName;
    @BindView(R.id.iv_right_home)
    ImageView mIvRightHome;
    @BindView(R.id.iv_right_jiaxun)
    ImageView mIvRightJiaxun;
    @BindView(R.id.btn_del)
    Button mBtnDel;
    @BindView(R.id.rl_account_safe)
    RelativeLayout mRlAccountSafe;
    @BindView(R.id.iv_right_avatar)
    ImageView mIvRightAvatar;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    /**
     * A province, city and district picker; its selection is written into choicePro, choiceCity
     * and choiceDict together.
     */
    CityPickerView mPicker = new CityPickerView();

    private String choiceBirthday = null;
    /**
     * These stay null until the picker reports a selection, and all three are set at once.
     * Checking choiceDict alone is therefore enough to know the other two are present.
     */
    private ProvinceBean choicePro = null;
    private CityBean choiceCity = null;
    private DistrictBean choiceDict = null;

    /**
     * The name dialog stores its text here, but both save paths read the name from mTvName
     * instead.
     */
    private String inputName = null;
    /**
     * Required by both save paths; in edit mode it is seeded from the hall's instruction field.
     */
    private String inputJiaxun;

    /**
     * Intent extra keys: PAGE_TYPE carries an int mode, and PAGE_DATA carries a HallBean
     * serialised as JSON, which edit mode needs.
     */
    public static final String PAGE_TYPE = "page_type";
    public static final String PAGE_DATA = "page_data";

    /**
     * onCreate treats any value other than 0 as edit, while initData pre-fills the form only for
     * exactly 1.
     */
    private final int PAGE_TYPE_ADD = 0;
    private final int PAGE_TYPE_EDIT = 1;

    private int currentPageType = PAGE_TYPE_ADD;
    /**
     * 0 routes an upload result into path_url_fengmian; the image-row click always resets it to 0.
     */
    private int picChoiceType = 0;

    /**
     * Null in add mode; in edit mode it supplies the id, the fallback location and the existing
     * picture list.
     */
    private HallBean currentInfoHallBean;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_add_hall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initData, which writes into the bound views.
        ButterKnife.bind(this);
        currentPageType = getIntent().getIntExtra(PAGE_TYPE, PAGE_TYPE_ADD);
        if (currentPageType == PAGE_TYPE_ADD) {
            setTitleMessage("创建祠堂");
        } else {
            setTitleMessage("修改祠堂");
            // Parsed only in edit mode, so code that reads this field in add mode sees null.
            currentInfoHallBean = JSON.parseObject(getIntent().getStringExtra(PAGE_DATA), HallBean.class);
        }
        mPicker.init(mContext);
        mPicker.setConfig(LocationPickerUtils.getConfig());
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                AddHallActivity.this.choicePro = province;
                AddHallActivity.this.choiceCity = city;
                AddHallActivity.this.choiceDict = district;
                // For example, choosing A, B and C shows "A-B-C". Edit mode's initial text shows
                // only city and county.
                mTvHome.setText(province.getName() + "-" + city.getName() + "-" + district.getName());
            }

            @Override
            public void onCancel() {
            }
        });

        initData();
    }

    /**
     * Pre-fills the form from currentInfoHallBean in edit mode; in add mode it only hides the
     * delete button.
     */
    private void initData() {
        if (PAGE_TYPE_EDIT == currentPageType) {
            mTvName.setText(currentInfoHallBean.getName());
            // The location text is set only when both names are non-blank, otherwise the layout
            // default stays.
            if (StringUtils.isNotBlank(currentInfoHallBean.getCountyName())
                    && StringUtils.isNotBlank(currentInfoHallBean.getCityName())) {
                mTvHome.setText(currentInfoHallBean.getCityName() + "-" + currentInfoHallBean.getCountyName());
            }
            mTvHomeJiaxun.setText(currentInfoHallBean.getInstruction());
            inputJiaxun = currentInfoHallBean.getInstruction();
            // Goes through setPublicView so that isPublic also takes the stored value and an
            // untouched form saves it back unchanged.
            setPublicView(currentInfoHallBean.isIsPublic());

            mBtnDel.setVisibility(View.VISIBLE);
            mEtShidai.setText(currentInfoHallBean.getIntroduction());
            // Only the first picture is shown, as the cover, prefixed with the image base URL.
            List<String> hallPictures = currentInfoHallBean.getHallPictures();
            if (hallPictures != null && hallPictures.size() > 0) {
                ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE() + hallPictures.get(0), mIvFengmian, ImageLoaderUtils.getImageOptionsAddHall(mContext));
            }

        } else {
            mBtnDel.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps isPublic and the two radio-style icons in step, with exactly one row marked as
     * selected.
     */
    private void setPublicView(boolean aPublic) {
        isPublic = aPublic;
        mIvRightPublic.setImageResource(aPublic ? R.mipmap.dizhixuanzetubiao : R.mipmap.dizhibuxuantubiao);
        mIvRightPrivate.setImageResource(aPublic ? R.mipmap.dizhibuxuantubiao : R.mipmap.dizhixuanzetubiao);
    }

    @Override
    protected void onPicResult(String image) {
        DebugUtil.debug("照片:" + image);
        choicePicPathLocal.add(image);
        doUploadAvatar();
    }

    @Override
    protected View getImageShowView() {
        return mIvFengmian;
    }

    /**
     * Uploads every path in choicePicPathLocal as a multipart form. The image-row click clears
     * that list first, so normally only the newest image is sent.
     */
    private void doUploadAvatar() {
        if (choicePicPathLocal.size() == 0) {
            ViewUtil.showToast(mContext, "请选择图片");
            return;
        }
        postMutlFileForm(UrlConfig.getInstances().api_upload_img(), choicePicPathLocal.toArray(new String[]{}), true, new CommonRequestDataActivity.RequestSuccessLinstener() {

            @Override
            public void onSuccess(String result) {
                // An unparsable response is dropped without a toast.
                RespUploadFile respObj = JSON.parseObject(result, RespUploadFile.class);
                if (respObj == null) {
                    return;
                }
                // Only a code of 200 stores the returned path. Clearing first keeps at most one
                // cover path, so the latest upload replaces any earlier one.
                if (respObj.getCode() == 200) {
                    if (picChoiceType == 0){
                        path_url_fengmian.clear();
                        path_url_fengmian.add(respObj.getData());
                    }else {
                        path_url_tuji.clear();
                        path_url_tuji.add(respObj.getMsg());
                    }
                }
                ViewUtil.showToast(mContext, "上传成功！");
            }
        });
    }

    private List<String> path_url_fengmian = new ArrayList<String>();
    private List<String> path_url_tuji = new ArrayList<String>();
    /**
     * Defaults to true, so a new hall is public unless the private row is tapped.
     */
    private boolean isPublic = true;
    private List<String> choicePicPathLocal = new ArrayList<String>();

    /**
     * One handler for every tappable row and both buttons.
     */
    @OnClick({R.id.btn_del, R.id.btn_change, R.id.rl_public, R.id.rl_private, R.id.rl_home, R.id.rl_jiaxun, R.id.rl_name, R.id.rl_account_safe})
    public void onClick(View v) {

        // This check runs before the switch, so it can block delete, save and every field editor
        // alike.
        if (Constants.isYanHuangOrDefault(currentInfoHallBean)) {
            ViewUtil.showToast(mContext, "当前祠堂不支持编辑！");
            return;
        }

        // Hides the soft keyboard, e.g. from the introduction EditText, before a dialog or picker
        // opens over it.
        KeyBoardUtils.closeKeybordWhenOpen(AddHallActivity.this);
        switch (v.getId()) {
            case R.id.btn_del:
                final AlertDialog.Builder builder = new AlertDialog.Builder(AddHallActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定要删除祠堂?");
                builder.setCancelable(true);
                // Deletion runs only from the positive button; the neutral button just dismisses
                // the dialog.
                builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doDelHall();
                    }
                });
                builder.setNeutralButton(R.string.back, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog aDialog = builder.create();
                aDialog.show();
                break;
            case R.id.btn_change:
                if (currentPageType == PAGE_TYPE_ADD) {
                    doAdd();
                } else {
                    doEdit();
                }
                break;
            case R.id.rl_account_safe:
                // scalWidth is inherited from the camera/gallery base class and is set here with
                // picChoiceType before the chooser opens. Clearing the local list makes the next
                // upload carry only the newly chosen image.
                scalWidth = 180;
                picChoiceType = 0;
                choicePicPathLocal.clear();
                new DialogPickImage(mContext, new DialogPickImage.MenuClickDialogListener() {
                    @Override
                    public void onLocalClicked() {
                        openGallery();
                    }

                    @Override
                    public void onTakePhotoClicked() {
                        openCamera();
                    }
                }).show(mRlAccountSafe);
                break;
            case R.id.rl_home:
                mPicker.showCityPicker();
                break;
            case R.id.rl_jiaxun:
                // The typed text goes to inputJiaxun and the label. Both input dialogs are
                // anchored on mRlName.
                new DialogTipOkInput(mContext, "请输入家训", new DialogTipOkInput.MenuClickDialogListener() {
                    @Override
                    public void onOk(String input) {
                        inputJiaxun = input;
                        mTvHomeJiaxun.setText(input);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(mRlName);
                break;
            case R.id.rl_name:
                new DialogTipOkInput(mContext, "请输入姓名", new DialogTipOkInput.MenuClickDialogListener() {
                    @Override
                    public void onOk(String input) {
                        inputName = input;
                        mTvName.setText(input);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(mRlName);
                break;
            case R.id.rl_public:
                // Both visibility rows call setPublicView, which updates the flag and the icons
                // together.
                setPublicView(true);
                break;
            case R.id.rl_private:
                setPublicView(false);
                break;

            default:
                break;
        }
    }

    /**
     * Appends the hall id straight onto the delete URL. On success it posts the refresh event so
     * hall lists reload, then closes the screen.
     */
    private void doDelHall() {
        loadData(UrlConfig.getInstances().api_del_hall() + currentInfoHallBean.getId(), null, true, 1, new CommonRequestDataActivity.RequestSuccessLinstener() {

            @Override
            public void onSuccess(String data) {
                EventBus.getDefault().post(new EventRefreshMyHall());
                ViewUtil.showToast(mContext, "删除成功！");
                finish();
            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and returns. The name limit counts
     * characters: a 7-character name is rejected and a 6-character one passes.
     */
    private void doAdd() {
        if (StringUtils.isBlank(mTvName.getText().toString())) {
            ViewUtil.showToast(mContext, "请输入祠堂名称！");
            return;
        }
        if (mTvName.getText().length() > 6) {
            ViewUtil.showToast(mContext, "祠堂名称最多6个字！");
            return;
        }

        if (StringUtils.isBlank(inputJiaxun)) {
            ViewUtil.showToast(mContext, "请输入家训！");
            return;
        }

        final String intro = mEtShidai.getText().toString();
        if (StringUtils.isBlank(intro)) {
            ViewUtil.showToast(mContext, "请输入介绍！");
            return;
        }

        ReqAddHall reqAd = new ReqAddHall();
        // Location is optional when creating; if the picker was never used, no location fields are
        // set.
        if (choiceDict != null) {
            reqAd.setProvinceName(choicePro.getName());
            reqAd.setProvinceCode(choicePro.getId());
            reqAd.setCityName(choiceCity.getName());
            reqAd.setCityCode(choiceCity.getId());
            reqAd.setCountyCode(choiceDict.getId());
            reqAd.setCountyName(choiceDict.getName());
        }
        reqAd.setName(mTvName.getText().toString());
        reqAd.setInstruction(inputJiaxun);
        reqAd.setIsPublic(isPublic);
        reqAd.setIntroduction(intro);

        // The cover is optional; pictures are sent only after a successful upload.
        if (path_url_fengmian != null && path_url_fengmian.size() > 0) {
            reqAd.setHallPictures(path_url_fengmian);
        }
        // The request body is reqAd.toString(); the success toast, refresh event and finish run
        // only in the callback.
        loadData(UrlConfig.getInstances().api_add_hall(), reqAd.toString(), true, new CommonRequestDataActivity.RequestSuccessLinstener() {

            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(mContext, "创建成功！");
                EventBus.getDefault().post(new EventRefreshMyHall());
                finish();
            }
        });
    }

    /**
     * Uses the same checks as doAdd. It differs by sending the hall id, falling back to the stored
     * location, and merging the new cover into the existing pictures.
     */
    private void doEdit() {
        if (StringUtils.isBlank(mTvName.getText().toString())) {
            ViewUtil.showToast(mContext, "请输入祠堂名称！");
            return;
        }
        if (mTvName.getText().length() > 6) {
            ViewUtil.showToast(mContext, "祠堂名称最多6个字！");
            return;
        }

        if (StringUtils.isBlank(inputJiaxun)) {
            ViewUtil.showToast(mContext, "请输入家训！");
            return;
        }

        final String intro = mEtShidai.getText().toString();
        if (StringUtils.isBlank(intro)) {
            ViewUtil.showToast(mContext, "请输入介绍！");
            return;
        }

        ReqAddHall reqAd = new ReqAddHall();
        reqAd.setId(currentInfoHallBean.getId());
        // Without a new picker selection the stored province, city and county are resent, so the
        // location is kept.
        if (choiceDict != null) {
            reqAd.setProvinceName(choicePro.getName());
            reqAd.setProvinceCode(choicePro.getId());
            reqAd.setCityName(choiceCity.getName());
            reqAd.setCityCode(choiceCity.getId());
            reqAd.setCountyCode(choiceDict.getId());
            reqAd.setCountyName(choiceDict.getName());
        } else {
            reqAd.setProvinceName(currentInfoHallBean.getProvinceName());
            reqAd.setProvinceCode(currentInfoHallBean.getProvinceCode());
            reqAd.setCityName(currentInfoHallBean.getCityName());
            reqAd.setCityCode(currentInfoHallBean.getCityCode());
            reqAd.setCountyCode(currentInfoHallBean.getCountyCode());
            reqAd.setCountyName(currentInfoHallBean.getCountyName());
        }

        // A new cover is inserted at index 0, the slot initData displays. For example, [a, b] with
        // upload n becomes [n, a, b]. When the hall has no list, a copy of the upload list is
        // used. The non-null branch changes currentInfoHallBean's own list in place.
        if (path_url_fengmian != null && path_url_fengmian.size() > 0) {
            List<String> hallPictures = currentInfoHallBean.getHallPictures();
            if (hallPictures!=null){
                hallPictures.addAll(0, path_url_fengmian);
            } else {
                hallPictures = new ArrayList<String>(path_url_fengmian);
            }
            reqAd.setHallPictures(hallPictures);
        }
        reqAd.setName(mTvName.getText().toString());
        reqAd.setInstruction(inputJiaxun);
        reqAd.setIntroduction(intro);
        reqAd.setIsPublic(isPublic);
        // On success the screen finishes and then posts the refresh event for listeners elsewhere.
        loadData(UrlConfig.getInstances().api_edit_hall(), reqAd.toString(), true, new CommonRequestDataActivity.RequestSuccessLinstener() {

            @Override
            public void onSuccess(String data) {
                ViewUtil.showToast(mContext, "修改成功！");
                finish();
                EventBus.getDefault().post(new EventRefreshMyHall());
            }
        });
    }

}
