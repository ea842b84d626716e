/*
 * Holds the device update-check endpoint URL, its message code and update_check cache key.
 */
package com.ixrenia.dubbing.logic;

public class UpdateCheckParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "updatecheckDevice.action";
    public static final int WHAT = 10018;
    public static final String CACHEKEY = "update_check";
}
