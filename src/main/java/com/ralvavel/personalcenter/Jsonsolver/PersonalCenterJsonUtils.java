/*
 * Turns JSON response strings from personal-center requests into results. Two methods build paged
 * histories of recharge and consumption records. The other methods return the parsed status, plus
 * a charge result in getPayData, and when the status is 1 they copy fields into the shared
 * ZHLogin.userInfo object. Status values arrive as JSON strings and are parsed with
 * Integer.parseInt. Null input and caught failures yield -1, or null for the history methods.
 */
package com.ralvavel.personalcenter.Jsonsolver;

import android.text.TextUtils;

import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.entity.ConsumeItem;
import com.ralvavel.personalcenter.entity.HistoryConsumEntity;
import com.ralvavel.personalcenter.entity.HistoryRecordEntity;
import com.ralvavel.personalcenter.entity.RecordItem;
import com.ralvavel.usercenter.ZHLogin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterJsonUtils {

	/**
	 * Returns null for null input or any JSONException. status, totalPage and totalSize must be
	 * JSON strings, because the casts throw ClassCastException otherwise, and that exception is
	 * not caught here.
	 */
	public static HistoryRecordEntity getRecordsReponse(String s) {
		HistoryRecordEntity hrecord = null;
		try {
			if (s == null) {
				return null;
			}
			ArrayList<RecordItem> recordsList = new ArrayList<RecordItem>();
			JSONObject jsonObject = new JSONObject(s);
			String state = (String) jsonObject.get("status");
			String totalPage = (String) jsonObject.get("totalPage");
			String totalSize = (String) jsonObject.get("totalSize");
			String result = jsonObject.getString("result");
			// getString gives the text of result whatever its JSON type, and that text is parsed
			// again as an array. So result may be a nested array or a string that holds one.
			JSONArray jSONArray = new JSONArray(result);
			for (int i = 0; i < jSONArray.length(); i++) {
				// Each element is read as text and reparsed. All four fields are required, so one
				// record missing a key makes the whole method return null.
				String itemInfo = jSONArray.optString(i);
				JSONObject jrecordsResult = new JSONObject(itemInfo);
				RecordItem recordItem = new RecordItem();
				String userId = jrecordsResult.getString("userId");
				String createTime = jrecordsResult.getString("createTime");
				String rechargeMoney = jrecordsResult.getString("rechargeMoney");
				String rechargeType = jrecordsResult.getString("rechargeType");

				recordItem.setUserId(userId);
				recordItem.setCreateTime(createTime);
				recordItem.setRechargeMoney(rechargeMoney);
				recordItem.setRechargeType(rechargeType);
				recordsList.add(recordItem);
			}
			// The status is parsed only after every record is read. A non-numeric status throws
			// NumberFormatException, which this method does not catch.
			int mstate = Integer.parseInt(state);
			hrecord = new HistoryRecordEntity();
			hrecord.setState(mstate);
			hrecord.setTotalPage(totalPage);
			hrecord.setTotalSize(totalSize);
			hrecord.setmRecordsList(recordsList);
		} catch (JSONException e) {
			hrecord = null;
			L.e("解析错误！", e.toString());
		}
		return hrecord;
	}

	/**
	 * Same layout and failure rules as getRecordsReponse, but for consumption records carrying
	 * costMoney and productName.
	 */
	public static HistoryConsumEntity getConsumReponse(String s) {
		HistoryConsumEntity hrecord = null;
		try {
			if (s == null) {
				return null;
			}
			ArrayList<ConsumeItem> recordsList = new ArrayList<ConsumeItem>();
			JSONObject jsonObject = new JSONObject(s);
			String state = (String) jsonObject.get("status");
			String totalPage = (String) jsonObject.get("totalPage");
			String totalSize = (String) jsonObject.get("totalSize");
			String result = jsonObject.getString("result");
			JSONArray jSONArray = new JSONArray(result);
			for (int i = 0; i < jSONArray.length(); i++) {
				String itemInfo = jSONArray.optString(i);
				// Prints every raw record to standard output while parsing.
				System.out.println(itemInfo);
				JSONObject jrecordsResult = new JSONObject(itemInfo);
				ConsumeItem consumeItem = new ConsumeItem();
				String userId = jrecordsResult.getString("userId");
				String createTime = jrecordsResult.getString("createTime");
				String costMoney = jrecordsResult.getString("costMoney");
				String productName = jrecordsResult.getString("productName");

				consumeItem.setUserId(userId);
				consumeItem.setCreateTime(createTime);
				consumeItem.setCostMoney(costMoney);
				consumeItem.setProductName(productName);
				recordsList.add(consumeItem);
			}
			int mstate = Integer.parseInt(state);
			hrecord = new HistoryConsumEntity();
			hrecord.setState(mstate);
			hrecord.setTotalPage(totalPage);
			hrecord.setTotalSize(totalSize);
			hrecord.setConsumList(recordsList);
		} catch (JSONException e) {
			hrecord = null;
			L.e("解析错误！", e.toString());
		}
		return hrecord;
	}

	/*
	 * 获取个人背景信息数据
	 */
	public static int getUserInfoSettingData(String s) {
		// Returns the parsed status, or -1 for null input or a JSONException. Profile fields reach
		// ZHLogin.userInfo only when the status is 1.
		int state = -1;
		if (null != s) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(s);
				String status = (String) jsonObject.get("status");
				state = Integer.parseInt(status);
				if (state == 1) {
					// All four keys are required. If any one is missing, the exception comes
					// before any setter runs, so nothing is copied but the status 1 already parsed
					// is still returned.
					String nickname = (String) jsonObject.get("nickname");
					String sex = jsonObject.getString("sex");
					String age = (String) jsonObject.get("age");
					String perSign = jsonObject.getString("perSign");
					// Null or empty values leave the stored field as it was. Photo fields are
					// copied only when the key exists and is not JSON null.
					if (null != nickname && !nickname.equals(""))
						ZHLogin.userInfo.setNickname(nickname);
					if (null != perSign && !perSign.equals(""))
						ZHLogin.userInfo.setPerSign(perSign);
					if (null != sex && !sex.equals(""))
						ZHLogin.userInfo.setSex(sex);
					if (null != age && !age.equals(""))
						ZHLogin.userInfo.setAge(age);
					if (!jsonObject.isNull("photo"))
						ZHLogin.userInfo.setAvatar_b(jsonObject
								.getString("photo"));
					if (!jsonObject.isNull("mPhoto"))
						ZHLogin.userInfo.setAvatar_m(jsonObject
								.getString("mPhoto"));
					if (!jsonObject.isNull("sPhoto"))
						ZHLogin.userInfo.setAvatar_s(jsonObject
								.getString("sPhoto"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return state;

	}
	public static int[] getPayData(String s){
		// Index 0 holds the status and index 1 holds chargeResult. Each stays -1 unless it is
		// parsed.
		int state[] = {-1,-1};
		if (null != s) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(s);
				state[0] = Integer.parseInt((String) jsonObject.get("status"));
				if (state[0] == 1) {
					// The key is spelled accountMonery in the response. An empty value leaves the
					// stored balance unchanged.
					String strmoney = jsonObject.getString("accountMonery");
					if(!TextUtils.isEmpty(strmoney))
						ZHLogin.userInfo.setAccountMoney(strmoney);
					
					// chargeResult is required when the status is 1. If it is missing, the balance
					// has already been updated but index 1 stays -1.
					String chargeResult = jsonObject.getString("chargeResult");
					if(!TextUtils.isEmpty(chargeResult))
						state[1] = Integer.parseInt(chargeResult);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return state;
	}


	/**
	 * 设置修改支付密码 反馈信息
	 * @param s
	 * @return
	 */
	public static int getAlterPayPwdReponse(String s) {
		// Returns the status, or -1 for null input or a JSON error. The pay-password level is
		// stored as an int only when the status is 1 and the key is present.
		int state = -1;
		if (s == null) {
			return state;
		}
		try {
			JSONObject jsonObject = new JSONObject(s);
			String stateStr = (String) jsonObject.get("status");
			state = Integer.parseInt(stateStr);
			if(state==1&&jsonObject.has("payPwdLevel")){
				ZHLogin.userInfo.setPayPwdLevel(jsonObject.getInt("payPwdLevel"));
			}
		} catch (JSONException e) {
			L.e("解析错误！", e.toString());
		}
		return state;
	}
	
	//修改登录密码
	public static int getAlterUserPwdData(String s){
		// Catches every exception, so a non-numeric status also gives -1. When the status is 1,
		// userId is stored before token, so a missing token still leaves the new userId in place.
		int state = -1;
		if(s!=null){
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(s);
				state = Integer.parseInt(jsonObject.getString("status"));
				if(1==state){
					ZHLogin.userInfo.setUserId(jsonObject.getString("userId"));
					ZHLogin.userInfo.setToken(jsonObject.getString("token"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return state;
	}
	
	//绑定手机
    public static int getBindPhoneData(String s){
	  // On status 1, the fields are copied in this order and each key is required. A missing key
	  // stops the copying partway, leaves the earlier fields updated, and still returns 1.
	  int state = -1;
	  if(s != null){
		  JSONObject jsonObject = null;
		  try {
			jsonObject= new JSONObject(s);
			state=Integer.parseInt(jsonObject.getString("status"));
			if(1 == state){
				ZHLogin.userInfo.setWxOpenid(jsonObject.getString("wxOpenid"));
				ZHLogin.userInfo.setQqOpenid(jsonObject.getString("qqOpenid"));
				ZHLogin.userInfo.setUserId(jsonObject.getString("userId"));
				ZHLogin.userInfo.setUserPhone(jsonObject.getString("phone"));
				ZHLogin.userInfo.setQqNickName(jsonObject.getString("qqNickName"));
				ZHLogin.userInfo.setQqAvatarUrl(jsonObject.getString("qqAvatarUrl"));
				ZHLogin.userInfo.setWxNickName(jsonObject.getString("wxNickName"));
				ZHLogin.userInfo.setWxAvatarUrl(jsonObject.getString("wxAvatarUrl"));
				// The response's wbUserId is stored through setWbOpenId.
				ZHLogin.userInfo.setWbOpenId(jsonObject.getString("wbUserId"));
				ZHLogin.userInfo.setWbNickName(jsonObject.getString("wbNickName"));
				ZHLogin.userInfo.setWbAvatarUrl(jsonObject.getString("wbAvatarUrl"));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  return state;
    }
    
    
    //解绑
    public static int getUnBindData(String s){
    	// Works like getBindPhoneData but copies only the two open ids, userId and the wbUserId
    	// value. The same partial-update rule applies on a missing key.
    	int state = -1;
    	if(s!=null){
    		JSONObject jsonObject = null;
    		try {
				jsonObject=new JSONObject(s);
				state=Integer.parseInt(jsonObject.getString("status"));
				if(1 == state){
					ZHLogin.userInfo.setWxOpenid(jsonObject.getString("wxOpenid"));
					ZHLogin.userInfo.setQqOpenid(jsonObject.getString("qqOpenid"));
					ZHLogin.userInfo.setUserId(jsonObject.getString("userId"));
					ZHLogin.userInfo.setWbOpenId(jsonObject.getString("wbUserId"));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return state;
    }
	//头像上传
	
	public static int getUploadData(String s)
	{
		// Unlike the other methods, this expects an envelope: the status is read from the info
		// string only when code is "10000", and any other code gives -1. The photo keys here are
		// lowercase mphoto and sphoto, not mPhoto and sPhoto.
		int state = -1;
		if (s != null) {
			JSONObject jsonObject=null;
			try {
				jsonObject = new JSONObject(s);
		             if(jsonObject.getString("code").equals("10000")){
		            	 String info=jsonObject.getString("info");
		            	 JSONObject responseJson=new JSONObject(info);
		            	 state=Integer.parseInt(responseJson.getString("status"));
						if(1 == state){
							ZHLogin.userInfo.setAvatar_m(responseJson.getString("mphoto"));
							ZHLogin.userInfo.setAvatar_b(responseJson.getString("photo"));
							ZHLogin.userInfo.setAvatar_s(responseJson.getString("sphoto"));
							
						}
				}
			} catch (Exception e) {
				// Any failure, including a missing photo key after status 1, returns -1. Avatar
				// fields set before the failure stay changed.
				state = -1;
				e.printStackTrace();
			}
		}
		return state;
	}
	
}
