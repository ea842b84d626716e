/*
 * Holds the history-upload endpoint URL, its reply message code and its cache key.
 */
package com.ixrenia.dubbing.logic;

public class UploadHistoryParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "addHistory.action";
    public static final int WHAT = 10048;
    public static final String CACHEKEY = "addHistory";
}
