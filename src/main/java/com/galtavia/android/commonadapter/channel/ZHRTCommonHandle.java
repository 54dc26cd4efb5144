/*
 * Implements the common-handle interface by forwarding each call to FriendCenter, PersonCenter or
 * ZHLogin and turning their callbacks into result objects delivered on the caller's
 * ICommonListener. Each method builds a Bundle or a listener adapter, starts the request and
 * returns at once; results arrive later through the callbacks. Success sets code 1. Friend-adding
 * failures set code 0 and keep the raw state in the status field, while profile and phone-binding
 * failures pass the raw status through as the code. gamePause does nothing.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.os.Bundle;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.interfacefolder.AddFriendsListener;
import com.ralvavel.friendscenter.interfacefolder.IContactsListener;
import com.ralvavel.friendscenter.interfacefolder.IFriendListener;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.entities.ZHBindPhoneRes;
import com.galtavia.android.commonadapter.entities.ZHInviteRes;
import com.galtavia.android.commonadapter.entities.ZHModifyRes;
import com.galtavia.android.commonadapter.iwidgets.IZHCommonHandle;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中台实现接口类
 *
 */
public class ZHRTCommonHandle implements IZHCommonHandle {

	/**
	 * 中台-修改个人信息
	 */
	@Override
	public void updateUserInfo(Activity context, String nickName, String sex, String age, String perSign, final ICommonListener listener) {
		Bundle  bundle=new Bundle();
		bundle.putString("perSign",perSign);
		bundle.putString("nickname",nickName);
		bundle.putString("sex",sex);
		bundle.putString("age",age);
		new PersonCenter().alterUserInfo(context,bundle,new PersonCenter.ResultCallback() {
			
			@Override
			public void onSuccess(int status, String response, Object tag) {
					// The result object is created before parsing, so the listener still gets it
					// if a JSON field is missing; fields set before the failing one are kept and
					// the rest stay unset.
					ZHModifyRes modifyRes = new ZHModifyRes();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// status and age are read with get and String.valueOf, so they work whether
					// the JSON holds a number or a string; status must still parse as an integer.
					modifyRes.setCode(Integer.parseInt(String.valueOf(jsonObject.get("status"))));//状态码
					modifyRes.setNickName(jsonObject.getString("nickname")); //昵称
					modifyRes.setSex(jsonObject.getString("sex"));//性别
					modifyRes.setAge(String.valueOf(jsonObject.get("age")));//年龄
					modifyRes.setPerSign(jsonObject.getString("perSign"));//个性签名
				} catch (JSONException e) {
					e.printStackTrace();
				}
				/**
				* 修改个人信息完成
				*/
				listener.onAlertUserInfoFinished(modifyRes);
			}
			
			@Override
			public void onFailure(int status, String response, Object tag) {
				ZHModifyRes modifyRes = new ZHModifyRes();
				modifyRes.setCode(status);
				listener.onAlertUserInfoFinished(modifyRes);
			}
		});
	}

	/**
	 * 根据UserId数组发送添加中台好友请求
	 */
	@Override
	public void addFriendsByUserIdList(Activity context, List<String> userIdList, final ICommonListener listener) {

		Bundle bundle = new Bundle();
		// The list is copied because Bundle.putStringArrayList accepts only an ArrayList<String>.
		bundle.putStringArrayList("ids", new ArrayList<String>(userIdList));
		bundle.putString("type", "1");
		FriendCenter customFriendCenter = new FriendCenter(context);
		customFriendCenter.doAddORDelFriends(context, bundle, new IFriendListener() {
			
			@Override
			public void onSuccess(ZHFriendItemRes friends, int num) {
				// On success the code is 1 and the status is "1", with the added-user count taken
				// from the callback.
				ZHInviteRes zhInviteRes = new ZHInviteRes();
				zhInviteRes.setCode(1);//状态码
				zhInviteRes.setCount(String.valueOf(num)); //添加用户数
				zhInviteRes.setStatus("1");//请求结果状态
				listener.onAddFriendFinished(zhInviteRes);
			}
			
			@Override
			public void onFailure(int state, int num) {
				// On failure the code is 0, and the component's state is kept as the status string
				// so the caller can tell failures apart.
				ZHInviteRes zhInviteRes = new ZHInviteRes();
				zhInviteRes.setCode(0);//状态码
				zhInviteRes.setCount(String.valueOf(num)); //添加用户数
				zhInviteRes.setStatus(String.valueOf(state));//请求结果状态
				listener.onAddFriendFinished(zhInviteRes);
			}
		});
	}

	/**
	 * 中台通过邀请码添加好友
	 */
	@Override
	public void addFriendByInviteNum(Activity context, String inviteNum, final ICommonListener listener) {

		Bundle bundle=new Bundle();
			bundle.putString("inviteCode",inviteNum);
			FriendCenter friendCenter = new FriendCenter(context);
			// Uses the same result mapping as addFriendsByUserIdList.
			friendCenter.doAddFriendByCode(context, bundle, new IFriendListener() {
				@Override
				public void onSuccess(ZHFriendItemRes friends, int num) {
					ZHInviteRes zhInviteRes = new ZHInviteRes();
					zhInviteRes.setCode(1);//状态码
					zhInviteRes.setCount(String.valueOf(num)); //添加用户数
					zhInviteRes.setStatus("1");//请求结果状态
					listener.onAddFriendFinished(zhInviteRes);
				}
				@Override
				public void onFailure(int code, int num) {
					ZHInviteRes zhInviteRes = new ZHInviteRes();
					zhInviteRes.setCode(0);//状态码
					zhInviteRes.setCount(String.valueOf(num)); //添加用户数
					zhInviteRes.setStatus(String.valueOf(code));//请求结果状态
					listener.onAddFriendFinished(zhInviteRes);
				}
			});

	}
	
	/**
	 * 中台-上传本地通讯录
	 */
	@Override
	public void uploadAccessBook(Activity context, final ICommonListener listener) {
		FriendCenter friendCenter = new FriendCenter(context);
		 friendCenter.doUploadContacts(new IContactsListener() {
			@Override
		public void onSuccess() {
				// The upload outcome is reduced to 1 for success and 0 for failure.
				listener.onUploadAccessBookFinished(1);
			}

			@Override
			public void onFailure() {
				listener.onUploadAccessBookFinished(0);

			}
		});

	}
	
	/**
	 * 中台-显示通讯录
	 */
	@Override
	public void showAddressBook(Activity activity) {
		FriendCenter friendCenter = new FriendCenter(activity);
		friendCenter.doShowContactsView(activity);

	}
	
	/**
	 * 中台-绑定手机
	 */
	@Override
	public void bindPhone(Activity context, final ICommonListener listener) {

		ZHLogin.doBindTelephone(context, new BindTelephoneListener() {

			@Override
			public void onBindSuccess(String userId, String phoneNum, String phoneEnc) {
				ZHBindPhoneRes zhBindPhoneRes = new ZHBindPhoneRes();
				zhBindPhoneRes.setCode(1);
				zhBindPhoneRes.setPhone(phoneNum);
				zhBindPhoneRes.setPhoneEnc(phoneEnc);
				zhBindPhoneRes.setUserId(userId);
				listener.onPhoneBindFinished(zhBindPhoneRes);
			}

			@Override
			public void onBindFailure(int state, String userId) {
				ZHBindPhoneRes zhBindPhoneRes = new ZHBindPhoneRes();
				// The failure state is passed through as the code, unlike the friend methods,
				// which fix the code at 0.
				zhBindPhoneRes.setCode(state);
				zhBindPhoneRes.setUserId(userId);
				listener.onPhoneBindFinished(zhBindPhoneRes);
			}
		});

	}
	
	/**
	 * 中台-游戏玩法协议
	 */
	@Override
	public void showAgreement(Activity context, final ICommonListener listener) {

		ZHLogin.doZHShowAgreement(context, new ICloseListener() {
			@Override
			public void onClose() {
				listener.onShowAgreementClose();
			}
		});

	}

	/**
	 * 显示添加好友界面
	 */
	@Override
	public void showFriendCenterView(Activity activity,final ICommonListener listener) {
		FriendCenter customfriendCenter = new FriendCenter(activity);
		// The first argument is 0 when the SDK reports landscape and 1 otherwise; the close state
		// is forwarded unchanged to listener.onClose.
		customfriendCenter.doShowAddNewFriendView(ZHGMServerSDK.getInstance().isLandScape()?0:1,new AddFriendsListener() {

			@Override
			public void close(int state) {
				listener.onClose(state);
			}
		});
	}

	/**
	 * Has no effect in this implementation.
	 */
	@Override
	public void gamePause(Activity activity) {
		
	}

}
