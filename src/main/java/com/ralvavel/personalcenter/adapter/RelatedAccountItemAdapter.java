/*
 * Drives the four-row linked-accounts list in the binding settings dialog: phone, QQ, WeChat and
 * Weibo, in that position order. getView reads the shared ZHLogin.userInfo for each row, reloading
 * it from SharedPreferences when a nickname or openid is missing. It shows the linked name or a
 * not-bound label and records a per-row state that the row's click handler later reads. Clicks
 * open the phone dialogs, start ThirdBindActivity for QQ or Weibo, or run the WeChat authorization
 * and bind. For a bound third-party account, cancleBind asks for confirmation, posts the unbind
 * request, and on success saves userInfo and calls notifyDataSetChanged so every row is re-read.
 */
package com.ralvavel.personalcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.activity.ThirdBindActivity;
import com.ralvavel.personalcenter.dialog.BindSettingDialog;
import com.ralvavel.personalcenter.dialog.BindTelephoneDialog;
import com.ralvavel.personalcenter.dialog.BindTelephoneFirstDialog;
import com.ralvavel.personalcenter.dialog.CancelBindDialog;
import com.ralvavel.usercenter.Login;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.BindThirdListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedAccountItemAdapter extends BaseAdapter {
    private static final String TAG = "RelatedAccountItemAdapter";

    /**
     * Fixed row count. Positions 0 to 3 map to phone, QQ, WeChat and Weibo in the switch
     * statements in getView and onClick.
     */
    private int mAccountTotal = 4;
    public Context mContext;
    /**
     * Row states are written by getView and read by the click handler: 1 means not bound and
     * starts binding, 2 means bound and leads to unbinding. They hold whatever the most recent
     * render of that row set.
     */
    public int wxstate = 0;
    public int qqstate = 0;
    public int wbstate = 0;
    /**
     * Same scheme for the phone row: 2 when a phone number is present, so the button reads as
     * "change", and 1 when no number is present.
     */
    public int bindPhoneBtn = 0;
    public int unBindPhoneBtn = 0;

    /**
     * Dismissed before either phone dialog is opened, so that the two dialogs are not shown at the
     * same time.
     */
    public BindSettingDialog bindDialog;

    /**
     * mContext is cast to Activity for WeChat login and for the unbind dialog, so those paths need
     * an Activity context.
     */
    public RelatedAccountItemAdapter(Context mContext, BindSettingDialog bindDialog) {
        this.mContext = mContext;
        this.bindDialog = bindDialog;
    }

    @Override
    public int getCount() {
        return mAccountTotal;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; getView works out each row's content from its position and
        // from ZHLogin.userInfo.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    MResource.getIdByName(mContext, "layout",
                            "pc_dialog_item_related_account"),
                    null);
            viewHolder = new ViewHolder();
            viewHolder.mAccountImg = ((ImageView) convertView
                    .findViewById(MResource.getIdByName(mContext, "id", "lgsp_item_related_account_type_image")));
            viewHolder.mAccountType = ((TextView) convertView
                    .findViewById(MResource.getIdByName(mContext, "id",
                            "lgsp_item_related_account_type_text")));
            viewHolder.mAccount = ((TextView) convertView.findViewById(MResource
                    .getIdByName(mContext, "id", "lgsp_item_related_account_number_text")));
            viewHolder.mBindBotton = ((TextView) convertView.findViewById(MResource
                    .getIdByName(mContext, "id", "lgsp_item_related_account_binding_text")));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Stays empty if a position falls outside 0 to 3, which cannot happen while getCount
        // returns 4.
        String accounttype = "";
        switch (position) {
            case 0:
                accounttype = "手机";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_item_phone_icon"));
                // A null or empty phone number counts as not bound.
                if (ZHLogin.userInfo.getUserPhone() != null && !ZHLogin.userInfo.getUserPhone().equals("")) {
                    viewHolder.mAccount.setText(ZHLogin.userInfo.getUserPhone());
                    viewHolder.mBindBotton.setText("更换");
                    //设置绑定按钮的点击属性值
                    bindPhoneBtn = 2;
                } else {
                    viewHolder.mAccount.setText("尚未绑定手机号");
                    viewHolder.mBindBotton.setText("绑定");
                    //设置绑定按钮的点击属性值
                    bindPhoneBtn = 1;
                }
                break;
            case 1:
                accounttype = "Q  Q";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_item_qq_icon"));

                // When either the QQ nickname or the openid is missing, the global userInfo is
                // replaced by the copy saved under the "UserInfo" key. That can fill in fields
                // written by an earlier save.
                if (ZHLogin.userInfo.getQqNickName() == null || "".equals(ZHLogin.userInfo.getQqNickName()) || ZHLogin.userInfo.getQqOpenid() == null || "".equals(ZHLogin.userInfo.getQqOpenid())) {

                    UserInfo info = (UserInfo) SharedPreferencesUtil.getObject(mContext, "UserInfo");
                    ZHLogin.userInfo = info;
                }

                // The bound or unbound decision rests on the openid alone. A saved nickname with
                // no openid still shows the row as not bound.
                boolean qqIsEmpty = TextUtils.isEmpty(ZHLogin.userInfo.getQqOpenid());

                Log.e(TAG, "getView qq qqOpenid = " + ZHLogin.userInfo.getQqOpenid());
                if (!qqIsEmpty) {
                    Log.e(TAG, "   GameServerUserInfo.qqNickName=" + ZHLogin.userInfo.getQqNickName());
                    viewHolder.mAccount.setText(ZHLogin.userInfo.getQqNickName());
                    viewHolder.mBindBotton.setText("解绑");
                    qqstate = 2;
                } else {
                    viewHolder.mAccount.setText("尚未绑定QQ账号");
                    viewHolder.mBindBotton.setText("绑定");
                    qqstate = 1;
                }
                break;
            case 2:
                accounttype = "微信";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_item_wx_icon"));

                // Unlike the QQ row, this row checks the openid before any reload, so a reload
                // happens only when an openid exists but the nickname is missing.
                boolean wxIsEmpty = TextUtils.isEmpty(ZHLogin.userInfo.getWxOpenid());
                Log.d(TAG, "wxOpenidIsEmpty=" + wxIsEmpty);
                if (!wxIsEmpty) {

                    if (ZHLogin.userInfo.getWxNickName() == null || "".equals(ZHLogin.userInfo.getWxNickName()) || ZHLogin.userInfo.getWxOpenid() == null || "".equals(ZHLogin.userInfo.getWxOpenid())) {
                        UserInfo info = (UserInfo) SharedPreferencesUtil.getObject(mContext, "UserInfo");
                        ZHLogin.userInfo = info;
                    }
                    viewHolder.mAccount.setText(ZHLogin.userInfo.getWxNickName());
                    viewHolder.mBindBotton.setText("解绑");
                    wxstate = 2;
                } else {
                    viewHolder.mAccount.setText("尚未绑定微信账号");
                    viewHolder.mBindBotton.setText("绑定");
                    wxstate = 1;
                }
                break;
            case 3:
                accounttype = "微博";
                viewHolder.mAccountImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_wb_icon"));
                // Bound status is decided from the Weibo openid. The saved copy is reloaded only
                // when the openid is present but the nickname is empty.
                boolean wbIsEmpty = TextUtils.isEmpty(ZHLogin.userInfo.getWbOpenId());

                Log.d(TAG, "wbOpenidIsEmpty=" + wbIsEmpty);

                if (!wbIsEmpty) {
                    Log.e(TAG, "点击绑定wb   adapter");
                    if (ZHLogin.userInfo.getWbNickName()==null || "".equals(ZHLogin.userInfo.getWbNickName())) {
                        UserInfo info = (UserInfo) SharedPreferencesUtil.getObject(mContext, "UserInfo");
                        ZHLogin.userInfo = info;
                    }
                    viewHolder.mAccount.setText(ZHLogin.userInfo.getWbNickName());
                    viewHolder.mBindBotton.setText("解绑");
                    wbstate = 2;
                } else {
                    viewHolder.mAccount.setText("尚未绑定微博账号");
                    viewHolder.mBindBotton.setText("绑定");
                    wbstate = 1;

                }
                break;
        }
        viewHolder.mAccountType.setText(accounttype);

        // A new listener is attached on every getView call. It replaces the one set on a recycled
        // row, so each click acts on the position that is currently shown.
        viewHolder.mBindBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (position) {
                    case 0:
                        // Both branches dismiss the settings dialog first. The "change" flow opens
                        // BindTelephoneFirstDialog, and the "bind" flow opens BindTelephoneDialog
                        // with mode 0.
                        if (bindPhoneBtn == 2) {
                            //关闭当前弹窗
                            bindDialog.dismiss();
                            new BindTelephoneFirstDialog(mContext).show();
                        } else {
                            //关闭当前弹窗
                            bindDialog.dismiss();
                            new BindTelephoneDialog(mContext,0).show();
                        }
                        break;
                    case 1:
                        // NEW_TASK lets startActivity work even when mContext is not an Activity;
                        // type 1 selects QQ in ThirdBindActivity, and type 2 selects Weibo below.
                        if (qqstate == 1) {
                            intent = new Intent(mContext, ThirdBindActivity.class);
                            intent.putExtra("type", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            // A click on a bound row does nothing if the openid has since been
                            // cleared. If accountType equals this row's unbinding type, here "2"
                            // for QQ, the toast refuses the unbind, because the account was first
                            // registered through that login.
                            if (!TextUtils.isEmpty(ZHLogin.userInfo.getQqOpenid())) {
                                if (ZHLogin.userInfo.getAccountType().equals("2")) {
                                    ToastUtils.showShort(mContext, "当前号码首次登录时已被平台注册，不能解除绑定");
                                } else {
                                        cancleBind(2);
                                }
                            }
                        }
                        break;
                    case 2:
                        // Not bound: start WeChat authorization. Its JSON result is then passed to
                        // Login.doBindWeChat.
                        if (wxstate == 1) {

                            final WXUtil wxutil = WXUtil.getInstance(mContext);
                            // 调用微信授权登录
                            wxutil.setStateListener(new StateListener<String>() {
                                @Override
                                public void onComplete(String result) {
                                    try {
                                        // getString throws JSONException if openid, nickname or
                                        // headimgurl is absent. The catch below then shows the
                                        // authorization-failed toast, and no bind request is sent.
                                        JSONObject weichatInfo = new JSONObject(result);
                                        String openId = weichatInfo.getString("openid");
                                        String nickName = weichatInfo.getString("nickname");
                                        String profileImageUrl = weichatInfo.getString("headimgurl");
                                        Login.doBindWeChat(mContext, openId, nickName, profileImageUrl, new BindThirdListener() {
                                            @Override
                                            public void onBindFailure(int status) {

                                            }

                                            @Override
                                            public void onBindSuccess(String openId, String nickName) {

                                                // Redraws every row so that the WeChat row reads the
                                                // updated ZHLogin.userInfo. A bind failure leaves
                                                // the list unchanged.
                                                notifyDataSetChanged();
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtils.showShort(mContext, "微信授权绑定失败");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtils.showShort(mContext, "取消微信授权");
                                }

                                @Override
                                public void onError(String errorInfo) {
                                    ToastUtils.showShort(mContext, "微信授权失败");
                                }
                            });
                            // The listener has to be set before login, because the result is
                            // delivered through it.
                            wxutil.login((Activity) mContext, 2);
                        } else {
                            if (!TextUtils.isEmpty(ZHLogin.userInfo.getWxOpenid())) {
                                // Same guard as the QQ row, with "3" matching the WeChat unbinding
                                // type passed to cancleBind.
                                if(ZHLogin.userInfo.getAccountType().equals("3")) {
                                    ToastUtils.showShort(mContext, "当前号码首次登录时已被平台注册，不能解除绑定");
                                } else {
                                    cancleBind(3);
                                }
                            }
                        }
                        break;
                    case 3:

                        // Not bound: open ThirdBindActivity in Weibo mode (type 2). When bound,
                        // "4" blocks the unbind and otherwise cancleBind(4) runs.
                        if (wbstate == 1) {
                            intent = new Intent(mContext, ThirdBindActivity.class);
                            intent.putExtra("type", 2);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(ZHLogin.userInfo.getWbOpenId())) {
                                if(ZHLogin.userInfo.getAccountType().equals("4")) {
                                    ToastUtils.showShort(mContext, "当前号码首次登录时已被平台注册，不能解除绑定");
                                } else {
                                    cancleBind(4);
                                 }
                            }
                        }
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * 跳解绑弹出框
     */
    public void cancleBind(final int unBindingType) {
        // Shows CancelBindDialog for the given type: 2 is QQ, 3 is WeChat and 4 is Weibo. Only the
        // confirm button sends the unbind request.
        L.d(TAG, "cancleBind");

        CancelBindDialog cancelDialog = new CancelBindDialog((Activity) mContext,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == CancelBindDialog.CANCLE_BINDDLG_CONFIRM) {

                                //根据2:QQ 3:微信 4:微博取对应的openId
                                String openId = null;
                                // Any other type leaves openId null, and null is what gets posted.
                                if (unBindingType == 2) {
                                    openId = ZHLogin.userInfo.getQqOpenid();
                                } else if (unBindingType == 3) {
                                    openId = ZHLogin.userInfo.getWxOpenid();
                                } else if (unBindingType == 4) {
                                    openId = ZHLogin.userInfo.getWbOpenId();
                                }

                                // Opened here and closed in both server callbacks, so it stays up
                                // until a response or an error arrives.
                                ProgressDialogBuilder.buildProgressDialog(mContext);

                                // The request carries the session token and user id from
                                // ZHLogin.userInfo along with the openid. The params map is passed
                                // through UserCenterParams.Params and then posted as JSON.
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("platId", "1");
                                params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
                                params.put("token", ZHLogin.userInfo.getToken());
                                params.put("userId", ZHLogin.userInfo.getUserId());
                                params.put("openId", openId);
                                params.put("unbindingType", unBindingType);

                                OkHttpUtils.post(Url.GetUnBindURL).postJson(UserCenterParams.Params(params)).execute(new JsonCallback<String>(String.class) {
                                    @Override
                                    public void onErrorResponse(Response call, Exception e) {
                                        // A network or parse error only closes the progress
                                        // dialog, with no message and no change to the list.
                                        ProgressDialogBuilder.dismissProgressDialog();
                                    }

                                    @Override
                                    public void onSuccessResponse(String response) {
                                        ProgressDialogBuilder.dismissProgressDialog();
                                        //解析json字符串
                                        int state = PersonalCenterJsonUtils.getUnBindData(response);
                                        // State 1 counts as success: the current userInfo is saved
                                        // and the list is refreshed from it. Any other state is
                                        // mapped to a message by StatusUtil and shown as a toast.
                                        if (state == 1) {
                                            SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
                                            ToastUtils.showShort(mContext, "解绑成功");
                                            //刷新列表
                                            notifyDataSetChanged();
                                        } else {
                                            String message = StatusUtil.getStatusMsg(state);
                                            ToastUtils.showShort(mContext, message);
                                        }
                                    }
                                });
                        }
                    }
                });
        // The type is passed to show as well, which lets the dialog tailor itself to the account
        // being unbound.
        cancelDialog.show(unBindingType);
    }

    /**
     * Cached in the row's tag, so recycled rows reuse these four views rather than looking them up
     * again.
     */
    public static class ViewHolder {
        public ImageView mAccountImg;
        public TextView mAccountType;
        public TextView mAccount;
        public TextView mBindBotton;
    }

}
