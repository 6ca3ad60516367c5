/*
 * Persists small pieces of app state through PreferenceUtils, each under its own key: the login
 * token and user JSON, banner JSON, a custom server address, a push client id, ad counters, goods
 * types, a first-use flag and an id flag. Goods types are also mirrored in
 * SystemApplication.respShopType, so reads after a save skip parsing. clearCacheUserInfo resets
 * only the session-related keys; SystemApplication.reLoginOaNotShow calls it when sending the user
 * back to login.
 */
package com.code.family.tree.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.bean.UserOa;
import com.code.family.tree.bean.resp.RespShopType;
import com.code.family.tree.start.SystemApplication;
import com.google.gson.Gson;
import com.evmelin.appdevcore.utils.StringUtils;

public class CacheSpUtil {

    private static final String PUSH_CID = "push_cid";


    private static final String BANNER_DATA = "banners_data";

    public static final String USER_INFO_JY_CACHE = "user_info_jy_cache";

    public static final String USER_INFO_JY_TOKEN = "token";

    private static final String server_port = "custom_server_port";


    private static final String AD_TODAY_TIMES = "ad_today_times";
    private static final String AD_TOTAL_TIMES = "ad_total_times";
    private static final String AD_INVAL_MINS = "ad_inval_mins";

    private static final String GOOD_TYPE_DATA = "good_type_data";

    private static final String ID_IS_HAS_IDNO = "id_is_has_idno";

    public static void saveAccountInfo(String number, String pass){
    }

    /**
     * -1 means nothing was ever saved; saveIsHasId stores 1 for true and 0 for false.
     */
    public static int getIsHasId(Context context){
        return PreferenceUtils.getPrefInt(context, ID_IS_HAS_IDNO, -1);
    }

    public static void saveIsHasId(Context context, boolean isHasId){
        PreferenceUtils.setPrefInt(context, ID_IS_HAS_IDNO, isHasId? 1: 0);
    }

