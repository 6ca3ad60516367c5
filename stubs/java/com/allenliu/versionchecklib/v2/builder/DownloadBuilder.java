// Stand-in for AllenVersionChecker's v2.builder.DownloadBuilder: shows the update dialog, hands the APK download to Android's DownloadManager.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {
    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private OnCancelListener onCancelListener;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    /** Not null: the update is forced, so declining (or leaving for the download) ends in onShouldForceUpdate. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    /**
     * Shows the custom dialog. Its view "versionchecklib_version_dialog_commit" starts the download and
     * "versionchecklib_version_dialog_cancel" (or back) cancels.
     */
    public void executeMission(final Context context) {
        // With no custom dialog listener set, this stub has no dialog to fall back on.
        // AllenVersionChecker shows its own built-in update dialog in that case.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
                if (onCancelListener != null) onCancelListener.onCancel();
            }
        });
        View cancel = find(dialog, context, "versionchecklib_version_dialog_cancel");
        if (cancel != null) cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        View commit = find(dialog, context, "versionchecklib_version_dialog_commit");
        if (commit != null) commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                download(context);
                // the system downloads on; a forced update cannot go on with this version, a free one goes on
                if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
                else if (onCancelListener != null) onCancelListener.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * Only queues the file with the system, and nothing installs it afterwards.
     * AllenVersionChecker downloads in its own service and opens the installer when the download
     * is done.
     */
    private void download(Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.getDownloadUrl()))
                .setTitle(uiData.getTitle())
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    private static View find(Dialog dialog, Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }
}
