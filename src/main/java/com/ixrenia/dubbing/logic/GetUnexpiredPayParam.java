/*
 * Holds the unexpired-pay-record endpoint URL, its reply message code and its cache key.
 */
package com.ixrenia.dubbing.logic;

public class GetUnexpiredPayParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "getUnExpiredRecordPay.action";
    public static final int WHAT = 10043;
    public static final String CACHEKEY = "getUnExpiredRecordPay";
}
