/*
 * Entry point of an SDK that opens a web page in JYFLSWebViewActivity. initSDK must come first: it
 * stores the context and channel, then resolves fls_uuid. On Android 10 and above that is the
 * OAID; otherwise, or as a fallback, it is a SHA-1 of device identifiers. checkPackageName then
 * queries the check URL on a background thread and sets fls_isInit on success. startFLSWithUid
 * opens nothing until fls_isInit is true. It then builds the page URL from channel, user ID and
 * fls_uuid, and passes the title and theme settings held in the singleton as intent extras.
 */
package com.privetro.jy_flssdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.privetro.jy_flssdk.listener.JYFLSEventListener;
import com.privetro.jy_flssdk.listener.JYFLSInitListener;
import com.privetro.jy_flssdk.mainclass.JYFLSWebViewActivity;

import sdk.fls.config.FlsUrls;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class JYFLSManager {
    private static String TAG = "JY_FLS";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile JYFLSManager manager;
    private static String sdkVersion = "2.0.0";


    public String fls_channelId = ""; // 渠道ID
    /**
     * Public and never changed in this class; startFLSWithUid picks the test URL while it is true.
     */
    public Boolean fls_isDebug = true; // 是否为调试模式
    public String fls_uuid = ""; // uuid
    /**
     * Set to true only when the package check returns code 200; startFLSWithUid gates on it.
     */
    public boolean fls_isInit = false; // 是否初始化完成
    public Context fls_context = null; // context
    public JYFLSEventListener eventListener = null; // 事件监听器

    private String fls_title = "福利社"; // title
    /**
     * Either "0" or "1", because setTitleColor maps every other value to "0".
     */
    private String fls_titleColor = "0"; // 标题颜色
    /**
     * Kept in step with fls_red, fls_green and fls_blue by setThemeColor; the default matches
     * those three strings, 255, 106, 0.
     */
    private int fls_themeColor = Color.rgb(255, 106, 0); // 主题颜色
    /**
     * Channels are kept as decimal strings so the hex extra can be rebuilt; the defaults give
     * #ff6a00.
     */
    private String fls_red = "255";
    private String fls_green = "106";
    private String fls_blue = "0";

    /**
     * 获取设备唯一标识符
     *
     * @param context Context
     * @return 设备唯一标识符，Android 10及以上返回空字符串
     */
    public static String getDeviceInfo(Context context) {
        // 	android 10及以上获取oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above the callback only reads and logs the supplier, and the
            // method returns an empty string without waiting for it. Below Android 10 it returns
            // the hashed identifier from DeviceIdentifier.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    if (_supplier == null) {
                        return;
                    }

                    _supplier.getOAID();
                    _supplier.getVAID();
                    _supplier.getAAID();

                    Log.d(TAG, _supplier.toString());
                }
            });
        } else {
            return DeviceIdentifier.getDeviceIdentifier(context);
        }
        return "";
    }

    /**
     * 校验包名
     * 
     */
    private void checkPackageName(final JYFLSInitListener initListener) {

        // 获取包名
        final String packageName = fls_context.getPackageName();
        // Reads fls_channelId and fls_context, so initSDK must have set them. The request runs on
        // a new thread, and every listener call in run() is made from that thread.
        Log.d(TAG, "checkPackageName : " + packageName);
        // 请求接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 组合链接
                    URL url = new URL(FlsUrls.FLS_CHECK_URL.url + "channel_id=" + fls_channelId + "&pack_name="
                                    + packageName + "&device_type=android");
                    Log.d(TAG, String.valueOf(url));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    StringBuilder builder = new StringBuilder();
                    
                    // Any HTTP status other than 200 reports 10004 with that status in the map.
                    if (connection.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(connection.getInputStream(), "utf-8"));
                        // 读取数据
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        reader.close();
                        
                        Log.d(TAG, String.valueOf(builder));
                        // 获取返回结果
                        JSONObject responseData = JSON.parseObject(builder.toString());
                        
                        // A numeric 200 or the string "200" both become "200". A missing code
                        // becomes the string "null", which lands in the 10003 branch.
                        String code = String.valueOf(responseData.get("code"));
                        
                        if (code.equals("200")) {
                            fls_isInit = true;
                            // Success is reported through both listener overloads, once each.
                            initListener.getInitStatus(0, "初始化成功", null);
                            initListener.getInitStatus(0, "初始化成功");
                        } else if (code.equals("2003")) {
                            initListener.getInitStatus(10002, "包名校验失败，请检查", null);
                        } else {
                            HashMap<String, Object> codeMap = new HashMap<>();
                            codeMap.put("code", code);
                            initListener.getInitStatus(10003, "包名校验其他错误", codeMap);
                        }

                    } else {
                        Log.d(TAG, "网络请求失败" + connection.getResponseCode());
                        HashMap<String, Object> codeMap = new HashMap<>();
                        codeMap.put("code", connection.getResponseCode());
                        initListener.getInitStatus(10004, "网络错误，请检查", codeMap);
                    }

                } catch (Exception ex) {
                    // Any exception while requesting, reading or parsing reports 10005 with the
                    // exception message.
                    Log.d(TAG, "error = " + ex.toString());
                    HashMap<String, Object> errMap = new HashMap<>();
                    errMap.put("msg", ex.getMessage());
                    initListener.getInitStatus(10005, "其他异常错误", errMap);
                }
            }
        }).start();
    }

    /**
     * 获取单例
     * 
     * @return JYFLSManager
     */
    public static JYFLSManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (manager == null) {
            synchronized (JYFLSManager.class) {
                if (manager == null) {
                    manager = new JYFLSManager();
                }
            }
        }
        return manager;
    }

    /**
     * 启动测试页面
     * 
     * @param url         测试页面URL
     * @param context     Context
     * @param initListener 初始化监听器
     */
    public void debugWithURL(String url, Context context, final JYFLSInitListener initListener) {
        // 判断url是否为空
        if (url.length() == 0) {
            // An empty url reports 10001 through the two-argument overload and opens nothing.
            // Unlike startFLSWithUid, this method does not require initialization.
            initListener.getInitStatus(10001, "url不能为空");
            return;
        }
        Intent intent = new Intent(context, JYFLSWebViewActivity.class);
        Bundle bundle = new Bundle();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("url", url);
        intent.putExtra("title", fls_title);
        intent.putExtra("titleColor", fls_titleColor);
        intent.putExtra("themeColor", fls_themeColor);
        // The channel strings must parse as decimal integers, or parseInt throws. With 255, 106, 0
        // the format yields #ff6a00 in lower case.
        intent.putExtra("themeColorHex", String.format("#%02x%02x%02x", Integer.parseInt(fls_red),
                Integer.parseInt(fls_green), Integer.parseInt(fls_blue)));
        intent.putExtra("sdkVersion", sdkVersion);

        context.startActivity(intent);
    }

    /**
     * 设置事件监听器
     * 
     * @param eventListener 事件监听器
     */
    public void eventListener(JYFLSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 获取SDK版本号
     * 
     * @return SDK版本号
     */
    public String getSDKVersion() {
        return sdkVersion;
    }

    /**
     * 初始化SDK，获取uuid并校验包名
     * 
     * @param channelId    渠道ID
     * @param isDebug     未使用
     * @param context     Context
     * @param initListener 初始化监听器
     */
    public void initSDK(String channelId, boolean isDebug, final Context context, final JYFLSInitListener initListener) {
        // 判断channelId是否为空
        if (channelId.length() == 0) {
            // An empty channel ID reports 10001 and leaves the stored context and channel
            // unchanged.
            initListener.getInitStatus(10001, "初始化参数缺失，请检查");
            return;
        }
        // Stored before the identifier lookup because checkPackageName reads both fields.
        fls_context = context;
        fls_channelId = channelId;
        // 获取oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // On Android 10 and above the OAID arrives through a callback, so checkPackageName
            // runs from there; each path below, including the catch, ends in a checkPackageName
            // call.
            try {
                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                        // Without a supplier, the hashed device identifier is used instead of the
                        // OAID.
                        if (_supplier == null) {
                            String deviceII = DeviceIdentifier.getDeviceIdentifier(context);
                            Log.d(TAG, "not get oaid, deviceII = " + deviceII);
                            fls_uuid = deviceII;
                            checkPackageName(initListener);
                            return;
                        }
                        // A null or empty OAID also falls back to the hashed identifier.
                        String oaid = _supplier.getOAID();
                        _supplier.getVAID();
                        _supplier.getAAID();

                        Log.d(TAG, _supplier.toString());
                        Log.d(TAG, "get oaid, oaid = " + oaid);
                        // 判断oaid是否为空
                        if (TextUtils.isEmpty(oaid)) {
                            // 为空 则获取deviceII
                            fls_uuid = DeviceIdentifier.getDeviceIdentifier(context);
                            Log.d(TAG, "1 = " + fls_uuid);
                        } else {
                            fls_uuid = oaid;
                            Log.d(TAG, "2 = " + fls_uuid);
                        }
                        checkPackageName(initListener);
                    }
                });
            } catch (Exception ex) {
                // If the identifier SDK throws, the hashed identifier is used and the package
                // check still runs.
                fls_uuid = DeviceIdentifier.getDeviceIdentifier(context);
                Log.d(TAG, "3 = " + fls_uuid);
                checkPackageName(initListener);
            }
        }else{
            // 获取deviceII
            fls_uuid = DeviceIdentifier.getDeviceIdentifier(context);
            checkPackageName(initListener);
        }
    }

    /**
     * 设置主题颜色
     * 
     * @param red   红色
     * @param green 绿色
     * @param blue  蓝色
     */
    public void setThemeColor(String red, String green, String blue) {
        // 判断red是否为空
        if (red.length() == 0) {
            // An empty channel aborts the update before any field changes.
            Log.d(TAG, "red参数不能为空");
            return;
        }
        // 判断green是否为空
        if (green.length() == 0) {
            Log.d(TAG, "green参数不能为空");
            return;
        }
        // 判断blue是否为空
        if (blue.length() == 0) {
            Log.d(TAG, "blue参数不能为空");
            return;
        }
        fls_red = red;
        fls_green = green;
        fls_blue = blue;
        // The strings must be decimal integers. For example "255", "106", "0" gives Color.rgb(255,
        // 106, 0) here and #ff6a00 as the hex extra later.
        fls_themeColor = Color.rgb(Integer.parseInt(red), Integer.parseInt(green), Integer.parseInt(blue));
    }

    /**
     * 设置标题
     * 
     * @param title 标题
     */
    public void setTitle(String title) {
        // 判断title是否为空
        if (title.length() == 0) {
            // An empty title keeps the previous one.
            Log.d(TAG, "title参数不能为空");
        } else {
            fls_title = title;
        }
    }

    /**
     * 设置标题颜色
     * 
     * @param titleColor 标题颜色
     */
    public void setTitleColor(String titleColor) {
        // Only "1" is kept; any other value, such as "2" or "", resets to "0".
        if (titleColor.equals("1")) {
            fls_titleColor = titleColor;
        } else {
            fls_titleColor = "0";
        }
    }

    /**
     * 启动福利社页面
     * 
      * @param uid 用户ID
     * @param eventListener 事件监听器
     */
    public void startFLSWithUid(String uid, JYFLSEventListener eventListener) {
        // 判断是否已经初始化
        if (fls_isInit) {
            // fls_isInit can only be true after initSDK stored fls_context, so the context used
            // below is set.
            Log.d(TAG, "初始化成功，正在打开");
            // 判断uid是否为空
            if (uid.length() == 0) {
                // Reports 20002 to the listener passed in, not to the stored eventListener field.
                eventListener.eventListener(20002, "初始化参数缺失，请检查", null);
                return;
            } else {
                String requestUrl;
                // fls_isDebug defaults to true, so the test URL is used unless that public field
                // is changed.
                if (fls_isDebug) {
                    requestUrl = FlsUrls.FLS_TEST_URL.url;
                } else {
                    requestUrl = FlsUrls.FLS_URL.url;
                }
                // Values are appended as given. For channel c1, uid 42 and identifier AB12 this
                // gives requestUrl + "ch=c1&uid=42&udid=AB12".
                String url = requestUrl + "ch=" + fls_channelId + "&uid=" + uid + "&udid=" + fls_uuid;
                // 启动页面
                Intent intent = new Intent(fls_context, JYFLSWebViewActivity.class);
                Bundle bundle = new Bundle();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                intent.putExtra("url", url);
                intent.putExtra("title", fls_title);
                intent.putExtra("titleColor", fls_titleColor);
                intent.putExtra("themeColor", fls_themeColor);
                String themeColorHex = String.format("#%02x%02x%02x", Integer.parseInt(fls_red),
                        Integer.parseInt(fls_green), Integer.parseInt(fls_blue));
                Log.d(TAG, themeColorHex);
                intent.putExtra("themeColorHex", themeColorHex);
                intent.putExtra("sdkVersion", sdkVersion);
                fls_context.startActivity(intent);
            }
        } else {
            Log.d(TAG, "尚未初始化");
            // Until initSDK's package check succeeds, the caller gets 20001 and no page opens.
            eventListener.eventListener(20001, "SDK尚未初始化", null);
        }
    }

    /**
     * 获取设备标识符的工具类
     *
     */
    public static class DeviceIdentifier {

        /**
         * 获取Build的UUID
         * 
         * @return Build的UUID
         */
        private static String getBuildUuid() {
            // The UUID's most significant half is the hash of a fixed 7-character prefix followed
            // by one digit per Build field: the last digit of that field's length. The least
            // significant half is the serial's hash.
            try {
                String serial = Build.SERIAL;
                // Each term is a single digit from 0 to 9, so the string is always 15 characters;
                // a BOARD of length 13 contributes 3.
                String buildInfo = "3883756" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                        + Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10 + Build.ID.length() % 10
                        + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + serial.length() % 10;
                // The int hashes widen to long with sign extension before forming the UUID.
                return new UUID(buildInfo.hashCode(), serial.hashCode()).toString();
            } catch (Exception exception) {
                // A null field makes length() throw, which lands here and yields an empty string.
                exception.printStackTrace();
            }
            return "";
        }

        /**
         * 获取Device ID
         * 
         * @param context Context
         * @return DeviceID
         */
        private static String getTelephonyDeviceId(Context context) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone-state permission getDeviceId throws, and the catch returns an
                // empty string; a null result is filtered by the caller.
                return telephonyManager.getDeviceId();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }

        /**
         * 获取Android ID
         * 
         * @param context Context
         * @return AndroidID
         */
        private static String getAndroidId(Context context) {
            try {
                // Any failure yields an empty string, which getDeviceIdentifier skips.
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }

        /**
         * 获取序列号
         * 
         * @return 序列号
         */
        private static String getSerialNumber() {
            try {
                return Build.SERIAL;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }

        /**
         * 将byte数组转换为16进制字符串
         * 
         * @param bytes byte数组
         * @return 16进制字符串
         */
        private static String bytesToHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 255 maps a negative byte into 0 to 255, so -1 becomes "ff". A value
                // of 10 becomes "a" and is padded to "0a" below, giving two characters per byte.
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            // Bytes {-1, 10} end up as "FF0A"; Locale.CHINA fixes the casing rules regardless of
            // the device locale.
            return sb.toString().toUpperCase(Locale.CHINA);
        }

        /**
         * 将字符串转换为sha1字节数组
         * 
         * @param data 字符串
         * @return sha1字节数组
         */
        private static byte[] sha1Bytes(String data) {
            try {
                // Any failure returns an empty array, which bytesToHex turns into an empty string
                // that the caller treats as no result.
                MessageDigest sha = MessageDigest.getInstance("SHA1");
                sha.reset();
                byte[] sha1hash = data.getBytes("UTF-8");
                sha.update(sha1hash);
                return sha.digest();
            } catch (Exception exception) {
                return "".getBytes();
            }
        }

        /**
         * 获取设备标识符
         * 
         * 拼接已获取到的各项设备标识，计算sha1后返回
         * 
         * @param context Context
         * @return 设备标识符
         */
        public static String getDeviceIdentifier(Context context) {
            // Joins the non-empty telephony ID, Android ID, serial and Build UUID in that order,
            // with "|" after each of the first three. It then returns the SHA-1 of that text as 40
            // upper-case hex characters; with only Android ID x and UUID u, the text hashed is
            // "x|u".
            StringBuilder identifierBuilder = new StringBuilder();
            // 获取各项设备标识
            String deviceId = getTelephonyDeviceId(context);
            String androidId = getAndroidId(context);
            String serialNum = getSerialNumber();
            // Hyphens are removed so the Build UUID enters the hash as 32 hex characters.
            String uuid = getBuildUuid().replace("-", "");

            if (deviceId != null && deviceId.length() > 0) {
                identifierBuilder.append(deviceId).append("|");
            }
            if (androidId != null && androidId.length() > 0) {
                identifierBuilder.append(androidId).append("|");
            }
            if (serialNum != null && serialNum.length() > 0) {
                identifierBuilder.append(serialNum).append("|");
            }
            if (uuid != null && uuid.length() > 0) {
                identifierBuilder.append(uuid);
            }
            // 拼接，sha1加密，然后返回
            if (identifierBuilder.length() > 0) {
                // If nothing was collected, or hashing gave an empty string, a random hyphen-free
                // UUID is returned instead, so each such call gives a new value.
                try {
                    byte[] sha1 = sha1Bytes(identifierBuilder.toString());
                    String sha1String = bytesToHex(sha1);
                    if (sha1String != null && sha1String.length() > 0) {
                        return sha1String;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 如果以上步骤都没有获取到，则自己生成一个UUID
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

}
