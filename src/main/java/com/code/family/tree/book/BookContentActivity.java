/*
 * Reads one book chapter as a text file, page by page. onCreate parses the book and chapter from
 * the intent extras, and openFile either reuses the file already cached under the download
 * directory or downloads the chapter and takes the saved path from the response. showPage fills
 * the content view from loadedStr, a map from page number to BookReadedInfo filled by
 * AppUtils.readFileByRandomAccess, while loadedPageNum records the highest page read so earlier
 * pages come straight from the map. The page field holds the shown page; buttons and horizontal
 * flings move it through showNextPage and showLastPage, and other helpers change theme, brightness
 * and text size.
 */
package com.code.family.tree.book;

import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.comm.activity.AppBase4OaActivity;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.util.AppUtils;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BookContentActivity extends AppBase4OaActivity implements View.OnClickListener {
    // 翻页所需的最小水平滑动距离
    private static final int MIN_DISTANCE = 100;
    // 翻页时允许的最大垂直偏移
    private final int MIN_Y_X = 50;

    /**
     * Both come from fastjson strings in the intent; openFile uses their names to build the cache
     * file name.
     */
    private BookItem bookItem;
    private BookChapterResp.DataBean bookChapterItem;

    private ScrollView sv_root;
    private TextView tv_lastpage;
    private TextView tv_page_num;
    private TextView tv_nextpage;
    private TextView content;


    private int page = 1;// 当前页码
    /**
     * Must be set before showPage runs, since every page not yet in loadedStr is read from this
     * path.
     */
    private String currentCacheFilePath;
    /**
     * Refers to gestureDetector only when a touch arrives, so it works even though the detector is
     * created later in onCreate.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };
    private GestureDetector gestureDetector;
    private MyGestureDetector myGestureDetector;

    // 已读取到的最大页码
    private int loadedPageNum = 0;
    // 保存当前章节已读取的页面内容
    private Map<Integer, BookReadedInfo> loadedStr = new HashMap<Integer, BookReadedInfo>();
    private int totalPagesNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String bookStr = getIntent().getStringExtra("book");
        String bookChapterStr = getIntent().getStringExtra("bookChapter");
        bookItem = JSON.parseObject(bookStr, BookItem.class);
        bookChapterItem = JSON.parseObject(bookChapterStr, BookChapterResp.DataBean.class);
        setTitleMessage(bookItem.getName());
        sv_root = (ScrollView) findViewById(R.id.sv_root);
        tv_page_num = (TextView) findViewById(R.id.tv_page_num);
        tv_lastpage = (TextView) findViewById(R.id.tv_lastpage);
        tv_nextpage = (TextView) findViewById(R.id.tv_nextpage);
        tv_lastpage.setOnClickListener(this);
        tv_nextpage.setOnClickListener(this);
        // The scroll view and the outer layout feed touches to the same detector, so a fling
        // anywhere on the page can turn it.
        sv_root.setOnTouchListener(this.onTouchListener);
        findViewById(R.id.ll_root).setOnTouchListener(this.onTouchListener);
        myGestureDetector = new MyGestureDetector();
        gestureDetector = new GestureDetector(this, myGestureDetector);
        // Chapter address is API_OA_IMG_BASE() followed by the chapter's url field.
        String currentPath = UrlConfig.getInstances().API_OA_IMG_BASE() + bookChapterItem.getUrl();
        DebugUtil.debug("当前章节path:" + currentPath);
        content = (TextView) findViewById(R.id.content);
        // content must be looked up before openFile, because a cached file makes openFile call
        // showPage at once.
        openFile(currentPath);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.story_content;
    }

    public void openFile(String url) {
        // Cache name is the book name followed by the chapter name, e.g. book "A" and chapter "B"
        // give downloadFileDir + "AB.txt".
        String fileName = bookItem.getName() + bookChapterItem.getName();
        String filePath = SystemApplication.downloadFileDir + fileName + ".txt";
        File file = new File(filePath);
        boolean exists = file.exists();
        if (exists) {
            DebugUtil.debug("本文件已经存在，不需要在下载了");
            currentCacheFilePath = filePath;
            // Cached file: no network call, page 1 is shown straight away.
            showPage(1);
        } else {
            DebugUtil.debug("下载文件：" + filePath);
            // The progress dialog stays up until the download callback closes it on either
            // outcome.
            updateProgressDialog("下载中...");
            ProgressCallback callback = new ProgressCallback() {
                @Override
                public void onResponseMain(String filePath, HttpInfo info) {
                    // On failure the dialog closes with a toast and no page is shown; on success
                    // the path reported by getRetDetail becomes the cache path.
                    closeProgressDialog();
                    if (!info.isSuccessful()) {
                        ViewUtil.showToast(mContext, "章节下载失败，请稍后重试！");
                        return;
                    }
                    currentCacheFilePath = info.getRetDetail();
                    showPage(1);
                }
            };
            HttpInfo.Builder builder = HttpInfo.Builder()
                    .setUrl(url)
                    .addDownloadFile(url, fileName, callback)
                    .setRequestType(2);
            // The download runs asynchronously, so the first page appears only when onResponseMain
            // fires.
            OkHttpUtil.getDefault().doDownloadFileAsync(builder.build());

        }
    }

    public void showPage(int currentPage) {
        // Pages above loadedPageNum have not been read yet; lower ones are served from loadedStr.
        // Example: after reading pages 1 to 3, loadedPageNum is 3, so going back to page 2 skips
        // the file while a request for page 4 reads it.
        if (currentPage > loadedPageNum) {
            // 如果没有加载过, 就先从本地读取文件内容
            try {
                // The reader receives the current map and returns the map to keep; loadedPageNum
                // moves only after that read succeeds, so after a failed read the same page is
                // read again on the next request.
                loadedStr = AppUtils.readFileByRandomAccess(currentCacheFilePath, loadedStr, currentPage);
                loadedPageNum = currentPage;
                // 显示当前指定的页面内容
                content.setText(loadedStr.get(currentPage).getContent());
                // Each newly shown page starts scrolled to the top.
                sv_root.scrollTo(0, 0);
                // 设置当前显示的页码
                tv_page_num.setText("第" + currentPage + "页");
            } catch (Exception e) {
                // Read failures are only logged; the previous page text stays on screen.
                DebugUtil.error("读取异常；" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            DebugUtil.debug("本地已经缓存过，直接显示：" + currentPage);
            content.setText(loadedStr.get(currentPage).getContent());
            sv_root.scrollTo(0, 0);
            // 设置当前显示的页码
            tv_page_num.setText("第" + currentPage + "页");
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();// 触屏动作
        float x = event.getX();
        float y = event.getY();
        int result;
        if (action == MotionEvent.ACTION_DOWN) {
            if (x < 250) {
                result = -1;
            } else if (x == 250) {
                result = 0;
            } else {
                result = 1;
            }
        }
        // ACTION_MOVE events are consumed here without reaching the detector; every other action
        // is passed on to gestureDetector.
        if (action == MotionEvent.ACTION_MOVE) {
            DebugUtil.debug("禁止滑动");
            return true;
        }

        return gestureDetector.onTouchEvent(event);

    }

    private void showLastPage() {

        // Page 1 is the floor: below it only a toast is shown.
        if (page > 1) {
            int temp = page - 1;
            page = temp;
            // 下面是从本地加载文件内容
            showPage(temp);
            // 设置当前显示的页码
            tv_page_num.setText("第" + page + "页");
        } else {
            ViewUtil.showToast(mContext, "已经是第一页！");
        }

    }

    private void showNextPage() {
        // End check: the BookReadedInfo for the highest page read gives lastPage, and when it is
        // positive and page has reached it, the page stays. Example: lastPage 5 with page 5 shows
        // the toast, while lastPage 0 means no end is known and the page advances.
        if (loadedStr.size() >= 1) {
            BookReadedInfo readInfo = loadedStr.get(loadedPageNum);
            int lastPage = readInfo.getLastPage();
            if (lastPage > 0 && page >= lastPage) {
                ViewUtil.showToast(mContext, "您已经看完本章节！");
                return;
            }
        }
        // 下面是从本地加载文件内容
        int temp = page + 1;
        page = temp;
        showPage(temp);
        // 设置当前显示的页码
        tv_page_num.setText("第" + page + "页");
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling counts only when vertical drift is under MIN_Y_X (50). Example: start x 400,
            // end x 250, drift 20 gives 150 > MIN_DISTANCE, so the next page shows; the mirrored
            // swipe shows the previous page.
            if (Math.abs(e1.getY() - e2.getY()) < MIN_Y_X) {
                // 往左滑, 展示下一页
                if (e1.getX() - e2.getX() > MIN_DISTANCE) {
                    showNextPage();
                    return false;
                }
                // 往右滑, 展示上一页
                else if (e2.getX() - e1.getX() > MIN_DISTANCE) {
                    showLastPage();
                    return false;
                }
            }
            return true;
        }
    }

    public class colorClickListener implements View.OnClickListener {
        /**
         * Looked up when the listener is constructed, so an instance must be created after the
         * content view is set, as bgColorChange does.
         */
        LinearLayout theme = (LinearLayout) findViewById(R.id.theme);

        @Override
        public void onClick(View v) {
            // Each swatch id maps to an opaque ARGB colour for the theme layout, e.g. 0xff00ff00
            // is full green; the red and more ids leave the background as it is.
            switch (v.getId()) {
                case R.id.white:
                    theme.setBackgroundColor(0xffffffff);
                    break;
                case R.id.green:
                    theme.setBackgroundColor(0xff00ff00);
                    break;
                case R.id.blue:

                    theme.setBackgroundColor(0xff0000ff);
                    break;
                case R.id.yellow:

                    theme.setBackgroundColor(0xffffff00);
                    break;
                case R.id.red:
                    break;
                case R.id.more:
                    break;
            }
        }
    }

    public void changeModule() {
        ImageView image = (ImageView) findViewById(R.id.image);
        TextView text = (TextView) findViewById(R.id.text);
        LinearLayout theme = (LinearLayout) findViewById(R.id.theme);
        // Mode is read from the label text: while it reads 夜间模式 a tap switches to a near-black
        // background with white text and relabels to 日间模式; otherwise it restores the beige
        // background, black text and night icon.
        if (text.getText().toString().equals("夜间模式")) {
            text.setText("日间模式");
            theme.setBackgroundColor(Color.rgb(10, 10, 10));
            content.setTextColor(Color.rgb(255, 255, 255));
        } else {
            image.setImageResource(R.drawable.night);
            text.setText("夜间模式");
            theme.setBackgroundColor(Color.rgb(212, 199, 167));
            content.setTextColor(Color.rgb(0, 0, 0));
        }

    }

    public void lightChange() {
        SeekBar lightbar = (SeekBar) findViewById(R.id.lightbar);
        // Only progress changes matter; each one is applied to the window brightness at once.
        lightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeAppBrightness(progress);
            }
        });

    }

    public void sizeChange() {
        SeekBar textbar = (SeekBar) findViewById(R.id.textbar);
        textbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed straight to setTextSize, which treats it as a size in scaled
                // pixels.
                content.setTextSize(progress);
            }
        });

    }

    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands brightness back to the system setting; other values are scaled from 0..255 to
        // 0..1, with 0 or less raised to 1 so the screen is never fully dark. Example: 128 gives
        // about 0.502, 0 gives 1/255, about 0.004.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    private int getSystemBrightness() {
        int brightness = 0;
        try {
            // Reads the system brightness setting; if it is missing the stack trace is printed and
            // 0 is returned.
            brightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public void bgColorChange() {
        ImageView red = (ImageView) findViewById(R.id.red);
        ImageView white = (ImageView) findViewById(R.id.white);
        ImageView green = (ImageView) findViewById(R.id.green);
        ImageView blue = (ImageView) findViewById(R.id.blue);
        ImageView yellow = (ImageView) findViewById(R.id.yellow);
        ImageView more = (ImageView) findViewById(R.id.more);
        // One shared listener serves every swatch and switches on the clicked view's id.
        colorClickListener colorClick = new colorClickListener();
        red.setOnClickListener(colorClick);
        white.setOnClickListener(colorClick);
        green.setOnClickListener(colorClick);
        blue.setOnClickListener(colorClick);
        yellow.setOnClickListener(colorClick);
        more.setOnClickListener(colorClick);
    }

    @Override
    public void onClick(View v) {
        // Routes the page buttons to the page-turn methods; the light id toggles day and night
        // mode and the set id shows the module panel.
        switch (v.getId()) {
            case R.id.tv_nextpage:
                showNextPage();
                break;
            case R.id.tv_lastpage:
                showLastPage();
                break;
            case R.id.light:
                changeModule();
                break;
            case R.id.set:
                RelativeLayout module = (RelativeLayout) findViewById(R.id.module);
                module.setVisibility(View.VISIBLE);
                break;
        }

    }

}
