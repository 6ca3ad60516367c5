/*
 * Builds the full request URLs used by the app from a single shared instance, alongside static
 * header names, share links and placeholder data. Each endpoint method appends a fixed path to
 * API_HOST(), which picks the custom host when one has been set and otherwise the built-in host,
 * then adds a trailing slash. Nothing is cached: the base is re-read on every call. A
 * setCustomHost call therefore changes every URL built after it. Some paths end in "/" or carry
 * format placeholders, so the caller must finish them before use.
 */
package com.code.family.tree.http;

import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;

public class UrlConfig {

    /**
     * Request header names paired with the values the app sends for them, version "1" and platform
     * "android".
     */
    public static final String HEADER_AUTH = "Authorization";
    public static final String HEADER_VER_KEY = "ver";
    public static final String HEADER_VER_VAL = "1";
    public static final String HEADER_PLATFORM_KEY = "platform";
    public static final String HEADER_PLATFORM_VAL = "android";

    /**
     * Ends with "inviterId=" so the inviter's id is concatenated directly onto it; unlike the two
     * links below it is not final and can be reassigned.
     */
    public static String shareInviteUserUrl = "https://www.familytree.example/register.html?inviterId=";   // 生成二维码地址
    public static final String shareLogoPath = "https://familytree.example/prod-api/profile/upload/logo.png";
    public static final String shareDownloadAppPath = "https://www.familytree.example/app.html";


    public static boolean IS_UI_TEMP_DATA = false;              // UI阶段的临时数据

    /**
     * Three fixed remote image addresses kept in a public array that any caller can overwrite.
     */
    public static String[] tempImgs = {
            "https://img.tukuppt.com/ad_preview/00/05/38/5c98d6d5ae2b7.jpg",
            "https://img95.699pic.com/photo/50045/2614.jpg_wh860.jpg",
            "https://img.tukuppt.com/ad_preview/00/05/55/5c98dad28387b.jpg"
    };

    /**
     * Created eagerly when the class loads; together with the private constructor this makes it
     * the only instance.
     */
    private static UrlConfig instances = new UrlConfig();

    /**
     * Returns the same object on every call, so a custom host set through it is seen by every
     * caller.
     */
    public static UrlConfig getInstances() {
        return instances;
    }

    private UrlConfig() {

    }


    /**
     * 自定义地址
     */
    private String customHost;

    /**
     * Takes effect for every URL built afterwards, because each builder reads customHost on each
     * call; setting null or a blank string falls back to host.
     */
    public void setCustomHost(String customHost) {
        this.customHost = customHost;
    }

    /**
     * 以下是固化的地址
     */
    private String host = "https://familytree.example/prod-api";

    /**
     * Returns only the built-in base, ignoring any custom host, and without the trailing slash
     * that API_HOST adds.
     */
    public String getHost() {
        return host;
    }

    /**
     * api服务器地址，设置了自定义地址时优先使用
     */
    public String API_HOST() {
        // Null, empty and whitespace-only values all count as unset, so the fixed host is used for
        // them.
        if (StringUtils.isNotBlank(customHost)) {
            // The slash is added here so every path below starts without one; for example a custom
            // host "X" gives "X/" and API_LOGIN then yields "X/login".
            return customHost + "/";
        }
        return host + "/";
    }


    //隐私声明
    public static String YINSI = "http://public.pages.example/app/yinsi.html?name=%E5%AE%B6%E5%9B%BD%E5%A4%A9%E4%B8%8B&gs=ExampleCo&tab=2";
    //协议
    public static String XIEYI = "http://public.pages.example/app/yinsi.html?name=家国天下&gs=ExampleCo&tab=1";


    /**
     * Public and not final, so other code can replace the download address at run time.
     */
    public static String DOWNLOAD_APK_URL = "https://download.familytree.example/familytree_android.apk";


    // 获取隐私协议
    public String api_get_private_data() {
        return API_HOST() + "app/privacy";
    }

    //  实名认证
    public String api_post_idno() {
        return API_HOST() + "genealogy/real/name/authentication";
    }

