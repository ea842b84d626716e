/*
 * Stand-in for UMeng's sign-in SDK: its configuration.
 */
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
