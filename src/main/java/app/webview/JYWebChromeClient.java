/*
 * Connects a WebView's browser-side callbacks to the JYWebViewActiviy that owns it. JavaScript
 * alerts and permission requests become native dialogs, and load progress and page titles go into
 * the activity's progress bar and title view. File inputs launch an image picker, and the picker's
 * callback is parked on the activity. Each dialog settles its JsResult or PermissionRequest both
 * on button press and on cancel, so the page is not left waiting.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

public class JYWebChromeClient extends WebChromeClient {

    public final JYWebViewActiviy activity;

    public JYWebChromeClient(JYWebViewActiviy activity) {
        this.activity = activity;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells the WebView this alert is handled here, so result must be confirmed
        // or cancelled by the dialog.
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(message);
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        b.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        b.show();
        return true;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // The same resources array shown in the message is granted in full on allow; there is no
        // partial grant.
        final String[] resources = request.getResources();
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(request.getOrigin() + " 请求使用: " + TextUtils.join(", ", resources));
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                request.deny();
            }
        });
        b.setPositiveButton("允许", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.grant(resources);
            }
        });
        b.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.deny();
            }
        });
        b.show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // newProgress runs from 0 to 100 and is written straight to the bar.
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Null or empty titles are skipped, so the previous title stays visible.
        if (!TextUtils.isEmpty(title)) {
            activity.titleText.setText(title);
        }
    }

    /**
     * 全屏时开始播放当前视频
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        Log.i("json", "onShowCustomView");
        // Playback starts only when the fullscreen view is a FrameLayout whose focused child is a
        // VideoView; other custom views are left as they are.
        if (view instanceof FrameLayout) {
            if (((FrameLayout) view).getFocusedChild() instanceof VideoView) {
                Log.i("json", "hello world");
                VideoView videoView = (VideoView) ((FrameLayout) view).getFocusedChild();
                videoView.start();
            }

        }
    }

    /**
     * 覆盖以处理<input type="file"/>问题
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
        // The activity must pass the picked Uris, or null, to this callback in onActivityResult
        // for request code 0, because returning true commits to calling it.
        activity.filePathCallbacks = filePathCallbacks;
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Only images from external storage are offered, whatever accept types the page asked for.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, 0);
        return true;
    }
}
