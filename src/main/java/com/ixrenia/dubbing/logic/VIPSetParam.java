/*
 * Holds the VIP-set pay endpoint URL, its reply message code and cache key.
 */
package com.ixrenia.dubbing.logic;

public class VIPSetParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "vipSetPay.action";
    public static final int WHAT = 10038;
    public static final String CACHEKEY = "vipSetPay";
}
