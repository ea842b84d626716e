/*
 * Holds the user-info endpoint; PersonFragment matches its WHAT against incoming reply messages.
 */
package com.ixrenia.dubbing.logic;

public class GetUserInfoParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "queryInfoUser.action";
    public static final int WHAT = 10037;
    public static final String CACHEKEY = "queryInfoUser";
}
