/*
 * Holds the pay-check endpoint URL, its reply message code and cache key.
 */
package com.ixrenia.dubbing.logic;

public class PayCheckParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "checkPay.action";
    public static final int WHAT = 10036;
    public static final String CACHEKEY = "checkPay";
}
