/*
 * Starts an in-game item purchase for one Activity and reports the outcome to a PayListener. Show
 * runs the steps in a fixed order: it picks or generates the order suffix, builds the
 * user/version/item prefix, and looks up the item's price and name in a cached goods list. It then
 * branches by type into the VelneVia payment SDK, with or without phone-fee billing, or into a
 * balance check. The balance path asks the server for the account balance and opens
 * BalancePayDialog when it covers the price, otherwise it falls back to phone-fee payment. The
 * fields hold the state of the latest Show call and are read later by the asynchronous callbacks.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.GameTotalGoogsInfo;
import com.ralvavel.usercenter.entity.GoodInfo;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.zywx.velnevia.VelneVia;
import com.zywx.velnevia.VelneViaPayListener;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

//支付dialog

public class PayDialog {
	private Activity mContext;
	private PayListener listener;//支付回调监听
	private String propName;
	private String price;//用于手机支付需要传入的价格

	/**
	 * Order suffix; the SDK receives mPreSerial plus this value, but results report only this
	 * part.
	 */
	private String mSerior = "";
	private String mPropID = "";
	private String mGoodName = "";
	/**
	 * Stays 0 when the item is not found in the cached goods list.
	 */
	private int mGoodMoney = 0;// 道具花费金额
	private String mPreSerial;

	public PayDialog(Activity mContext, final PayListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	// 显示支付框
	public void Show(String propId,String serior,int type,String price,String name) {
		// A null or empty serial is replaced by 32 random digits from getSerial.
		if (serior != null && !serior.equals("")) {
			this.mSerior = serior;
		} else {
			this.mSerior = getSerial();
		}

		this.propName = name;//游戏内道具名称
		this.price  =price;//手机支付时可以用到

		// Must run before getPropMoney, because it sets mPropID, which the lookup matches against.
		HidBalanceDefray(propId);
		if (propId != null && !propId.equals(""))
			getPropMoney();
		// Types other than 1, 2 or 3 start no payment and call no listener.
		if (type==1) {
			thirdPay();
		} else if (type==2) {
			telephonePay();
		} else if (type==3) {
			defaultPay();
		}
	}

	//获取产品的价格
	private void  getPropMoney(){
		// Reads the goods list cached in SharedPreferences; without it, the price and name keep
		// their previous values.
		GameTotalGoogsInfo totalGoodInfo  = (GameTotalGoogsInfo) SharedPreferencesUtil.getObject(mContext,"GAMEGOOGINFO");
		if(totalGoodInfo!=null){
			ArrayList<GoodInfo> goodList = totalGoodInfo.getGoodList();
			for (int i = 0; i < goodList.size(); i++) {
				GoodInfo goodInfo = goodList.get(i);
				// No break, so if several entries share the code, the last one wins; a fee string
				// that is not an integer makes parseInt throw.
				if(goodInfo.getPropCode().equals(mPropID)){
					mGoodMoney = Integer.parseInt(goodInfo.getPropFee());
					mGoodName = goodInfo.getPropName();
				}
			}
		}
	}

	//组装支付流水号
	private void HidBalanceDefray(String propId) {
		this.mPropID = propId;
		try {
			if (propId!=null && !propId.equals("")) {
				// Example: userId 42, chanAppVerSeq 7 and propId "p1" give "m42-7-p1-"; an empty
				// propId uses "00" in its place.
				this.mPreSerial = "m" + ZHLogin.userInfo.getUserId() + "-"
						+ PlatmInfo.chanAppVerSeq + "-" + propId + "-";
			} else {
				this.mPreSerial = "m" + ZHLogin.userInfo.getUserId() + "-"
						+ PlatmInfo.chanAppVerSeq + "-" + "00" + "-";

			}
			L.e("perSerial", this.mPreSerial);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 休闲支付
	private void thirdPay() {
		// Without a network only a toast is shown, and the listener is never called.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			if (mSerior != null) {
				String serial = mPreSerial + mSerior;

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("activity", mContext);
				params.put("propID", mPropID);
				// showResult true and a fixed screenOrientation of 1 are passed unchanged to the
				// SDK.
				params.put("showResult", true);
				params.put("serial", serial);
				params.put("propPrice", price);
				params.put("screenOrientation", 1);
				params.put("usePhoneFee", false);
				L.e("支付信息", mPropID+"=="+serial);
				VelneVia.getInstance().startPay(mContext, params,
						new VelneViaPayListener() {
					@Override
					public void onPayFinished(int resultId,
							String resultInfo, int payType) {
						// resultId 0 counts as success and any other value as failure; both
						// branches fill the same fields.
						PayResultEntity payResultEntity = new PayResultEntity();
						int result = 0;
						if (resultId == 0) {// 支付成功
							payResultEntity.setPropId(mPropID);
							// Reports the bare suffix, not the prefixed serial sent to the SDK.
							payResultEntity.setSerial(mSerior);
							payResultEntity.setState(resultId+"");
							payResultEntity.setGoodsMoney(mGoodMoney);
							payResultEntity.setType(payType);
							payResultEntity.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);

							result = 0;
							listener.onPaySuccess(payResultEntity);

						} else {// 支付失败
							payResultEntity.setPropId(mPropID);
							payResultEntity.setSerial(mSerior);
							payResultEntity.setState(resultId+"");
							payResultEntity.setType(payType);
							payResultEntity.setGoodsMoney(mGoodMoney);
							payResultEntity.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);


							result = 1;
							listener.onPayFailure(payResultEntity);
						}
						// Records the outcome as 0 for success or 1 for failure, together with the
						// raw SDK code.
						UserBehaviorUtils.behaveAddPay(mContext,result,resultId+"");
					}
				});
			}
		}
	}


	// 纯话费支付
	private void telephonePay() {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			if (mSerior != null) {
				String serial = mPreSerial + mSerior;

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("activity", mContext);
				params.put("propID", mPropID);
				params.put("showResult", true);
				params.put("serial", serial);
				params.put("propPrice", price);
				params.put("screenOrientation", 1);
				// The only differences from thirdPay are this flag and the added propName.
				params.put("usePhoneFee", true);//是否纯话费支付
				params.put("propName", propName);

				L.e("传入的支付参数==========》", "道具Id="+mPropID+"，序列号="+serial+",任意金额="+price+",产品名="+propName);

				VelneVia.getInstance().startPay(mContext, params,
						new VelneViaPayListener() {
					@Override
					public void onPayFinished(int resultId,
							String resultInfo, int payType) {

						L.e("ldz支付结果=================》", resultId+"状态"+resultInfo+"ddd"+payType);

						PayResultEntity payResultEntity = new PayResultEntity();
						int result=0;
						if (resultId == 0) {// 支付成功
							payResultEntity.setPropId(mPropID);
							payResultEntity.setSerial(mSerior);
							payResultEntity.setState(resultId+"");
							payResultEntity.setType(payType);
							payResultEntity.setGoodsMoney(mGoodMoney);
							payResultEntity.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);

							result = 0;
							listener.onPaySuccess(payResultEntity);
						} else {// 支付失败
							payResultEntity.setPropId(mPropID);
							payResultEntity.setSerial(mSerior);
							payResultEntity.setState(resultId+"");
							payResultEntity.setType(payType);
							payResultEntity.setGoodsMoney(mGoodMoney);
							payResultEntity.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);

							result=1;
							listener.onPayFailure(payResultEntity);
						}

						UserBehaviorUtils.behaveAddPay(mContext,result,resultId+"");
					}
				});
			}
		}
	}

	//默认判断余额
	private void defaultPay() {
		// Users who are not logged in skip the balance query and go straight to phone-fee payment.
		boolean isLogined = SharedPreferencesUtil.getValue(mContext,"isLogin", false);
		if (!isLogined) {
			telephonePay();
		} else {
			checkPayMoney();
		}
	}

	/**
	 * Queries the server balance for the logged-in user, then chooses between balance payment and
	 * phone-fee payment.
	 */
	private void checkPayMoney() {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			ProgressDialogBuilder.buildProgressDialog(mContext, "正在查询余额...");

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("platId", "1");
			params.put("userId", ZHLogin.userInfo.getUserId());
			params.put("chanAppVerSeq",PlatmInfo.chanAppVerSeq);
			params.put("token", ZHLogin.userInfo.getToken());

			L.e("查询余额-->url", Url.getAccountMonery);

			// The request runs asynchronously; the progress dialog is dismissed in both callbacks.
			OkHttpUtils.post(Url.getAccountMonery)
					.postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response errorResponse, Exception e) {
							ProgressDialogBuilder.dismissProgressDialog();
							// Any request error falls back to phone-fee payment before the error
							// details are logged.
							telephonePay();
							if (e != null) {
								L.e("失败", "e" + e.toString());
							}
							if (errorResponse != null) {
								try {
									L.e("失败", errorResponse.body().string().toString());
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
						}
						@Override
						public void onSuccessResponse(String json) {
							ProgressDialogBuilder.dismissProgressDialog();

							 String accountMoney = UserCenterJsonResolver.getAccountMoney(json);
							 L.e("剩余余额", accountMoney+"=="+mGoodMoney);
							 // A null balance ends the flow after the progress dialog closes, with
							 // no payment and no listener call.
							 if (accountMoney != null) {
								 // Example: a balance of 500 against a price of 600 goes to
								 // telephonePay, while 600 or more opens the balance dialog.
								 int mLastFee = CheckFormatUtil.GetMoneyInt(accountMoney);
								//余额不低于道具的价格才能余额支付
								if (mLastFee < mGoodMoney) {
									telephonePay();
								} else {
									// The balance dialog takes over from here and reports its
									// result to the same listener.
									BalancePayDialog dialog = new BalancePayDialog(mContext, mLastFee, mPropID, mSerior, mGoodMoney,listener);
									dialog.show();
								}
							}
						}
					});
		}
	}

	// 生成支付序列号
	public String getSerial() {
		// Builds 32 digits drawn uniformly from 0-9, e.g. a string of length 32 such as "0193…".
		Random rand = new SecureRandom();
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < 32; i++) {
			int item = rand.nextInt(10);
			str.append(item);
		}
		return str.toString();
	}

}
