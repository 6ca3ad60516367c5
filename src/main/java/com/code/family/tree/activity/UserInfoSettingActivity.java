/*
 * Edits the user object held in the inherited currentUserInfo. onCreate binds the views and fills
 * them through setData, and onClick sends each tap to its action: the avatar row opens a gallery
 * or camera picker, the surname label starts a surname list for a result, and OK calls
 * doSaveUserInfo. A picked image comes back through onPicResult and is uploaded straight away, and
 * the returned path is written into currentUserInfo. A picked surname only changes the label until
 * save, which copies nickname, sex index and surname into currentUserInfo, posts it, and on
 * success reloads the user from the server.
 */
package com.code.family.tree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.UserOa;
import com.code.family.tree.bean.resp.RespUploadFile;
import com.code.family.tree.comm.img.CommonCameraGallActivity;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.code.family.tree.widget.DialogPickImage;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人资料：头像、昵称、性别、姓氏
 */
public class UserInfoSettingActivity extends CommonCameraGallActivity implements View.OnClickListener {
    private ImageView mIvAvatar;
    private EditText mEtNickname;
    private Spinner mSpSex;
    private TextView mTvSurname;
    private TextView mTvPhone;

    /**
     * Spinner labels whose index doubles as the stored sex code: position 0 is saved as "0" and
     * position 1 as "1", so reordering this array changes what is saved.
     */
    private String[] spannerSex = {"男", "女"};
    /**
     * Current spinner position, kept in step by the listener and by setData; doSaveUserInfo saves
     * this value, not the spinner's own state.
     */
    private int spSexChoiced = 0;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_user_info_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMessage("个人资料");
        // Falls back to an empty user so that setData and a later save have an object to read and
        // write.
        if (currentUserInfo == null) {
            currentUserInfo = new UserOa();
        }
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mSpSex = (Spinner) findViewById(R.id.sp_sex);
        mTvSurname = (TextView) findViewById(R.id.tv_surname);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.rl_avatar).setOnClickListener(this);
        mTvSurname.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        // Each item is drawn with the item_spanner_state row layout.
        mSpSex.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_spanner_state, spannerSex));
        mSpSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spSexChoiced = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs after the adapter is set, so setSelection in setData has entries to select.
        setData();
    }

    private void setData() {
        mEtNickname.setText(currentUserInfo.getNickName());
        mTvSurname.setText(currentUserInfo.getSurname());
        mTvPhone.setText(currentUserInfo.getPhonenumber());
        // Any sex value other than "1", null included, maps to position 0; "1" selects the second
        // entry. The field is set directly rather than left to the listener, and setSelection is
        // called without animation.
        spSexChoiced = "1".equals(currentUserInfo.getSex()) ? 1 : 0;
        mSpSex.setSelection(spSexChoiced, false);
        showAvatar(currentUserInfo.getAvatar());
    }

    private void showAvatar(String avatar) {
        // The URL is the image base plus the stored relative avatar path. The options flag is true
        // unless the saved sex is "1", so it follows the saved value, not the spinner's unsaved
        // choice.
        ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE() + avatar, mIvAvatar,
                ImageLoaderUtils.getUserCenterOptions(mContext, !"1".equals(currentUserInfo.getSex())));
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so that the picker, the surname screen or the save request does
        // not start twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Closes the keyboard before any action so it does not stay over the dialog or the next
        // screen.
        KeyBoardUtils.closeKeybordWhenOpen(this);
        switch (v.getId()) {
            case R.id.rl_avatar://头像
                // The dialog only picks the source; openGallery and openCamera come from the base
                // class, and the chosen image returns through onPicResult.
                new DialogPickImage(mContext, new DialogPickImage.MenuClickDialogListener() {
                    @Override
                    public void onLocalClicked() {
                        openGallery();
                    }

                    @Override
                    public void onTakePhotoClicked() {
                        openCamera();
                    }
                }).show(mIvAvatar);
                break;
            case R.id.tv_surname://姓氏
                Intent intent = new Intent(mContext, FTXSWHListActivity.class);
                intent.putExtra(FTXSWHListActivity.PAGE_TYPE, 1);
                intent.putExtra(FTXSWHListActivity.PAGE_TYPE_TITLE, "选择姓氏");
                // Request code 110 is the one onActivityResult checks for.
                startActivityForResult(intent, 110);
                break;
            case R.id.btn_ok:
                doSaveUserInfo();
                break;
        }
    }

    /**
     * 保存用户信息
     */
    private void doSaveUserInfo() {
        // The nickname is trimmed, so input made only of spaces counts as blank and is rejected.
        String nickName = mEtNickname.getText().toString().trim();
        if (StringUtils.isBlank(nickName)) {
            ViewUtil.showToast(mContext, "请输入昵称！");
            return;
        }
        // The surname is read from the label that setData or onActivityResult filled, and it is
        // not trimmed.
        String surname = mTvSurname.getText().toString();
        if (StringUtils.isBlank(surname)) {
            ViewUtil.showToast(mContext, "请选择姓氏！");
            return;
        }
        // The fields are written into the shared currentUserInfo before the request, so they stay
        // changed locally even if the request does not succeed.
        currentUserInfo.setNickName(nickName);
        // Stores the spinner index as text, "0" or "1", matching the mapping in setData.
        currentUserInfo.setSex(String.valueOf(spSexChoiced));
        currentUserInfo.setSurname(surname);
        // The request body is currentUserInfo.toString(), so it carries every field of the object,
        // including the avatar set by an earlier upload.
        loadData(UrlConfig.getInstances().api_edit_user_info(), currentUserInfo.toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String ansData) {
                ViewUtil.showToast(mContext, "保存成功！");
                //重新从服务器获取用户信息到本地，并通知刷新
                reLoadUserInfoFromServer(false);
            }
        });
    }

    @Override
    protected View getImageShowView() {
        // Gives the camera and gallery base class the avatar view.
        return mIvAvatar;
    }

    @Override
    protected void onPicResult(String localpath) {
        DebugUtil.debug("头像:" + localpath);
        // A blank path means nothing was picked; otherwise the file is sent at once as a
        // one-element multipart upload, separate from the OK button.
        if (StringUtils.isBlank(localpath)) {
            return;
        }
        postMutlFileForm(UrlConfig.getInstances().API_ADD_USER_AVATAR(), new String[]{localpath}, true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                // The reply's data is the new relative avatar path; it goes into currentUserInfo
                // and onto the view, and an unparsable reply is ignored.
                RespUploadFile resp = JSON.parseObject(result, RespUploadFile.class);
                if (resp == null) {
                    return;
                }
                currentUserInfo.setAvatar(resp.getData());
                showAvatar(resp.getData());
                ViewUtil.showToast(mContext, "头像上传成功！");
                reLoadUserInfoFromServer(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 110 with result code 2 and non-null data is handled; the "data" extra is
        // cast to SurnameCulture.
        if (requestCode == 110 && resultCode == 2 && data != null) {
            SurnameCulture result = (SurnameCulture) data.getSerializableExtra("data");
            mTvSurname.setText(result.getSurname());
        }
    }
}
