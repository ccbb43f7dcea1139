/*
 * Holds the server addresses, page links and share-link prefixes the app uses. BASE_URL can be
 * replaced at launch through the baby.base.url system property, and the static block then prefixes
 * the three share paths with it once, when the class loads, so later changes to BASE_URL do not
 * reach them.
 */
package com.zalbera.baby.http;

public final class HttpConfig {

    /**
     * Read once when the class loads; it has to stay declared above the static block, because
     * static initializers run in text order and the block joins its current value.
     */
    public static String BASE_URL = System.getProperty("baby.base.url", "https://app.example");
    //测试环境
    public static final String HOST_TEST = "https://app.example";
    //生产环境
    public static final String HOST_PROD = "https://app.example";
    public static final String HOST_LOCAL = "http://192.168.1.36:8080";
    public static final long TIME_OUT = 3000;
    public static final String CACHE_POLICY = "";
    public static final String WEIDIAN_URL = "https://shop.example/";
    public static String WIKI_URL = "https://app.example/baike.html";//育婴百科页面
    public static String POLICYY_URL = "https://app.example/baby/index.html#/pp_agreement";
    public static String POINT_RULE_URL = "https://app.example/baby/index.html#/sharePointPromise";
    public static String PRIVACY_POLICY_URL = "https://app.example/baby/index.html#/privacy_agreement";
    public static String TERMS_POLICY_URL = "https://app.example/baby/index.html#/shareServerPromise";
    /**
     * Starts with the same value as WEIDIAN_URL; reassigning this field later does not change that
     * one.
     */
    public static String PARTNER_INTRO_URL = WEIDIAN_URL;
    public static String PARTNER_JOIN_URL = "https://partner.example/join";
    public static String FREECONSOLE_URL = "https://forms.example/f/freeconsole";

    public static String LIVE_SHARE_URL = "/baby/index.html#/shareLiveDoc/";
    public static String QA_SHARE_URL = "/baby/index.html#/shareAskDetail/";
    public static String BBS_SHARE_URL = "/baby/index.html#/shareCard/";


    static {
        LIVE_SHARE_URL = BASE_URL + LIVE_SHARE_URL;
        QA_SHARE_URL = BASE_URL + QA_SHARE_URL;
        BBS_SHARE_URL = BASE_URL + BBS_SHARE_URL;
    }


}
