/*
 * Collects message what codes as named constants, one per request type. The values repeat the WHAT
 * fields of the matching param classes. For example, GETUSERINFOPARAM_WHAT and
 * GetUserInfoParam.WHAT are both 10037. The numbers are neither in order nor contiguous, so look a
 * code up by name, not by position.
 */
package com.ixrenia.dubbing.logic;

public interface ParamWhat {

    public static final int LOGINPARAM_WHAT = 10000;

    public static final int REQUEST_CODE_WHAT = 10001;

    public static final int SYNCHECKALLPARAM_WHAT = 10002;

    public static final int POSTHISTORYPARAM_WHAT = 10003;

    public static final int UPLOADPARAM_WHAT = 10004;

    public static final int FEEDBACKPARAM_WHAT = 10013;

    public static final int RECOMMENDPARAM_WHAT = 10006;

    public static final int APPROVEPARAM_WHAT = 10008;

    public static final int DELETEDHISTORYPARAM_WHAT = 10022;

    public static final int DATACOVERPARAM_WHAT = 10023;

    public static final int GETAPPROVALPARAM_WHAT = 10024;

    public static final int APPROVALARTICLEPARAM_WHAT = 10025;

    public static final int GETRANDOMRECOMMENDPARAM_WHAT = 10026;

    public static final int GETSHORTARTICLELISTPARAM_WHAT = 10027;

    public static final int APPROVESHORTARTICLEPARAM_WHAT = 10028;

    public static final int COLLECTSHORTARTICLEPARAM_WHAT = 10029;

    public static final int GETSHORTARTICLECONTENTPARAM_WHAT = 10030;

    public static final int DELETEMYCONTRIBUTIONPARAM_WHAT = 10031;

    public static final int GETCOLLECTIONSHORTARTICLEPARAM_WHAT = 10032;

    public static final int FILEPERMISSIONCONTROLLERPARAM_WHAT = 10033;

    public static final int PAYCHECKPARAM_WHAT = 10036;

    /**
     * PersonFragment.handleUiMessage compares msg.what with GetUserInfoParam.WHAT, which holds
     * this same number. The two values must change together.
     */
    public static final int GETUSERINFOPARAM_WHAT = 10037;

    public static final int VIPSETPARAM_WHAT = 10038;

    public static final int CREATEORDERPARAM_WHAT = 10039;

    public static final int PAYITEMPARAM_WHAT = 10040;

    public static final int QUERYORDERSUCCESSPARAM_WHAT = 10041;

    public static final int UPDATEUSERCOUNTPARAM_WHAT = 10042;

    public static final int GETUNEXPIREDPAYPARAM_WHAT = 10043;

    public static final int GETSPEECHSYNTHESISPARAM_WHAT = 10046;

    public static final int CREATESTORYPARAM_WHAT = 10047;

    public static final int UPLOADHISTORYPARAM_WHAT = 10048;

    public static final int GETALIYUNOSSPARAM_WHAT = 10049;

    public static final int CONTRIBUTEARTICLEPARAM_WHAT = 100016;

    public static final int GETMYCONTRIBUTIONPARAM_WHAT = 10017;

    public static final int UPDATECHECKPARAM_WHAT = 10018;

    public static final int ISVERIFYEMAILPARAM_WHAT = 10019;

    public static final int GETVERIFYCODEPARAM_WHAT = 10020;

    public static final int VERIFYEMAILPARAM_WHAT = 10021;

    public static final int GETCOLLECTIONSPARAM_WHAT = 10009;

    public static final int COLLECTPARAM_WHAT = 10007;
}