    // 获取实名认证状态
    public String api_get_idno() {
        return API_HOST() + "genealogy/real/name/authentication/authenticated";
    }

    //  获取广告允许的间隔
    public String api_get_ad_interval_min() {
        return API_HOST() + "system/config/configKey/AD_INTERVAL";
    }


    //  获取广告能获得的积分
    public String api_get_ad_point_num() {
        return API_HOST() + "system/config/configKey/POINT_LOOK_AD";
    }

    //  获取观看广告时能获取积分的最大次数
    public String api_get_ad_point_times_num() {
        return API_HOST() + "system/config/configKey/AD_POINT_TIMES";
    }

    //  查看广告并获取积分
    public String api_get_add_points() {
        return API_HOST() + "genealogy/member/ad/points";
    }

    //  获取我的余额
    public String api_get_my_money() {
        return API_HOST() + "genealogy/member/balance";
    }

    //  获取提现记录
    public String api_get_my_drawmoney_record() {
        return API_HOST() + "genealogy/withdrawal/list/personal";
    }

    //  提现
    public String api_post_withdrawal() {
        return API_HOST() + "genealogy/withdrawal";
    }

    //  获取某个商品的邮费
    public String api_get_postfee(int goodsId) {
        // The int id is appended in decimal, so goodsId 12 ends the URL with
        // "genealogy/goods/postage/12".
        return API_HOST() + "genealogy/goods/postage/" + goodsId;
    }

    //  获取签到配置
    public String api_get_sign_config() {
        return API_HOST() + "genealogy/sign/info";
    }

    //  获取邀请记录
    public String api_get_invite_list() {
        return API_HOST() + "genealogy/member/invite/list";
    }

    //  获取用户可送礼物数量
    public String api_get_num() {
        return API_HOST() + "genealogy/member/distribute/num";
    }

    //  获取邀请好友人数
    public String api_get_invite_num() {
        return API_HOST() + "genealogy/member/invite/num";
    }

    //  获取积分
    public String api_get_invite_jifen() {
        return API_HOST() + "genealogy/member/points";
    }

    //  获取今日获得的积分
    public String api_get_invite_jifen_today() {
        return API_HOST() + "genealogy/member/today/points";
    }

    //  获取公告列表
    public String api_get_notice_list() {
        return API_HOST() + "genealogy/notice/list/all";
    }

    //  获取公告详情
    public String api_get_notice_detail(int noticeId) {
        return API_HOST() + "genealogy/notice/" + noticeId;
    }

    //  提交反馈
    public String api_post_feedback() {
        return API_HOST() + "genealogy/feedback";
    }

    //  获取书籍列表
    public String api_get_book_list() {
        return API_HOST() + "genealogy/book/list/app";
    }

    //  获取某本书的章节目录
    public String api_get_bookchapter_list(int bookId) {
        return API_HOST() + "genealogy/book/list/chapter/" + bookId;
    }

    //  获取问题列表
    public String api_get_question_list() {
        return API_HOST() + "genealogy/question/list/app";
    }

    //  添加问题
    public String api_post_question_add() {
        return API_HOST() + "genealogy/question/add";
    }

    // 删除问题
    public String api_post_del_question(int questionId) {
        // Gives the question resource path with its id; whether it deletes depends on the HTTP
        // method the caller uses with it.
        return API_HOST() + "genealogy/question/" + questionId;
    }

    //  获取某个问题的回答列表
    public String api_get_answer_list(int questionId) {
        return API_HOST() + "genealogy/answer/list/" + questionId;
    }

    //  添加回答
    public String api_post_answer_add() {
        return API_HOST() + "genealogy/answer/add";
    }

    // 删除回答
    public String api_post_answer_del(int answerId) {
        return API_HOST() + "genealogy/answer/" + answerId;
    }

    //  获取签到记录
    public String api_get_sign_record() {
        return API_HOST() + "genealogy/sign/record";
    }

    //  签到
    public String api_post_sign_today() {
        return API_HOST() + "genealogy/sign";
    }

