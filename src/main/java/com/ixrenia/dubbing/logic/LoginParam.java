/*
 * Holds the login-or-register endpoint, its message code and the user_info cache key.
 */
package com.ixrenia.dubbing.logic;

public class LoginParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "loginOrRegisterUser.action";
    public static final int WHAT = 10000;
    public static final String CACHEKEY = "user_info";
}
