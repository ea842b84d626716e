/*
 * Holds the user-version update endpoint URL, its reply message code and its cache key.
 */
package com.ixrenia.dubbing.logic;

public class UpdateUserVersionParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "updateVersionUser.action";
    public static final int WHAT = 10000;
    public static final String CACHEKEY = "updateVersionUser";
}
