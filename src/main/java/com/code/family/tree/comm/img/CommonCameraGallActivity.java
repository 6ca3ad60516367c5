/*
 * Abstract activity that lets a subclass get one local image path from the camera, a gallery list,
 * or a grid picker. openCamera first checks the CAMERA permission through EasyPermissions. If the
 * permission is missing, it is requested, and after it is granted the annotated check method runs
 * again and opens the camera. Camera and list results arrive in onActivityResult under their own
 * request codes and are handed to onPicResult. For the grid, initImgSelcter attaches a
 * GridImageAdapter to the view returned by getImageShowView. Tapping its add cell opens
 * PictureSelector, and the picker's callback passes each compressed path to onPicResult and
 * refreshes the adapter. onCreate installs a Glide loader in ISNav, so openCamera and openGallery
 * depend on onCreate having run.
 */
package com.code.family.tree.comm.img;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.util.AppUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class CommonCameraGallActivity extends CommonRequestDataActivity
        implements  EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Set only when initImgSelcter finds a RecyclerView; the add-picture listener reads its data,
     * so a tap needs it set first.
     */
    protected GridImageAdapter mImageSelAdapter;

    private OnResultCallbackListener onResultCallbackListener;

    /**
     * These two codes are what let onActivityResult tell camera results from list results.
     */
    protected final int REQUEST_CAMERA_CODE = 119;
    protected final int REQUEST_LIST_CODE = 1190;
    /**
     * Only the camera flow reads this; openGallery always asks for cropping.
     */
    protected boolean isScale = true;

    /**
     * Ties the permission request to the method annotated with the same code, which
     * EasyPermissions calls again after the grant.
     */
    private static final int REQUEST_CODE_PERMISSION = 224;
    String[] perms = {Manifest.permission.CAMERA};
    /**
     * The same width and height pair fills both halves of every cropSize call, for example 220 and
     * 240 passed as 220, 240, 220, 240.
     */
    protected int scalHeight = 240;
    protected int scalWidth = 220;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ISNav draws thumbnails through this loader, which lets Glide load each path into its
        // ImageView.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    /**
     * Only a RecyclerView gets the grid adapter; any other view type leaves mImageSelAdapter null.
     */
    protected abstract View getImageShowView();

    /**
     * Gets one local path per picked image: the "result" string for the camera, the first list
     * entry for the gallery, and the compressed path for the grid picker.
     */
    protected abstract void onPicResult(String localpath);


    protected void openCamera() {
        // Goes through the permission check rather than opening the camera directly.
        methodRequiresTwoPermission();
    }


    private void doOpenCamera() {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(isScale) // 裁剪功能
                .cropSize(this.scalWidth, this.scalHeight, this.scalWidth, this.scalHeight)
                .build();

        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);
    }

    protected void openGallery() {


        // Single selection with maxNum 1, so the result list holds at most one path.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)// 是否多选
                .rememberSelected(false)// 再次打开图片选择器是否需要记住刚刚选中的图片
                .btnBgColor(Color.GRAY)// 选择图片界面的底部按钮的背景色
                .btnTextColor(Color.BLUE)// 选择图片界面的底部按钮的文字颜色
                .statusBarColor(Color.parseColor("#999999"))// 图片选择界面状态栏颜色
                .backResId(R.drawable.ibtn_topbar_back)// 图片选择界面返回按钮的资源id
                .title("图片")// 图片选择界面的标题
                .titleColor(Color.parseColor("#3C3C3C"))// 图片选择界面的标题文字颜色
                .titleBgColor(Color.WHITE)// 图片选择界面的标题栏背景颜色
                .cropSize(this.scalWidth, this.scalHeight, this.scalWidth, this.scalHeight)// 指定图片的裁剪尺寸
                .needCrop(true)//  是否开启裁剪功能(单选模式下才生效)
                .needCamera(false)// 第一个是否显示相机
                .maxNum(1)// 最大选择图片数量
                .build();
        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen does not return RESULT_OK, so nothing is delivered; a missing
        // "result" extra still passes a null path on.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("result");
            onPicResult(imagePath);
        }

        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            // Only the first entry is used, which matches the single-select config.
            if (pathList != null && pathList.size() > 0) {
                onPicResult(pathList.get(0));
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Private but still reachable: EasyPermissions calls it through the annotation after a grant,
     * and onRationaleAccepted calls it as well.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            doOpenCamera();
        } else {
            // 授权
            EasyPermissions.requestPermissions(this, "请赋予App必需的权限！",
                    REQUEST_CODE_PERMISSION, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the camera itself is opened by the annotated method running again.
        DebugUtil.debug("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {


        DebugUtil.debug("没有权限！");
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            // The first button opens the details screen for this package; the second finishes the
            // activity.
            AppUtils.showAlertOa(mContext, "提示", "请赋予App必须的权限！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            ViewUtil.showToast(mContext, "App需要必要的权限，暂时无法使用！");
        }


    }

    // 申请权限
    @Override
    public void onRationaleAccepted(int requestCode) {
        methodRequiresTwoPermission();
    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }


    protected void initImgSelcter() {
        // The default grid limit is 5 images.
        initImgSelcter(5);
    }

    protected void initImgSelcter(int selMax) {
        // A four-column vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        RecyclerView imageShowView;
        if (getImageShowView() instanceof RecyclerView) {
            imageShowView = (RecyclerView) getImageShowView();
            imageShowView.setLayoutManager(manager);
            // 图片选择 RecyclerView 适配器
            mImageSelAdapter = new GridImageAdapter(mContext, onAddPicClickListener);
            mImageSelAdapter.setSelectMax(selMax);
            imageShowView.setAdapter(mImageSelAdapter);
            DebugUtil.debug("初始化图片选择器");
        }

    }

    /**
     * Holds the adapter weakly so that a pending picker callback does not keep it alive; if it has
     * been collected, the list update is skipped.
     */
    private class MyResultCallback implements com.luck.picture.lib.listener.OnResultCallbackListener<LocalMedia> {


        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {

            for (LocalMedia media : result) {
                DebugUtil.debug("是否压缩:" + media.isCompressed());
                DebugUtil.debug("压缩:" + media.getCompressPath());
                DebugUtil.debug("原图:" + media.getPath());
                DebugUtil.debug("绝对路径:" + media.getRealPath());
                DebugUtil.debug("是否裁剪:" + media.isCut());
                DebugUtil.debug("裁剪:" + media.getCutPath());
                DebugUtil.debug("是否开启原图:" + media.isOriginal());
                DebugUtil.debug("原图路径:" + media.getOriginalPath());
                DebugUtil.debug("Android Q 特有Path:" + media.getAndroidQToPath());
                DebugUtil.debug("宽高: " + media.getWidth() + "x" + media.getHeight());
                DebugUtil.debug("Size: " + media.getSize());
                // The compressed path is used because compression is on; onPicResult runs once for
                // each item in result, including items carried over through selectionData.
                onPicResult(media.getCompressPath());
            }
            if (mAdapterWeakReference.get() != null) {
                // Replaces the adapter's list with the whole picker result instead of appending to
                // it.
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
            DebugUtil.debug("PictureSelector Cancel");
        }
    }

    /**
     * Opens PictureSelector for one image with a camera entry, cropping and compression.
     * selectionData preselects the adapter's current items, so mImageSelAdapter must not be null
     * when this runs.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(CommonCameraGallActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isWithVideoImage(false)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .maxVideoSelectNum(1)
                    .imageSpanCount(4)
                    .isReturnEmpty(false)
                    .closeAndroidQChangeWH(true)
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                    .setRequestedOrientation(-1)// 不指定屏幕方向
                    .isOriginalImageControl(false)// 是否开启原图功能
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)
                    .isPreviewImage(false)
                    .isPreviewVideo(false)
                    .isEnablePreviewAudio(false) //是否可播放音频
                    .isCamera(true)
                    .isZoomAnim(true)//动画
                    .isEnableCrop(true)//是否裁剪
                    .isCompress(true)
                    .synOrAsy(false)//同步true或异步false 压缩
                    .hideBottomControls(false)//是否隐藏裁剪底部控制栏
                    .isGif(false)//是否显示gif图片
                    .freeStyleCropEnabled(true)//裁剪框可拖动
                    .circleDimmedLayer(false)//是否圆形裁剪 isEnableCrop  true 有效
                    .showCropFrame(true)//是否显示裁剪矩形边框
                    .showCropGrid(false)//是否显示裁剪矩形网格
                    .isOpenClickSound(false)
                    .selectionData(mImageSelAdapter.getData())
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .forResult(new MyResultCallback(mImageSelAdapter));
        }
    };

    public interface OnResultCallbackListener<T> {
        void onResult(List<T> result);

        void onCancel();
    }

    public OnResultCallbackListener getOnResultCallbackListener() {
        return onResultCallbackListener;
    }

    public void setOnResultCallbackListener(OnResultCallbackListener onResultCallbackListener) {
        this.onResultCallbackListener = onResultCallbackListener;
    }
}
