/*
 * Holds the region and key for the speech synthesis service.
 */
package com.ixrenia.dubbing.model;

/**
 * 语音合成服务的Key
 */
public class SpeechSynthesisKey {

    public String region;
    public String key;
}
