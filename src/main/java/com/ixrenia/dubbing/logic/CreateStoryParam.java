/*
 * Holds the story-creation endpoint on its own host, not built on BaseParam's base URL.
 */
package com.ixrenia.dubbing.logic;

public class CreateStoryParam {
    public static final String URL = "https://story.example/service/createStoryAIChat.action";
    public static final int WHAT = 10047;
    public static final String CACHEKEY = "createStory";
}
