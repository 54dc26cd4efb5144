/*
 * Connects the adapter's common features to the ralvavel personal, friend and user centers. Each
 * method packs its arguments into a Bundle or passes them straight through, then starts the
 * center's operation. The center's callback is turned into a result entity and handed to the
 * caller's ICommonListener. No state is kept between calls: each call creates a new FriendCenter
 * or PersonCenter, and results arrive only through callbacks, never as return values.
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

public class UcCommonHandle implements IZHCommonHandle {

    @Override
    public void updateUserInfo(Activity context, String nickName, String sex, String age, String perSign,
            final ICommonListener listener) {
        // The keys mirror the names read back from the response, except that the nickName argument
        // goes under "nickname". Values are stored exactly as given.
        Bundle bundle = new Bundle();
        bundle.putString("perSign", perSign);
        bundle.putString("nickname", nickName);
        bundle.putString("sex", sex);
        bundle.putString("age", age);
        new PersonCenter().alterUserInfo(context,bundle,new PersonCenter.ResultCallback() {
            @Override
            public void onSuccess(int status, String responseStr,
                                  Object arg2) {
                ZHModifyRes modifyRes = new ZHModifyRes();
                try {
                    // Fields are parsed one after another. If a key is missing or the text is not
                    // JSON, the JSONException skips the remaining setters, but the listener is
                    // still called with a partly filled ZHModifyRes. For example, a response
                    // without "sex" keeps the code and nickname but leaves sex, age and perSign
                    // unset.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    modifyRes
                            .setCode(Integer.parseInt(String.valueOf(jsonObject.get("status"))));
                    modifyRes.setNickName(jsonObject.getString("nickname"));
                    modifyRes.setSex(jsonObject.getString("sex"));
                    modifyRes.setAge(String.valueOf(jsonObject.get("age")));
                    modifyRes.setPerSign(jsonObject.getString("perSign"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               listener.onAlertUserInfoFinished(modifyRes);
            }

            @Override
            public void onFailure(int status, String responseStr, Object arg2) {
                ZHModifyRes modifyRes = new ZHModifyRes();
                // On failure only the status code is set; every other field keeps its ZHModifyRes
                // default.
                modifyRes.setCode(status);
               listener.onAlertUserInfoFinished(modifyRes);
            }
        });
    }

    @Override
    public void addFriendsByUserIdList(Activity context, List<String> userIdList,
                                       final ICommonListener listener) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putStringArrayList takes that concrete
        // type. A null userIdList throws here, before any request starts.
        bundle.putStringArrayList("ids", new ArrayList<String>(userIdList));
        // doAddORDelFriends is told which operation to run by the "type" value, and this method
        // always sends "1".
        bundle.putString("type", "1");
        new FriendCenter(context).doAddORDelFriends(context,bundle, new IFriendListener() {
            @Override
            public void onSuccess(ZHFriendItemRes friends, int count) {
                // Success is reported as code 1 with status "1" and the center's count. Failure
                // reports code 0 with the center's state as the status, so code alone tells the
                // two outcomes apart.
                ZHInviteRes zhInviteRes = new ZHInviteRes();
                zhInviteRes.setCode(1);
                zhInviteRes.setCount(String.valueOf(count));
                zhInviteRes.setStatus("1");
               listener.onAddFriendFinished(zhInviteRes);
            }

            @Override
            public void onFailure(int state, int count) {
                ZHInviteRes zhInviteRes = new ZHInviteRes();
                zhInviteRes.setCode(0);
                zhInviteRes.setCount(String.valueOf(count));
                zhInviteRes.setStatus(String.valueOf(state));
               listener.onAddFriendFinished(zhInviteRes);
            }
        });
    }

    @Override
    @Deprecated
    public void addFriendByInviteNum(Activity context, String inviteNum,
                                     final ICommonListener listener) {
        // Uses the same result mapping as addFriendsByUserIdList, but the friend is found by
        // invite code through doAddFriendByCode.
        Bundle bundle = new Bundle();
        bundle.putString("inviteCode", inviteNum);
        new FriendCenter(context).doAddFriendByCode(context,bundle, new IFriendListener() {
            @Override
            public void onSuccess(ZHFriendItemRes friends, int count) {
                ZHInviteRes zhInviteRes = new ZHInviteRes();
                zhInviteRes.setCode(1);
                zhInviteRes.setCount(String.valueOf(count));
                zhInviteRes.setStatus("1");
                listener.onAddFriendFinished(zhInviteRes);
            }

            @Override
            public void onFailure(int state, int count) {
                ZHInviteRes zhInviteRes = new ZHInviteRes();
                zhInviteRes.setCode(0);
                zhInviteRes.setCount(String.valueOf(count));
                zhInviteRes.setStatus(String.valueOf(state));
                listener.onAddFriendFinished(zhInviteRes);
            }
        });
    }

    @Override
    public void uploadAccessBook(Activity context, final ICommonListener listener) {
        // The upload result is reduced to 1 for success and 0 for failure; the center's callbacks
        // carry no further detail to pass on.
        new FriendCenter(context).doUploadContacts(new IContactsListener() {
            @Override
            public void onSuccess() {
               listener.onUploadAccessBookFinished(1);
            }

            @Override
            public void onFailure() {
               listener.onUploadAccessBookFinished(0);
            }
        });
    }

    /**
     * Does nothing for this channel and returns at once.
     */
    @Override
    public void gamePause(Activity context) {
    }

    @Override
    public void showAddressBook(Activity context) {
        // The contacts view is opened without a listener, so the caller gets no result or close
        // notification.
        new FriendCenter(context).doShowContactsView(context);
    }

    @Override
    public void bindPhone(Activity context, final ICommonListener listener) {
        // Success gives code 1 with the telephone, phoneEnc and userId. Failure gives the center's
        // state as the code and only the userId, so the phone fields stay unset.
        ZHLogin.doBindTelephone(context,new BindTelephoneListener() {
            @Override
            public void onBindSuccess(String userId, String telephone, String phoneEnc) {
                ZHBindPhoneRes zhBindPhoneRes = new ZHBindPhoneRes();
                zhBindPhoneRes.setCode(1);
                zhBindPhoneRes.setPhone(telephone);
                zhBindPhoneRes.setPhoneEnc(phoneEnc);
                zhBindPhoneRes.setUserId(userId);
               listener.onPhoneBindFinished(zhBindPhoneRes);
            }

            @Override
            public void onBindFailure(int state, String userId) {
                ZHBindPhoneRes zhBindPhoneRes = new ZHBindPhoneRes();
                zhBindPhoneRes.setCode(state);
                zhBindPhoneRes.setUserId(userId);
               listener.onPhoneBindFinished(zhBindPhoneRes);
            }
        });
    }

    @Override
    public void showAgreement(Activity context, final ICommonListener listener) {
        // Only the closing of the agreement screen is reported; the listener receives no other
        // result from it.
        ZHLogin.doZHShowAgreement(context,new ICloseListener() {
            @Override
            public void onClose() {
               listener.onShowAgreementClose();
            }
        });
    }

    @Override
    public void showFriendCenterView(Activity context,final ICommonListener listener) {
        // Landscape maps to 0 and portrait to 1, as in the login calls in UcOpenLoginManager.
        new FriendCenter(context).doShowAddNewFriendView(ZHGMServerSDK.getInstance().isLandScape() ? 0 : 1, new AddFriendsListener() {
            @Override
            public void close(int flag) {
               // The close flag from the friend view is passed unchanged to listener.onClose.
               listener.onClose(flag);
            }
        });
    }
}
