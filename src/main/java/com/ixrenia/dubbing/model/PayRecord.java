/*
 * Holds one payment record: the user, pay type, price, pay and expiry times, and an expired flag.
 */
package com.ixrenia.dubbing.model;

/**
 * 支付记录类
 */
public class PayRecord {
    public String userid;
    public int payType;//0:剩余音频秒数，1:包月,2:包年
    public String paydate;
    public String paytime;
    public String expireddate;
    public String expiredtime;
    public float payPrice;
    public int expired;

}
