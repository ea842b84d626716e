/*
 * Wraps a payment order for one of two platforms, named by payPlatform. It also holds constants
 * for pay types, subject types and platform names.
 */
package com.ixrenia.dubbing.model;

/**
 * 订单信息
 */
public class OrderInfo {
    public static final int TYPE_PAY_TEST = 0;//内测用户
    public static final int TYPE_PAY_RELEASE = 1;//正式用户
    /**
     * Subject-type codes reuse the values 0 and 1 of the pay-type codes, so a value's meaning
     * depends on which field it is compared with.
     */
    public static final int TYPE_PAY_SUBJECT_COUNT = 0;//次数
    public static final int TYPE_PAY_SUBJECT_MONTH = 1;//包月
    public static final int TYPE_PAY_SUBJECT_YEAR = 2;//包年
    public static final int TYPE_PAY_SUBJECT_FOREVER = 3;//永久
    public static final int TYPE_PAY_SUBJECT_NEW_USER = 4;//新用户
    public static final String TYPE_PLATFORM_ALIPAY = "alipay";
    public static final String TYPE_PLATFORM_WECHAT = "wechat";
    public String payPlatform;
    public AlipayOrderInfo alipayOrderInfo;
    public WechatPayOrderInfo wechatPayOrderInfo;

}
