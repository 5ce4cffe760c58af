package com.lanvinix.wallet.pay;

public interface PayCallback {
    /**
     * 支付订单生成成功的回调
     *@param strPrivateOrderOid 支付订单号
     *@param fpayPrice 支付的价格
     */
    void onOrderCreated(String strPrivateOrderOid,float fpayPrice);

    /**
     * 调起支付前的回调
     *@param strOrderOid 订单号
     *@param payType 支付类型
     *@param fpayPrice 支付的价格
     */
    void onPayStarted(String strOrderOid,String payType,float fpayPrice);

    /**
     * 支付结果的回调
     *@param strOrderOid 订单号
     *@param bPayRlt 支付结果
     */
    void onPayResult(String strOrderOid, float payType, boolean bPayRlt, String message);

    /**
     * Carries only a message and no order id, so the failing order cannot be identified from this
     * call.
     */
    void onError(String message);
}
