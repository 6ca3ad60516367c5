// Stand-in for com.yuyh.library.imgsel's picker screens: asks Android's camera or picker, copies the image to a file, returns its path as "result".
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the imgsel library, which shows its own image grid and camera screen, this stub hands the
 * choice to Android's camera app or the system document picker, then copies what comes back into
 * the app's cache directory so the caller still gets plain file paths under "result".
 */
public class ISPickActivity extends Activity {
    public static final String CAMERA = "camera", MAX = "max", TITLE = "title";
    private static final int REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent ask;
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            ask = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(MAX, 1) > 1);
            ask = Intent.createChooser(pick, getIntent().getStringExtra(TITLE));
        }
        startActivityForResult(ask, REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Intent result = new Intent();
            if (getIntent().getBooleanExtra(CAMERA, false)) {
                // without an output file the camera hands back its picture in "data"
                Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                File file = newFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    // A capture intent without an output file returns only the camera app's small
                    // preview bitmap, so the saved JPEG is that preview rather than a full-size
                    // photo.
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.putExtra("result", file.getPath());
            } else {
                ArrayList<String> paths = new ArrayList<>();
                int max = getIntent().getIntExtra(MAX, 1);
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) paths.add(copy(clip.getItemAt(i).getUri()));
                } else if (data.getData() != null) {
                    paths.add(copy(data.getData()));
                }
                result.putStringArrayListExtra("result", paths);
            }
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return file.getPath();
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "imgsel");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
    }
}
