/*
 * Holds the OSS-user endpoint URL on the project base, its message code and cache key.
 */
package com.ixrenia.dubbing.logic;

public class GetAliyunOSSParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "getAliyunOSSUser.action";
    public static final int WHAT = 10049;
    public static final String CACHEKEY = "getAliyunOSSUser";
}
