/*
 * Runs the app end to end against a local FamilyTreeServer so a person can inspect where it lands;
 * it makes no assertions. start() saves the server's address where the app reads it, grants the
 * startup permissions and launches the splash screen. A polling loop then advances the main looper
 * and builds each activity the current one starts, until nothing new has started for a while. The
 * screen reached is dumped twice: printTexts() writes its view tree to stdout and savePng()
 * renders it to an image under target. The server is stopped in a finally block, so a failure
 * mid-run still frees the port.
 */
package com.code.family.tree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.code.family.tree.server.FamilyTreeServer;
import com.code.family.tree.util.CacheSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start command ({@code mvn -B -q test -Dtest=Launcher}): starts the backend replacement, points the app at it
 * (the server-address setting ChangeIpActivity stores), starts SplashActivity as the launcher does, with the permissions
 * it asks for granted, follows the screens it opens, then prints the screen it reaches with its texts and saves
 * target/launcher-screen.png. {@code -Dport=N} picks the server port (default: a free one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // The port comes from the system property "port". The default, 0, leaves the choice of a
        // free port to the server, and getPort() later reports the port in use.
        FamilyTreeServer server = new FamilyTreeServer(Integer.getInteger("port", 0)).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Saved before the splash screen is built, so the app's first requests already go to
            // this server.
            CacheSpUtil.saveCustomServerPort(app, "127.0.0.1", String.valueOf(server.getPort()));
            // Granted up front so the splash screen does not stop at a permission request.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            long quietSince = System.currentTimeMillis();
            // Thirty seconds of wall time bound the whole walk, so a chain of screens that keep
            // starting others cannot hang the run.
            for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
                // Each pass moves the simulated clock on by 100 ms so posted delays, such as a
                // splash timer, fall due. The sleep below gives the server's replies real time to
                // arrive.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(app).getNextStartedActivity();
                // Only intents with an explicit component are followed; an implicit one, such as a
                // permission request, is dropped here.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(cls, next).setup().get();
                    quietSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - quietSince > 3000 && !screen.isFinishing()) {
                    break;
                }
                Thread.sleep(20);
            }
            System.out.println("==== screen reached: " + screen.getClass().getName() + " (title: " + screen.getTitle() + ")");
            View decor = screen.getWindow().getDecorView();
            printTexts(decor, "  ");
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  last toast: " + ShadowToast.getTextOfLatestToast());
            }
            File png = new File("target/launcher-screen.png");
            savePng(decor, png);
            System.out.println("==== saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Lists visible text depth first as a flat list, because indent is passed on unchanged; a
     * hidden view hides its whole subtree. EditText is checked before TextView because it is a
     * subclass, so a field shows its content or, when empty, its hint in parentheses.
     */
    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            System.out.println(indent + "[输入框] " + (et.getText().length() > 0 ? et.getText() : "(" + et.getHint() + ")"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void savePng(View decor, File file) throws Exception {
        // The display size follows the @Config qualifiers: 360 by 640 dp at xhdpi, a density of 2,
        // gives a 720 by 1280 pixel image.
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out again at exactly the screen size so the image has a fixed size.
        // NATIVE graphics mode is what makes draw() produce real pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the target directory when the run starts from a clean tree.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
