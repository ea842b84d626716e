/*
 * Holds the order-creation endpoint URL, its reply message code and its cache key.
 */
package com.ixrenia.dubbing.logic;

public class CreateOrderParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "createOderPay.action";
    public static final int WHAT = 10039;
    public static final String CACHEKEY = "createOderPay";
}
