/*
 * Screen with up to four picture slots whose visible rows depend on a config fetched from the
 * server. loadConfig parses the response into respImgConfig and shows the first N slot rows for
 * its picture count. A click on a slot opens AddGoodsActivity with the slot number and, from the
 * config, whether gallery uploads are allowed. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy; a successful user-info refresh reloads the cached user info and
 * calls loadPic.
 */
package com.code.family.tree.activity.uploadpic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.bean.resp.RespImgConfig;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.eventbean.EventRefreshUserInfo;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.DebugUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ImageUploadActivity extends CommonRequestDataActivity {

    @BindView(R.id.iv_pic_1)
    ImageView ivPic1;
    @BindView(R.id.iv_pic_2)
    ImageView ivPic2;
    @BindView(R.id.iv_pic_3)
    ImageView ivPic3;
    @BindView(R.id.iv_pic_4)
    ImageView ivPic4;
    @BindView(R.id.ll_root_0)
    LinearLayout llRoot0;
    @BindView(R.id.ll_root_1)
    LinearLayout llRoot1;
    @BindView(R.id.ll_root_2)
    LinearLayout llRoot2;
    @BindView(R.id.ll_root_3)
    LinearLayout llRoot3;
    /**
     * Null until the config request succeeds and parses; while null, slot clicks pass false for
     * album uploads.
     */
    RespImgConfig respImgConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; EventBus keeps registered subscribers, so a missing
        // unregister would keep this activity reachable after it is gone.
        EventBus.getDefault().register(this);
        setTitleMessage("人照上传");
        setSetTextViewVisiablity(true);
        setSetTextViewContent("说明");
        // Row visibility is set later, in the success callback of this request, not here.
        loadConfig();

        setHeadTitleSetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loadPic();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_image_upload;
    }

    @OnClick({R.id.iv_pic_1, R.id.iv_pic_2, R.id.iv_pic_3, R.id.iv_pic_4})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // The switch maps iv_pic_1 to iv_pic_4 onto indexes 1 to 4; -1 would remain only for an id
        // outside the @OnClick list.
        Intent intent = new Intent(mContext, AddGoodsActivity.class);
        int index = -1;
        switch (view.getId()) {
            case R.id.iv_pic_1:
                index = 1;
                break;
            case R.id.iv_pic_2:
                index = 2;
                break;
            case R.id.iv_pic_3:
                index = 3;
                break;
            case R.id.iv_pic_4:
                index = 4;
                break;
        }
        intent.putExtra("data_last_url", "");
        intent.putExtra("data_to_upload_index", index);
        // Without a loaded config the extra is false, so AddGoodsActivity then offers the camera
        // only.
        if (null != respImgConfig)
            intent.putExtra("data_upload_album", respImgConfig.isUploadAlbum());
        else
            intent.putExtra("data_upload_album", false);

        startActivity(intent);
    }

    private void loadPic() {
        if (null != currentUserInfo) {
        }
    }

    private void loadConfig() {
        // The request body is an empty JSON object.
        JSONObject jsonObject = new JSONObject();

        loadData(UrlConfig.getInstances().API_PIC_CONFIG(), jsonObject.toString(), true, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                respImgConfig = JSON.parseObject(result, RespImgConfig.class);
                // A parse that yields null leaves every row as it is.
                if (null == respImgConfig) return;
                // Shows the first N rows for N from 1 to 4, e.g. 3 makes ll_root_0 to ll_root_2
                // visible; 0 or any value outside 0 to 4 changes nothing.
                switch (respImgConfig.getUploadPictureNum()) {
                    case 0:
                        break;
                    case 1:
                        llRoot0.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        llRoot0.setVisibility(View.VISIBLE);
                        llRoot1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        llRoot0.setVisibility(View.VISIBLE);
                        llRoot1.setVisibility(View.VISIBLE);
                        llRoot2.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        llRoot0.setVisibility(View.VISIBLE);
                        llRoot1.setVisibility(View.VISIBLE);
                        llRoot2.setVisibility(View.VISIBLE);
                        llRoot3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用户信息刷新成功后重新加载图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventRefreshUserInfo userInfo) {
        // Refresh events in any other state are ignored.
        if (userInfo.getState() == EventRefreshUserInfo.State.REFRESH_SUCCESSED) {
            DebugUtil.debug("收到刷新图片的通知！");
            // Runs before loadPic, which reads currentUserInfo.
            reGetCurrentUserInfoCache();
            loadPic();
        }
    }
}
