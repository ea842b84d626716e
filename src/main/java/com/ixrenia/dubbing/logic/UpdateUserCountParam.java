/*
 * Holds the user-count update endpoint URL, its reply message code and cache key.
 */
package com.ixrenia.dubbing.logic;

public class UpdateUserCountParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "updateCountUser.action";
    public static final int WHAT = 10042;
    public static final String CACHEKEY = "updateCountUser";
}
