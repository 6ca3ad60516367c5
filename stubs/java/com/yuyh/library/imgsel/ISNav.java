// Stand-in for com.yuyh.library.imgsel ISNav: opens a camera shot or a gallery pick; the caller's onActivityResult gets extra "result".
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISPickActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** The system picker draws its own thumbnails: the app's loader is not needed. */
    public void init(ImageLoader imageLoader) {
    }

    /** Result: extra "result" = path of the photo taken (String). */
    public void toCameraActivity(Activity source, ISCameraConfig config, int requestCode) {
        source.startActivityForResult(new Intent(source, ISPickActivity.class).putExtra(ISPickActivity.CAMERA, true), requestCode);
    }

    /** Result: extra "result" = paths of the images picked (ArrayList of String). */
    public void toListActivity(Activity source, ISListConfig config, int requestCode) {
        source.startActivityForResult(new Intent(source, ISPickActivity.class)
                .putExtra(ISPickActivity.MAX, config.multiSelect ? config.maxNum : 1)
                .putExtra(ISPickActivity.TITLE, config.title), requestCode);
    }
}
