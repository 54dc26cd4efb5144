/*
 * Starts payments through ZHLogin.doPay and turns each PayResultEntity callback into the adapter's
 * PayResult, which goes to ICommonListener.onPayFinished on both success and failure. Both methods
 * fill a Bundle with the same five keys (type, propID, serior, price, priceName) and leave the
 * keys that do not apply as empty strings. Prop payments copy the order details back from the
 * returned entity. Money payments rebuild them from the request arguments and
 * PlatmInfo.chanAppVerSeq. The two paths map type and code differently, so the same outcome can
 * produce different results on each path.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.os.Bundle;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.galtavia.android.commonadapter.entities.PayResult;
import com.galtavia.android.commonadapter.iwidgets.IZHStoreKit;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

/**
 * 支付实现接口
 */
public class ZHRTStorekit implements IZHStoreKit {

    @Override
    public void paymentWithCPOrderid(Activity context, final String CPOrderid, String propCode, final ICommonListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);// 1：金额支付 2：道具支付
        bundle.putString("propID", propCode);// 道具编号
        bundle.putString("serior", CPOrderid);// cp流水号ID
        // Price and name stay empty for a prop payment, and the amount reported later is read from
        // the entity's getGoodsMoney in the callback.
        bundle.putString("price", ""); // 支付金额
        bundle.putString("priceName", ""); // 产品名称
        ZHLogin.doPay(context, bundle, new PayListener() {
            @Override
            public void onPaySuccess(PayResultEntity payRusult) {
                PayResult payresult = new PayResult();
                payresult.setChanAppVerSeq(payRusult.getChanAppVerSeq());
                // Success is code 1, the only value PayResult.toString labels as 成功.
                payresult.setCode(1);
                payresult.setGoodsMoney(payRusult.getGoodsMoney());
                payresult.setPropId(payRusult.getPropId());
                payresult.setSerial(payRusult.getSerial());
                // 0 保持为 0，1 和 7 映射为 1，其余映射为 2
                if (payRusult.getType() == 0) {
                    payresult.setType(0);
                } else if (payRusult.getType() != 1 && payRusult.getType() != 7) {
                    payresult.setType(2);
                } else {
                    payresult.setType(1);
                }
                listener.onPayFinished(payresult);
            }

            @Override
            public void onPayFailure(PayResultEntity payRusult) {
                PayResult payresult = new PayResult();
                payresult.setChanAppVerSeq(payRusult.getChanAppVerSeq());
                // Failure is always code -1 here whatever the entity reports, unlike the money
                // path, which reads getState.
                payresult.setCode(-1);
                payresult.setGoodsMoney(payRusult.getGoodsMoney());
                payresult.setPropId(payRusult.getPropId());
                payresult.setSerial(payRusult.getSerial());
                // Same type mapping as the success branch, so an entity type 0 stays 0 and type 3
                // becomes 2 on failure too.
                if (payRusult.getType() == 0) {
                    payresult.setType(0);
                } else if (payRusult.getType() != 1 && payRusult.getType() != 7) {
                    payresult.setType(2);
                } else {
                    payresult.setType(1);
                }
                listener.onPayFinished(payresult);
            }
        });
    }

    @Override
    public void paymentWithMoney(Activity context, final String cpOrderid, String productName, final String money, final ICommonListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);// 1：金额支付 2：道具支付
        bundle.putString("price", money);// 支付金额
        bundle.putString("propID", "");// 道具编号
        bundle.putString("priceName", productName); // 产品名称
        bundle.putString("serior", cpOrderid);// cp流水号ID
        ZHLogin.doPay(context, bundle, new PayListener() {
            @Override
            public void onPaySuccess(PayResultEntity payResultEntity) {
                PayResult payResult = new PayResult();
                // The version sequence comes from the static PlatmInfo field rather than the
                // entity, and propId is null for money payments.
                payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
                // money must be a whole-number string such as "6". A value like "6.00" makes
                // parseInt throw before the listener is called.
                payResult.setGoodsMoney(Integer.parseInt(money));
                payResult.setPropId(null);
                payResult.setSerial(cpOrderid);
                payResult.setCode(1);
                // Unlike the prop path, types 0 and 7 get no special handling: any type other than
                // 1 becomes 2, so 0 becomes 2.
                payResult.setType(payResultEntity.getType() != 1 ? 2 : 1);
                listener.onPayFinished(payResult);
            }

            @Override
            public void onPayFailure(PayResultEntity payResultEntity) {
                PayResult payResult = new PayResult();
                payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
                payResult.setGoodsMoney(Integer.parseInt(money));
                payResult.setPropId(null);
                payResult.setSerial(cpOrderid);
                // The failure code comes from the entity's state string. "1" is rewritten to -1 so
                // a failure never carries the success code, and another numeric state such as "-2"
                // passes through unchanged. A null or non-numeric state makes parseInt throw.
                String code = payResultEntity.getState();
                if ("1".equals(code)){
                    code = "-1";
                }
                payResult.setCode(Integer.parseInt(code));
                payResult.setType(payResultEntity.getType() == 1 ? 1 : 2);
                listener.onPayFinished(payResult);
            }
        });
    }

}
