/*
 * Adds a payment type code and an order string to the base Order fields.
 */
package com.ixrenia.dubbing.model;

/**
 * 订单信息
 */
public class AlipayOrderInfo extends Order {
    public int typePay;
    public String orderInfoString;
}