    //  分页获取大厅评论
    public String api_post_get_comment_page() {
        // The trailing slash leaves the URL incomplete; the caller appends the rest of the path.
        return API_HOST() + "genealogy/hall/comment/page/";
    }

    //  添加评论
    public String api_post_comment_add() {
        return API_HOST() + "genealogy/hall/comment/add";
    }

    //  获取商品分类
    public String api_get_shop_type() {
        return API_HOST() + "genealogy/category/tree";
    }

    // 获取大厅列表
    public String api_get_hall() {
        return API_HOST() + "genealogy/hall/list/app";
    }

    // 获取大厅详情
    public String api_get_hall_detail() {
        // Returns exactly the same string as api_del_hall below; the caller tells the two apart by
        // how it completes and sends the request.
        return API_HOST() + "genealogy/hall/";
    }

    // 删除大厅
    public String api_del_hall() {
        return API_HOST() + "genealogy/hall/";
    }

    // 新增大厅
    public String api_add_hall() {
        return API_HOST() + "genealogy/hall/add";
    }

    // 编辑大厅
    public String api_edit_hall() {
        return API_HOST() + "genealogy/hall/edit";
    }

    //  获取我的贡品
    public String api_get_my_gongpin() {
        return API_HOST() + "genealogy/tribute/list/my";
    }

    //  获取贡品列表
    public String api_get_my_gongpin_list() {
        return API_HOST() + "genealogy/tribute/list/my/detail";
    }

    //  使用贡品
    public String api_post_use_my_gongpin() {
        return API_HOST() + "genealogy/tribute/use";
    }

    //  获取贡品大厅使用情况
    public String api_get_hall_gongpin_status() {
        return API_HOST() + "genealogy/tribute/use/list";
    }

    // 进入大厅
    public String api_post_enter_hall() {
        // Ends in "/", so the caller must append the rest of the path.
        return API_HOST() + "genealogy/hall/visit/";
    }

    // 获取首页大厅列表
    public String api_get_index_hall_list() {
        return API_HOST() + "genealogy/hall/list/index/app";
    }


    //   通用广告
    public String API_GET_BANNER() {
        return API_HOST() + "genealogy/banner/list/all";
    }

    //   用户个人信息
    public String API_GET_USER_INFO() {
        return API_HOST() + "genealogy/member/info";
    }

    //   上传头像
    public String API_ADD_USER_AVATAR() {
        return API_HOST() + "genealogy/member/avatar";
    }

    //   通用图片上传
    public String api_upload_img() {
        return API_HOST() + "file/upload";
    }

    //   更新用户信息
    public String api_edit_user_info() {
        return API_HOST() + "genealogy/member/edit/info";
    }

    //   获取某姓氏在省份的分布情况
    public String api_get_location_surname() {
        return API_HOST() + "genealogy/member/distribution";
    }

    //   获取姓氏数量
    public String api_get_count_surname() {
        return API_HOST() + "genealogy/member/count";
    }

    //   登录接口
    public String API_LOGIN() {
        return API_HOST() + "login";
    }

    //   短信登录
    public String API_LOGIN_SMS() {
        return API_HOST() + "app/login/sms";
    }

    //   获取所有商品列表
    public String API_SHOP_LIST() {
        return API_HOST() + "genealogy/goods/list/app";
    }

    //  获取模块列表
    public String API_MODULE_LIST() {
        return API_HOST() + "genealogy/modular/list";
    }

    //   获取所有姓氏列表
    public String API_GET_SURNAME_LIST() {
        return API_HOST() + "genealogy/culture/list/all";
    }

    //   获取指定姓氏的内容
    public String api_get_surname_detail() {
        // Ends in "/", so the caller appends the surname's part of the path.
        return API_HOST() + "genealogy/culture/";
    }

    //   创建订单
    public String API_CREATE_ORDER() {
        return API_HOST() + "genealogy/order";
    }

    //   分页获取个人订单列表
    public String API_GET_ORDER() {
        // Holds two %s placeholders meant for String.format, page number first and page size
        // second; formatting with 1 and 20 gives "...?pageNum=1&pageSize=20".
        return API_HOST() + "genealogy/order/list/personal?pageNum=%s&pageSize=%s";
    }

