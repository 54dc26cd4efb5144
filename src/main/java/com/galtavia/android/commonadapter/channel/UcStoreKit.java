/*
 * Handles payments through two routes: an in-house route through ZHLogin.doPay, and a channel
 * route that first creates an order on the account server and then opens the cn.uc.paysdk
 * SDKCore.pay screen. paymentWithCPOrderid finds the prop in the cached goods list and reads its
 * charge choice. A single choice runs one route; a two-entry choice runs the first route and falls
 * back to the other when the result code is not 1. SDKCore callbacks are posted as Object arrays
 * to the shared handler, which builds the PayResult and calls the listener. paymentWithMoney skips
 * the goods lookup and always uses the in-house route with an explicit price.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.GameTotalGoogsInfo;
import com.ralvavel.usercenter.entity.GoodInfo;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.galtavia.android.commonadapter.ZHOpenLoginManager;
import com.galtavia.android.commonadapter.entities.PayResult;
import com.galtavia.android.commonadapter.iwidgets.IZHStoreKit;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.JSONParseUtil;
import com.galtavia.android.commonadapter.utils.MetaDataUtils;
import com.galtavia.android.commonadapter.utils.SDKUtil;
import com.galtavia.android.commonadapter.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UcStoreKit implements IZHStoreKit {
	/*
	 * charge choice
	 */
	public final static String CHARGECHOICE_VELNEVIA = "1";
	/**
	 * Charge-choice codes are matched against the first entry of a goods item's comma-separated
	 * charge choice: "1" selects doVelneVia and "2" selects doChannelPay.
	 */
	public final static String CHARGECHOICE_CHANNEL = "2";

	protected static final String TAG = "UcStoreKit";
	/**
	 * msg.obj is an Object array whose slot order must match the arrays built in doChannelPay:
	 * activity, listener, SDKError or Response, prop code, cp order id, integer amount.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Expects an array of [Activity, message] and shows the message as a long toast.
			case 10000: {
				Object[] initObj = (Object[]) msg.obj;
				Activity initContext = (Activity) initObj[0];
				String initMsg = String.valueOf(initObj[1]);
				ToastUtil.showLong(initContext, initMsg);
				break;
			}
			case 20000: {
				Object[] payErrorObj =  (Object[]) msg.obj;
				Activity payErrorContext = (Activity)payErrorObj[0];
				ICommonListener payErrorListener = (ICommonListener)payErrorObj[1];
				// 获取错误信息
				String payErrorMsg="";
				SDKError sdkError = (SDKError)payErrorObj[2];
				// Error code 4 gets the user-cancelled text and any other code gets the generic
				// failure text; in both cases the listener receives code -1 with type 2.
				if(sdkError.getCode()==4){
					payErrorMsg = "支付失败，用户取消支付";
				}else{
					payErrorMsg = "支付失败";
				}
				String payErrorPropCode = String.valueOf(payErrorObj[3]);
				String payErrorCpOrderId = String.valueOf(payErrorObj[4]);
				// The amount was boxed from an int in doChannelPay, so String.valueOf followed by
				// parseInt restores the same number, e.g. 600 -> "600" -> 600.
				String payErrorAmount = String.valueOf(payErrorObj[5]);
				ToastUtil.showLong(payErrorContext, payErrorMsg);
				PayResult payResult = new PayResult();
				payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
				payResult
						.setGoodsMoney(Integer.parseInt(payErrorAmount));
				payResult.setPropId(payErrorPropCode);
				payResult
						.setSerial(payErrorCpOrderId);
				payResult.setCode(-1);// failed
				payResult.setType(2);
				payErrorListener.onPayFinished(payResult);
				break;
			}

			case 30000: {
				Object[] payResponsedObj = (Object[]) msg.obj;
				Activity activity = (Activity)payResponsedObj[0];
				ICommonListener payResponsedListener = (ICommonListener)payResponsedObj[1];
				Response response = (Response)payResponsedObj[2];
				String payResponsedPropCode = String.valueOf(payResponsedObj[3]);
				String payResponsedOrderId = String.valueOf(payResponsedObj[4]);
				String payResponsedAmount = String.valueOf(payResponsedObj[5]);
				// pay over
				if (response.getType() == 101) {
					response.setMessage("00");
					String dataStr = response.getData();
					// Defaults to "-1" so that missing data or unparsable JSON is reported as a
					// failure.
					String orderStatus = "-1";
					
					if (dataStr != null) {
						try {
							JSONObject data = new JSONObject(
									response.getData());
							orderStatus = data
									.getString("ORDER_STATUS");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					PayResult paySuccResult = new PayResult();
					paySuccResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
					paySuccResult
							.setGoodsMoney(Integer.parseInt(payResponsedAmount));
					paySuccResult.setPropId(payResponsedPropCode);
					paySuccResult
							.setSerial(payResponsedOrderId);
					// 00 为支付成功
					if ("00".equals(orderStatus)) {
						paySuccResult.setCode(1);
					} else {
						paySuccResult.setCode(-1);
					}
					paySuccResult.setType(2);
					payResponsedListener.onPayFinished(paySuccResult);
				}
				break;
			}
			}
		}
	};

	@Override
	public void paymentWithCPOrderid(final Activity context,
			final String cpOrderid, final String propCode,
			final ICommonListener listener) {
		// The goods list comes from the object cached in shared preferences under GAMEGOOGINFO;
		// the first item with a matching prop code supplies the fee, name and charge choice.
		GameTotalGoogsInfo gameGoodsInfo = (GameTotalGoogsInfo) SharedPreferencesUtil
				.getObject(context, "GAMEGOOGINFO");

		// If no item matches, the fee stays "0" and the charge choice stays empty, which leads to
		// the immediate failure result below.
		String moneyAmount = "0";
		String propName = "";
		String chargeChoice = "";
		for (GoodInfo goodInfo : gameGoodsInfo.getGoodList()) {
			if (propCode.equals(goodInfo.getPropCode())) {
				moneyAmount = goodInfo.getPropFee();
				propName = goodInfo.getPropName();
				chargeChoice = goodInfo.getChargeChoice();
				break;
			}
		}
		// Client order id sent to the billing server is built as "m" + user id + "-" +
		// chanAppVerSeq + "-" + prop code + "-" + cp order id, e.g. user 42, seq 7, prop P1 and
		// order A9 give m42-7-P1-A9.
		final String tempCpOrderId ="m"+ZHOpenLoginManager.getInstance().getAppUserId()+"-"+PlatmInfo.chanAppVerSeq+"-"+propCode+"-"+cpOrderid;
		final int intMoneyAmount = Integer.parseInt(moneyAmount);

		final String finalPropName = propName;
		// An empty charge choice reports failure with type 0 and no prop id, without starting any
		// payment.
		if ("".equals(chargeChoice)) {
			PayResult payResult = new PayResult();
			payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
			payResult.setGoodsMoney(intMoneyAmount);
			payResult.setPropId(null);
			payResult.setSerial(cpOrderid);
			payResult.setCode(-1);// failed
			payResult.setType(0);
			listener.onPayFinished(payResult);
		} else {
			// A choice such as "1,2" means try the first route and then fall back to the other;
			// only the first entry is checked, so "1,x" still falls back to the channel route.
			String[] chargeChoices = chargeChoice.split(",");
			if (chargeChoices.length > 1) {
				if (CHARGECHOICE_VELNEVIA.equals(chargeChoices[0])) {
					// Only result code 1 is forwarded directly; any other result is dropped and
					// doChannelPay is started, and its result is forwarded whatever it is.
					doVelneVia(context, new ICommonListener() {
						@Override
						public void onPayFinished(PayResult payResult) {
							if (payResult.getCode() == 1) {
								listener.onPayFinished(payResult);
							} else {// 我的支付未成功
								doChannelPay(context, new ICommonListener() {
									@Override
									public void onPayFinished(PayResult payResult) {
										listener.onPayFinished(payResult);
									}
								}, propCode, cpOrderid, tempCpOrderId, intMoneyAmount, finalPropName);
							}
						}
					}, intMoneyAmount, propCode, cpOrderid);

				} else if (CHARGECHOICE_CHANNEL.equals(chargeChoices[0])) {
					// This is the mirror of the branch above: a channel result other than code 1
					// is dropped and doVelneVia's result is forwarded instead.
					doChannelPay(context, new ICommonListener() {
						@Override
						public void onPayFinished(PayResult payResult) {
							if(payResult.getCode()==1){
								listener.onPayFinished(payResult);
							}else{// 渠道支付未成功
								doVelneVia(context, new ICommonListener() {
									@Override
									public void onPayFinished(PayResult payResult) {
										listener.onPayFinished(payResult);
									}
								}, intMoneyAmount, propCode, cpOrderid);
									
							}
							
						}
					}, propCode, cpOrderid, tempCpOrderId, intMoneyAmount, propName);
				}
			} else {
				// A single choice runs only that route and passes the caller's listener straight
				// through; a value other than "1" or "2" starts nothing and calls no listener.
				if (CHARGECHOICE_VELNEVIA.equals(chargeChoice)) {
					doVelneVia(context, listener, intMoneyAmount, propCode,
							cpOrderid);
				} else if (CHARGECHOICE_CHANNEL.equals(chargeChoice)) {
					doChannelPay(context, listener, propCode, cpOrderid,tempCpOrderId,
								intMoneyAmount, propName);
				}
			}
		}


	}

	@Override
	public void paymentWithMoney(final Activity context, final String cpOrderid,
			String propName, final String money, final ICommonListener listener) {

		// Unlike doVelneVia, which sends type 2 with a prop id and an empty price, this request
		// sends type 1 with the price and an empty prop id.
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("price", money);
		bundle.putString("propID", "");
		bundle.putString("priceName", propName);
		bundle.putString("serior", cpOrderid);
		ZHLogin.doPay(context, bundle, new PayListener() {
			@Override
			public void onPaySuccess(PayResultEntity payResultEntity) {
				PayResult payResult = new PayResult();
				payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
				// money is parsed for the result amount, so it must be an integer string.
				payResult.setGoodsMoney(Integer.parseInt(money));
				payResult.setPropId(null);
				payResult.setSerial(cpOrderid);
				payResult.setCode(1);// success
				payResult.setType(2);
				listener.onPayFinished(payResult);
			}

			@Override
			public void onPayFailure(PayResultEntity payResultEntity) {
				PayResult payResult = new PayResult();
				payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
				payResult.setGoodsMoney(Integer.parseInt(money));
				payResult.setPropId(null);
				payResult.setSerial(cpOrderid);
				// A failure state of "1" becomes code -1; any other state is parsed and passed
				// through as the code, so it must be numeric.
				payResult
						.setCode("1".equals(payResultEntity.getState()) ? -1
								: Integer.parseInt(payResultEntity.getState()));
				payResult.setType(2);
				listener.onPayFinished(payResult);
			}
		});

	}

	private void doVelneVia(final Activity context, final ICommonListener listener,
			final int moneyAmount, final String propCode, final String cpOrderid) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("propID", propCode);
		bundle.putString("serior", cpOrderid);
		bundle.putString("price", "");
		bundle.putString("priceName", "");
		ZHLogin.doPay(context, bundle, new PayListener() {
			@Override
			public void onPaySuccess(PayResultEntity payResultEntity) {
				PayResult payResult = new PayResult();
				payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
				payResult.setGoodsMoney(moneyAmount);
				payResult.setPropId(propCode);
				payResult.setSerial(cpOrderid);
				payResult.setCode(1);// success
				// The result type comes from SDKUtil.convertChargeType applied to the entity's
				// type, not the fixed 2 used on the channel path.
				payResult.setType(SDKUtil.convertChargeType(payResultEntity.getType()));
				listener.onPayFinished(payResult);
			}

			@Override
			public void onPayFailure(PayResultEntity payResultEntity) {
				PayResult payResult = new PayResult();
				payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
				payResult.setGoodsMoney(moneyAmount);
				payResult.setPropId(propCode);
				payResult.setSerial(cpOrderid);
				// Uses the same state-to-code mapping as paymentWithMoney.
				payResult
						.setCode("1".equals(payResultEntity.getState()) ? -1
								: Integer.parseInt(payResultEntity.getState()));
				payResult.setType(SDKUtil.convertChargeType(payResultEntity.getType()));
				listener.onPayFinished(payResult);
			}
		});
	}

	private void doChannelPay(final Activity context, final ICommonListener listener, final String propCode, final String cpOrderid, final String clientOrderId,
			final int moneyAmount, final String propName) {
        // Both HTTP callbacks below dismiss this dialog before they build any result.
        ProgressDialogBuilder.buildProgressDialog(context,"正在加载...");
        
		// This order-creation request goes to /billing/order; clientOrderId is the composed id
		// from paymentWithCPOrderid and costMoney is the integer amount.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", ZHOpenLoginManager.getInstance().getAppUserId());
		params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		params.put("token", null);
		params.put("platId", "1");
		params.put("type", "20");
		params.put("clientOrderId", clientOrderId);
		params.put("costMoney", moneyAmount);
		params.put("accessWay", "1");
		OkHttpUtils.post(Url.accountSystemHost + "/billing/order")
				.postJson(UserCenterParams.Params(params))
				.execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(okhttp3.Response response, Exception error) {
				ProgressDialogBuilder.dismissProgressDialog();
				PayResult payResult = new PayResult();
				payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
				payResult.setGoodsMoney(moneyAmount);
				payResult.setPropId(propCode);
				payResult.setSerial(cpOrderid);
				payResult.setCode(-1);// failed
				payResult.setType(2);
				listener.onPayFinished(payResult);
			}
			
			@Override
			public void onSuccessResponse(String t) {
				ProgressDialogBuilder.dismissProgressDialog();

	   		 if (TextUtils.isEmpty(t)) {
					 PayResult payResult = new PayResult();
						payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
						payResult.setGoodsMoney(moneyAmount);
						payResult.setPropId(propCode);
						payResult.setSerial(cpOrderid);
						payResult.setCode(-1);// failed
						payResult.setType(2);
						listener.onPayFinished(payResult);
	   		 } else {
	   			  // orderId and callBackUrl from the server reply become the SDK's cp_order_id and
	   			  // notify_url; app_name comes from the uc_app_name manifest meta-data.
	   			  String app_order_id = JSONParseUtil.getFirstLevelString(
							"orderId", null, t);
	   			  String notifyUrl = JSONParseUtil.getFirstLevelString("callBackUrl", null, t);
					String appName = MetaDataUtils.getAppStringMetaValue(context, "uc_app_name");
	   			  Intent payIntent = new Intent();
					payIntent.putExtra("cp_order_id", app_order_id);
					payIntent.putExtra("app_name", appName);
					payIntent.putExtra("product_name", propName);
					// Turns the integer amount into a two-decimal string by dividing by 100 with
					// HALF_UP, e.g. 600 -> "6.00" and 1 -> "0.01".
					payIntent.putExtra("order_amount", String.valueOf(new BigDecimal(moneyAmount).divide(new BigDecimal("100"),2,RoundingMode.HALF_UP)));
					payIntent.putExtra("notify_url",notifyUrl);
					String status = JSONParseUtil.getFirstLevelString("status", null, t);
					// Only status "1" starts the SDK payment; any other status shows an
					// order-failure toast and reports -1.
					if(!TextUtils.isEmpty(status)&&"1".equals(status)){
						try {
							SDKCore.pay(context, payIntent,new SDKCallbackListener() {
										@Override
										public void onErrorResponse(SDKError sdkError) {
											// SDK callbacks are posted to the handler rather than
											// handled here, and the array order must match what
											// the handler's case 20000 reads.
											Message message = Message.obtain();
											Object[] errorObj = new Object[]{context,listener,sdkError,propCode,cpOrderid,moneyAmount};
											message.obj = errorObj;
											message.what=20000;
											handler.sendMessage(message);
										}
										
										@Override
										public void onSuccessful(int type,
												Response response) {
											Message message =Message.obtain();
											Object[] payObj = new Object[]{context, listener, response, propCode, cpOrderid, moneyAmount};
											message.obj = payObj;
											message.what=30000;
											handler.sendMessage(message);
										}
									});
						} catch (Exception e) {
							// If SDKCore.pay throws, the failure is reported directly with code -1
							// instead of through the handler.
							e.printStackTrace();
							 PayResult payResult = new PayResult();
								payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
								payResult.setGoodsMoney(moneyAmount);
								payResult.setPropId(propCode);
								payResult.setSerial(cpOrderid);
								payResult.setCode(-1);// failed
								payResult.setType(2);
								listener.onPayFinished(payResult);
						}
					}else{
						ToastUtil.showLong(context, "下单失败");
						 PayResult payResult = new PayResult();
							payResult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
							payResult.setGoodsMoney(moneyAmount);
							payResult.setPropId(propCode);
							payResult.setSerial(cpOrderid);
							payResult.setCode(-1);// failed
							payResult.setType(2);
							listener.onPayFinished(payResult);
					}
	   		 }
            }
        });
		
	
	}

}
