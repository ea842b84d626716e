/*
 * Holds the speech-synthesis device endpoint URL, its reply message code and its cache key.
 */
package com.ixrenia.dubbing.logic;

public class GetSpeechSynthesisParam {
    public static final String URL = BaseParam.DOMAIN_API_PROJECT + "getSpeechSynthesisDevice.action";
    public static final int WHAT = 10046;
    public static final String CACHEKEY = "getSpeechSynthesisDevice";
}