    //   微信支付
    public String api_post_wx() {
        return API_HOST() + "pay/wx";
    }

    //   积分购买
    public String api_post_jifen() {
        return API_HOST() + "pay/points";
    }

    //   取消订单
    public String API_CANCEL_ORDER() {
        // Like api_receipt_order below, this ends in "/" and needs the order part appended by the
        // caller.
        return API_HOST() + "genealogy/order/cancel/";
    }

    //   确认收货
    public String api_receipt_order() {
        return API_HOST() + "genealogy/order/receipt/";
    }

    //   增加地址
    public String api_add_address() {
        return API_HOST() + "genealogy/address/add";
    }

    //   编辑地址
    public String api_edit_address() {
        return API_HOST() + "genealogy/address/edit";
    }

    //   获取地址列表
    public String api_get_address() {
        return API_HOST() + "genealogy/address/list";
    }

    //   获取登录用户家谱树
    public String api_get_my_tree() {
        return API_HOST() + "genealogy/member/family";
    }

    //   获取登录用户家谱列表
    public String api_get_my_list() {
        return API_HOST() + "genealogy/member/family/list";
    }

    //   获取其他用户家谱树
    public String api_get_other_tree() {
        // Both "someone" paths end in "/"; FamilyMyMemberListFragment appends a member id to the
        // list variant.
        return API_HOST() + "genealogy/member/family/someone/";
    }

    //   获取其他用户家谱列表
    public String api_get_other_list() {
        return API_HOST() + "genealogy/member/family/someone/list/";
    }

    //   新增成员
    public String api_add_member() {
        return API_HOST() + "genealogy/member/add";
    }

    //   编辑成员
    public String api_edit_member() {
        return API_HOST() + "genealogy/member/edit";
    }

    //   删除成员
    public String api_del_member() {
        // Shares its prefix with the add and edit paths, but ends in "/" so the caller appends
        // what follows.
        return API_HOST() + "genealogy/member/";
    }

    //   获取同省家谱列表
    public String api_loc_member_list() {
        return API_HOST() + "genealogy/member/distribution/list";
    }

    //   首页获取姓氏动态列表
    public String api_get_index_culture() {
        return API_HOST() + "genealogy/culture/list/index/app";
    }

    //   删除收货地址
    public String api_del_address(String addressId) {
        // The id is concatenated as given, so a null addressId produces the literal text "null" in
        // the path.
        return API_HOST() + "genealogy/address/" + addressId;
    }


    //图片前缀
    public String API_OA_IMG_BASE() {
        // Unlike API_HOST this returns the base without a trailing slash, so image paths joined to
        // it must supply their own; it also writes a debug log line on each call while a custom
        // host is set.
        if (StringUtils.isNotBlank(customHost)) {
            DebugUtil.debug("evmelin", "设置过了host：使用自定义");
            return "" + customHost;
        }
        return "" + host;
    }

    //获取验证码
    public String API_GET_CODE() {
        return API_HOST() + "app/sms";
    }

    //检查验证码
    public String API_VERIFY_CODE() {
        return API_HOST() + "person/checkVerifyCode";
    }

    //注册
    public String API_REGISTER() {
        return API_HOST() + "person/register";
    }

    //检查版本
    public String API_LAST_VERSION() {
        return API_HOST() + "app/update";
    }

    //重置密码
    public String API_RESET_PASSWORD() {
        return API_HOST() + "person/resetPassword";
    }

    //修改密码
    public String API_CHANGE_PASSWORD() {
        return API_HOST() + "person/changePassword";
    }

    //将消息都标记为已读
    public String API_READMESSAGE() {
        // These last endpoints sit directly under the base rather than under "genealogy/",
        // matching the other "person" paths above.
        return API_HOST() + "messageController/readMessage";
    }

    //获取二维码
    public String API_QRCODE() {
        return API_HOST() + "QRCode/getIdentityCode";
    }

    //获取图片配置
    public String API_PIC_CONFIG() {
        return API_HOST() + "person/getPictureConfigure";
    }


}
