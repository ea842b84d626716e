/*
 * Holds the pay-items endpoint URL, its reply message code and its cache key.
 */
package com.ixrenia.dubbing.logic;

public class PayItemParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "getItemsPay.action";
    public static final int WHAT = 10040;
    public static final String CACHEKEY = "getItemsPay";
}