    public static int getAdTodayTimes(Context context){
        // The stored value has the form "<today>_<count>", written by setAdTodayTimes. The count
        // is returned only when the date part equals DateUtil.getTodayStr(), so a count from an
        // earlier day reads as 0, and so does a value that fails to parse.
        String todayInfo = PreferenceUtils.getPrefString(context, AD_TODAY_TIMES, "");
        if (StringUtils.isBlank(todayInfo))
            return 0;
        try{
            String todayStr = DateUtil.getTodayStr();
            String date = todayInfo.split("_")[0];
            String times = todayInfo.split("_")[1];
            if (todayStr.equals(date)){
                return Integer.parseInt(times);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static int getAdTotalTimes(Context context){
        return  PreferenceUtils.getPrefInt(context, AD_TOTAL_TIMES, 0);
    }

    public static int getAdInvalMins(Context context){
        return  PreferenceUtils.getPrefInt(context, AD_INVAL_MINS, 0);
    }

    /**
     * Adds one to today's count, or writes a count of 1 when nothing is stored or the stored date
     * is another day. E.g. with today's string D, "D_2" becomes "D_3", while an entry from a
     * previous day becomes "D_1".
     */
    public static void setAdTodayTimes(Context context){
        String todayStr = DateUtil.getTodayStr();
        String todayInfo = PreferenceUtils.getPrefString(context, AD_TODAY_TIMES, "");
        try{
            if (StringUtils.isNotBlank(todayInfo)){
                String date = todayInfo.split("_")[0];
                String times = todayInfo.split("_")[1];
                if (todayStr.equals(date)){
                    int todayTimes = Integer.parseInt(times);
                    PreferenceUtils.setPrefString(context, AD_TODAY_TIMES, todayStr + "_" + (todayTimes + 1));
                }else{
                    PreferenceUtils.setPrefString(context, AD_TODAY_TIMES, todayStr + "_" + 1);
                }
            }else{
                PreferenceUtils.setPrefString(context, AD_TODAY_TIMES, todayStr + "_" + 1);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Zero and negative values are ignored, keeping the stored value; a key never set reads as 0.
     */
    public static void setAdTotalTimes(Context context, int times){
        if (times > 0)
            PreferenceUtils.setPrefInt(context, AD_TOTAL_TIMES, times);
    }

    public static void setAdInvalMins(Context context, int times){
        if (times > 0)
            PreferenceUtils.setPrefInt(context, AD_INVAL_MINS, times);
    }

    /**
     * Null is ignored. The preference holds respShopType.toString(), which getGoodTypes later
     * parses with JSON.parseObject, so reading back from preferences works only if toString yields
     * JSON.
     */
    public static void saveGoodTypes(Context context, RespShopType respShopType){
        if (respShopType != null){
            SystemApplication.getInstance().respShopType = respShopType;
            PreferenceUtils.setPrefString(context, GOOD_TYPE_DATA, respShopType.toString());
        }
    }

    /**
     * The in-memory copy wins. Otherwise the stored text is parsed on each call without filling
     * the memory copy, and null is returned when nothing is stored.
     * SystemApplication.getInstance() must be non-null, i.e. onCreate must already have run.
     */
    public static RespShopType getGoodTypes(Context context){
        RespShopType respShopType = SystemApplication.getInstance().respShopType;
        if (respShopType != null)
            return respShopType;
        String typeStr = PreferenceUtils.getPrefString(context, GOOD_TYPE_DATA, "");
        if (StringUtils.isNotBlank(typeStr)){
            return JSON.parseObject(typeStr, RespShopType.class);
        }
        return null;
    }

    public static void clearCustomServerPort(Context context){
        PreferenceUtils.setPrefString(context, server_port, "");
    }

    public static void saveCustomServerPort(Context context, String hostName, String portStr){
        if (StringUtils.isBlank(hostName))
            return;
        String customAddress = hostName;
        if (!customAddress.startsWith("http"))
            customAddress = "http://" + customAddress;
        customAddress = customAddress + ":" + portStr;
        PreferenceUtils.setPrefString(context, server_port, customAddress);
    }

    public static String getCustomServerPort(Context context){
        return PreferenceUtils.getPrefString(context, server_port, "");
    }


    /**
     * Blank ids are ignored, so the previously stored id stays.
     */
    public static void savePushCid(Context context, String cid){
        if (StringUtils.isNotBlank(cid))
            PreferenceUtils.setPrefString(context, PUSH_CID, cid);
    }

    public static String getPushCid(Context context){
        return PreferenceUtils.getPrefString(context, PUSH_CID, "");
    }

    public static final String USER_INFO_JY_FIRST_USE = "user_info_jy_first_use";
    //第一次使用默认为true
    public static boolean isFirstUseShowGuid(Context context) {
        return PreferenceUtils.getPrefBoolean(context, USER_INFO_JY_FIRST_USE, true);
    }

    /**
     * From now on isFirstUseShowGuid returns false.
     */
    public static void setFirstUseShowGuid(Context context) {
        PreferenceUtils.setPrefBoolean(context, USER_INFO_JY_FIRST_USE, false);
    }

    /**
     * Returns null when nothing is stored or the stored text cannot be parsed as UserOa JSON.
     */
    public static UserOa getCacheUserInfo(Context context){
        String userJson = PreferenceUtils.getPrefString(context, USER_INFO_JY_CACHE, "");
        if (StringUtils.isBlank(userJson))
            return null;
        try {
            return new Gson().fromJson(userJson, UserOa.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveCacheUserInfo(Context context, String userInfo){
        try{
            PreferenceUtils.saveStringSp(context, USER_INFO_JY_CACHE, userInfo);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void saveCacheBanners(Context context, String bannerJson){
        try{
            PreferenceUtils.saveStringSp(context, BANNER_DATA, bannerJson);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String getCacheBanners(Context context){
        try{
            // Returns null only when the key was never written.
            return PreferenceUtils.getPrefString(context, BANNER_DATA, null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getCacheUserToken(Context context){
        try{
            // Returns null only when the key was never written.
            return PreferenceUtils.getPrefString(context, USER_INFO_JY_TOKEN, null);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void saveCacheUserToken(Context context, String token){
        try{
            PreferenceUtils.saveStringSp(context, USER_INFO_JY_TOKEN, token);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Blanks the token, user JSON, banners and custom server address. The push id, ad counters,
     * goods types (both stored and in memory), first-use flag and id flag are kept.
     */
    public static void clearCacheUserInfo(Context context){
        saveCacheUserToken(context, "");
        saveCacheUserInfo(context, "");
        saveCacheBanners(context, "");
        clearCustomServerPort(context);
    }

    /**
     * Callback pair for a user-info lookup: onSuccess receives the user info as JSON text, and
     * onFailed receives an error code and a message.
     */
    public interface OnGetUserInfoListener{

        void onSuccess(String userInfoJson);

        void onFailed(String errorCode, String msg);
    }
}
