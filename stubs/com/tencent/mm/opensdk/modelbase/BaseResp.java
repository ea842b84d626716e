/*
 * Stand-in for WeChat's pay client (billing): a response; errCode 0 is paid, -2 is not.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
