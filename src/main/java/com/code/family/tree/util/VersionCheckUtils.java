/*
 * Shows an app-update prompt through AllenVersionChecker's download-only mode, with the message,
 * title and download URL supplied by the caller rather than fetched. createUiData packs those
 * values into UIData. A custom dialog factory inflates the app's own update layout, and a cancel
 * listener reports back through UpdateCheckListener. The forced flag drives three choices
 * together: it hides the cancel button, suppresses the cancel callback, and decides whether the
 * ForceUpdateListener is attached before executeMission starts the flow.
 */
package com.code.family.tree.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.code.family.tree.R;
import com.code.family.tree.widget.BaseDialog;

public class VersionCheckUtils {

    public static void doShowVerisonUpdateDialog(Context context, String downLoadUrl, String content, final boolean isForcseUpdate, ForceUpdateListener forceUpdateListener, final UpdateCheckListener updateCheckListener) {

        DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(createUiData(content, downLoadUrl))
                .setCustomVersionDialogListener(new CustomVersionDialogListener() {
                    @Override
                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                        BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_update_layout);
                        TextView textView = (TextView) baseDialog.findViewById(R.id.tv_msg);

                        // A forced update removes the cancel button so the user cannot leave the
                        // dialog through it; optional updates show it.
                        if (isForcseUpdate) {
                            baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setVisibility(View.GONE);
                        } else {
                            baseDialog.findViewById(R.id.versionchecklib_version_dialog_cancel).setVisibility(View.VISIBLE);
                        }
                        textView.setText(versionBundle.getContent());
                        return baseDialog;
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // In forced mode the cancel is ignored, so updateCheckListener is only
                        // dereferenced for optional updates and may be null when isForcseUpdate is
                        // true.
                        if (isForcseUpdate) {
                        } else {
                            updateCheckListener.doCancel();
                        }

                    }


                });

        if (isForcseUpdate) {
            builder.setForceUpdateListener(forceUpdateListener);
        } else {
            builder.setForceUpdateListener(null);
        }
        builder.executeMission(context);

    }

    /**
     * 更新回调
     */
    public interface UpdateCheckListener {
        void doCancel();

        void doingUpdataVerison();

        void noNewVersion();

        void checkVersionError(String msg);
    }

    private static UIData createUiData(String content, String downLoadUrl) {
        UIData uiData = UIData.create();
        uiData.setDownloadUrl(downLoadUrl);
        uiData.setTitle("提示");
        // Appending an empty string turns a null content into the text "null" instead of passing
        // null on.
        uiData.setContent(content + "");
        return uiData;
    }


}
