/*
 * Extends Order with a pay-type code and the partner, prepay, package, nonce, timestamp and
 * signature fields of a WeChat payment.
 */
package com.ixrenia.dubbing.model;

/**
 * 订单信息
 */
public class WechatPayOrderInfo extends Order {
    public int typePay;//0为内测用户，非0为正式用户
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
