package com.ralvavel.usercenter.interfaces;

import com.ralvavel.usercenter.entity.PayResultEntity;

/**
 * 支付结果监听
 */

public interface PayListener {
    /**
     * 充值成功
     */
    void onPaySuccess(PayResultEntity resultEntity);

    /**
     * 充值异常
     */
    void onPayFailure(PayResultEntity resultEntity);
}
