/*
 * Holds the successful-pay query endpoint URL, its reply message code and cache key.
 */
package com.ixrenia.dubbing.logic;

public class QueryOrderSuccessParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "querySuccessPay.action";
    public static final int WHAT = 10041;
    public static final String CACHEKEY = "querySuccessPay";
}
