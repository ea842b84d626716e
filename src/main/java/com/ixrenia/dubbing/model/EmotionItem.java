/*
 * Holds one emotion's names, image resource, example text and selection flag.
 */
package com.ixrenia.dubbing.model;

/**
 * 情绪数据类
 */
public class EmotionItem {
    public String cnName;
    public String codeName;
    public int resId;
    public String example;
    public boolean isSelected;
}
