/*
 * Screen for adding an item with a picture, a spinner choice and text fields, built on a
 * camera/gallery base class. onCreate binds the views and reads the data_upload_album intent
 * extra, which decides whether a click on iv_big offers the gallery or opens only the camera. The
 * base class returns a captured or picked picture through onPicResult, which stores its path in
 * toUploadPicUrl for doUploadPic to check. The spinner writes its selected position into
 * spChoiced, and request failures are shown in a dialog.
 */
package com.code.family.tree.activity.uploadpic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.comm.img.CommonCameraGallActivity;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.util.MTOkHttpUtils;
import com.code.family.tree.widget.DialogPickImage;
import com.code.family.tree.widget.DialogTipError;
import com.code.family.tree.widget.DialogTipOk;
import com.code.family.tree.widget.DialogTipOkCancel;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

public class AddGoodsActivity extends CommonCameraGallActivity {

    @BindView(R.id.etoldPass)
    EditText mEtoldPass;
    @BindView(R.id.etName)
    EditText mEtName;
    @BindView(R.id.sp_bei)
    Spinner mSpBei;
    @BindView(R.id.etDesc)
    EditText mEtDesc;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.rv_img_show)
    RecyclerView mRvImgShow;

    /**
     * Set from the data_upload_album intent extra; true lets the iv_big click offer gallery or
     * camera, false goes straight to the camera.
     */
    private boolean uploadAlbum = false;

    /**
     * Entries shown by the spinner; a selected position indexes this array, so the adapter and
     * this array must keep the same length.
     */
    private String[] spannerDatas = new String[]{"正","否","允","相","传"};
    /**
     * -1 means nothing is selected; otherwise it holds a spinner position from 0 to 4, e.g.
     * picking the third entry stores 2.
     */
    private int spChoiced = -1;

    @Override
    protected void onRequestFailed(BaseRespFT baseRespFT) {
        super.onRequestFailed(baseRespFT);
        // After the base class handles the failure, the server message from the response is shown
        // in an ok/cancel dialog with a null listener, anchored on mBtnOk.
        new DialogTipOkCancel(mContext, baseRespFT.getMsg(), null).show(mBtnOk);
    }

    @Override
    protected View getImageShowView() {
        // mRvImgShow is the view this class gives the base class for showing images.
        return mRvImgShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMessage("发布商品");
        // Fills the @BindView fields and click handlers through AddGoodsActivity_ViewBinding; the
        // spinner setup below needs mSpBei to be bound first.
        ButterKnife.bind(this);
        initImgSelcter();
        // Defaults to false when the launching intent lacks the extra, so the image click then
        // opens the camera only.
        uploadAlbum = getIntent().getBooleanExtra("data_upload_album", false);
        okRequestListener = new MTOkHttpUtils.OkRequestListener() {
            @Override
            public void processDataSuccess(BaseRespFT result, String data) {

            }

            @Override
            public void processError(String code, String e) {

            }
        };

        // Each entry of spannerDatas is drawn with the item_spanner_state layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.item_spanner_state, spannerDatas);
        mSpBei.setAdapter(arrayAdapter);
        mSpBei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built on spannerDatas, so the lookup in the
                // debug line stays in range.
                spChoiced = position;
                DebugUtil.debug("选择的是：" + spannerDatas[spChoiced]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Resetting to -1 lets readers of spChoiced tell that no entry is chosen.
                spChoiced = -1;
            }
        });
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_add_goods;
    }

    @OnClick({R.id.btn_ok, R.id.iv_big})
    public void onViewClicked(View view) {
        // Drops a click that comes too soon after the previous one; the binding class also
        // debounces.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ok:
                showSuccess(false);
                break;
            case R.id.iv_big:
                if (uploadAlbum) {
                    // The chooser dialog is anchored on mBtnOk and calls openGallery or openCamera
                    // from the base class.
                    new DialogPickImage(mContext, new DialogPickImage.MenuClickDialogListener() {
                        @Override
                        public void onLocalClicked() {
                            openGallery();
                        }

                        @Override
                        public void onTakePhotoClicked() {
                            openCamera();
                        }
                    }).show(mBtnOk);
                } else {
                    openCamera();
                }
                break;
        }
    }

    private void showSuccess(boolean isSuccess) {
        // true shows DialogTipOk and false shows DialogTipError, both anchored on mBtnOk.
        if (isSuccess) {
            new DialogTipOk(mContext).show(mBtnOk);
        } else {
            new DialogTipError(mContext).show(mBtnOk);
        }
    }

    /**
     * Path of the latest picture from onPicResult; null until the first result, and each later
     * result replaces it.
     */
    private String toUploadPicUrl;

    @Override
    protected void onPicResult(String picPath) {
        DebugUtil.debug("照片:" + picPath);
        toUploadPicUrl = picPath;
    }

    private void doUploadPic() {
        // Without a recorded picture path the method stops and asks the user by toast to take a
        // photo first.
        if (StringUtils.isBlank(toUploadPicUrl)) {
            ViewUtil.showToast(mContext, "请先拍照，再点击提交按钮！");
            return;
        }
    }
}
