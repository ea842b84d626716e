/*
 * Holds the fields of a payment order: identifiers, subject, price, status, times, platform and
 * channel. The Alipay and WeChat order types extend it.
 */
package com.ixrenia.dubbing.model;

/**
 * 订单信息
 */
public class Order {
    public int id;
    public String userId;
    public String orderNo;
    public String tradeNo;
    public String subject;
    public int subjectType;
    public float price;
    public int payStatus;
    public String createTime;
    public String expireTime;
    public String payPlatform;
    public String channel;
}
