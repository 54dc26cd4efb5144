/*
 * Binds a new phone number to the logged-in account, or changes it when flag is 1, in three server
 * steps: request an SMS code, check the entered code, then post the binding. getIdentyCode sends
 * the code request and starts a one-second countdown on a Timer thread. Ticks and server status
 * codes both reach the UI through mhandler, which updates the button text or shows the matching
 * message or dialog. A code request that returns status 1 starts HookSMS to read the incoming
 * code. doBind stops the hook and the countdown, checks the input and needs the valicodeseq kept
 * in valiCodeData. A verified code leads to bindTelephone, which saves the user and notifies
 * PersonCenter.mLoginListener.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 用户绑定手机
 */
public class BindTelephoneDialog extends BaseDialog implements View.OnClickListener {
    // 1：修改手机，否则为绑定手机
    private int flag;
    // 输入绑定新手机号码
    private EditText mBindPhone;
    // 输入验证码
    private EditText mIdentyCode;
    // 获取验证码
    private TextView mGetIdentyBtn;
    // 去绑定
    private TextView mBindBtn;
    // 返回按钮
    private TextView mBackBtn;
    // 自动检查短信的类
    private HookSMS mHookSMS = null;

    // 计时器
    private Timer timer = null;
    // 秒数
    protected int mlastTime = 60;
    /**
     * Holds the last parsed server reply; the code request stores its valicodeseq here for doBind
     * and doCheckIdentyCode, and the code check then overwrites it with its own reply.
     */
    private ValiCode valiCodeData;
    //更新时间
    private static final int UPDATE_TIME = 10;


    /**
     * flag is read only in getIdentyCode, where it picks the function code sent with the code
     * request; nothing is sent until a button is tapped.
     */
    public BindTelephoneDialog(Context context, int flag) {
        super(context);
        this.flag = flag;
        setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_bind_telephone"));
        findViewById();
        addListener();


    }

    private void findViewById() {
        mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_bind_telephone_back_button"));
        mBindPhone = (EditText) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_bind_telephone_telephone_text"));
        mIdentyCode = (EditText) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_bind_telephone_identycode_text"));
        mGetIdentyBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_bind_telephone_get_identy_botton"));
        mBindBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_bind_telephone_bind_botton"));
    }

    private void addListener() {
        mGetIdentyBtn.setClickable(true);
        // 点击事件
        mBackBtn.setOnClickListener(this);
        mGetIdentyBtn.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Going back stops SMS reading before leaving, so HookSMS is not left running, then
        // reopens the account-linking list.
        if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_back_button")) {
            if (mHookSMS != null) {
                mHookSMS.StopHookSMS();
                mHookSMS = null;
            }
            dismiss();
            new BindSettingDialog(mContext).show();
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_get_identy_botton")) {
            // 获取验证码
            mGetIdentyBtn.setClickable(true);
            getIdentyCode();
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_bind_botton")) {

            // 执行验证码请求 验证修改or绑定手机号码
            doBind();
        }
    }

    private void getIdentyCode() {
        String telephone = mBindPhone.getText().toString().trim();
        // The cast requires mContext to be an Activity; a number that fails the format check ends
        // the method with no request and no countdown.
        boolean telephoneBoo = CheckFormatUtil.IsTelephone((Activity) mContext, telephone);
        if (telephoneBoo) {
            if (telephone.equals(ZHLogin.userInfo.getUserPhone())) {
                ToastUtils.showShort(mContext, "新手机号和原手机号相同");
            } else {
                mIdentyCode.requestFocus();
                //如果从修改跳转就是15,否则是绑定的11
                String function ;
                // flag 1 sends function 15 and any other value sends 11, matching the
                // change-or-bind meaning given on the flag field.
                if (flag==1){
                    function = "15";
                }else {
                    function = "11";
                }
                // The countdown starts right after sending and does not wait for the reply; it
                // also starts when getVerification returns early for lack of network.
                getVerification(telephone, function);
                // 开启子线程计时
                mGetIdentyBtn.setClickable(false);
                timer = new Timer(true);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // 线程必须全用HANDER处理
                        mhandler.sendEmptyMessage(UPDATE_TIME);
                    }
                };
                timer.schedule(task, 0, 1000);
            }
        }
    }

    /**
     * 解析并对应的处理相关的信息 ：手机验证码（有就走自动识别{打开自动识别短信的方法 } 没接受到的,则提示手工输入验证码）
     */
    private void getVerification(String telephone, String function) {
        // 检查网络
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            // Without network it returns silently, unlike doBind, which shows a toast.
            return;
        }
        // 执行验证码传递
        HashMap<String, Object> data = new HashMap<>();
        // The request carries the id and token of the logged-in user, so ZHLogin.userInfo must be
        // set.
        data.put("userId", ZHLogin.userInfo.getUserId());
        data.put("platId", "1");
        data.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        data.put("token", ZHLogin.userInfo.getToken());
        data.put("phone", telephone);
        data.put("function", function);
        OkHttpUtils.post(Url.getIdentyCodeUrl)
                .postJson(UserCenterParams.Params(data))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(Response resp, Exception e) {
                        HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        //请求验证码
                        valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
                        // A null parse result is ignored; status 1 starts SMS reading and never
                        // reaches mhandler, while every other status goes there as msg.what.
                        if (valiCodeData != null) {
                            switch (valiCodeData.getStatus()) {
                                // 返回的请求码
                                case 1:
                                    // One HookSMS instance is reused across repeated requests
                                    // until the back button or doBind clears it.
                                    if (mHookSMS == null) {
                                        mHookSMS = new HookSMS(mContext);
                                    }
                                    // 开始自动识别内容 输入验证码
                                    mHookSMS.StartHookSMS(0);
                                    break;
                                default:
                                    mhandler.sendEmptyMessage(valiCodeData.getStatus());
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 去执行绑定
     */
    private void doBind() {
        // SMS reading and the countdown stop first, so they stop even when the checks below fail
        // and nothing is sent.
        if (mHookSMS != null) {
            mHookSMS.StopHookSMS();
            mHookSMS = null;
        }
        reSetTimer();
        // 检查是否有网络
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
            return;
        }

        // 1:检查手机是否有效
        String telephone = mBindPhone.getText().toString();
        boolean telephoneBoo = CheckFormatUtil.IsTelephone((Activity) mContext, telephone);
        if (telephoneBoo) {
            // 2:检查验证码非空|true
            String identyCode = mIdentyCode.getText().toString();
            boolean identyCodeBoo = CheckFormatUtil.IsIdentyCode(mContext, identyCode);
            if (identyCodeBoo) {
                // A code check needs the sequence number from an earlier successful code request;
                // without one the user is told the code fetch failed.
                if (valiCodeData == null || valiCodeData.getValicodeseq().equals("")) {
                    ToastUtils.showShort(mContext, "获取验证码错误");
                } else {
                    // 3:执行验证码请求
                    doCheckIdentyCode(identyCode, telephone, "150");
                }
            }
        }

    }

    /**
     * 执行验证码验证请求
     *
     * @param identyCode
     * @param telephone
     * @param function
     */
    private void doCheckIdentyCode(String identyCode, final String telephone,
                                   String function) {
        // 执行验证码传递
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", ZHLogin.userInfo.getUserId());
        data.put("platId", "1");
        data.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        data.put("token", ZHLogin.userInfo.getToken());
        data.put("phone", telephone);
        data.put("function", function);
        data.put("valicode", identyCode);
        // Pairs the typed code with the sequence number returned by the code request.
        data.put("valicodeseq", valiCodeData.getValicodeseq());
        OkHttpUtils.post(Url.getCheckIdentyCodeUrl)
                .postJson(UserCenterParams.Params(data))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(Response resp, Exception e) {
                        HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        //验证验证码
                        valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
                        int state = valiCodeData.getStatus();
                        // On status 1 the binding request goes out and the status still goes to
                        // mhandler, where case 1 does nothing; any other status shows its message
                        // or dialog there.
                        if (state == 1) {
                            bindTelephone(telephone);
                        }
                        mhandler.sendEmptyMessage(state);
                    }
                });

    }

    /**
     * 绑定手机
     *
     * @param phone
     */
    private void bindTelephone(final String phone) {

        // 重置计时器
        reSetTimer();
        // The progress dialog stays up until the binding reply or an error arrives; both paths
        // dismiss it.
        ProgressDialogBuilder.buildProgressDialog(mContext);
        // 去绑定手机
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", ZHLogin.userInfo.getUserId());
        data.put("platId", "1");
        data.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        data.put("token", ZHLogin.userInfo.getToken());
        data.put("nickName", ZHLogin.userInfo.getNickname());
        data.put("avatarUrl", ZHLogin.userInfo.getAvatar_m());
        // The new phone number is sent as openId.
        data.put("openId", phone);
        data.put("bindingType", "1");
        OkHttpUtils.post(Url.GetBindingURL)
                .postJson(UserCenterParams.Params(data))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(Response resp, Exception e) {
                        // A failed request only closes the progress dialog and shows no message.
                        ProgressDialogBuilder.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        // Only a result of 1 saves ZHLogin.userInfo under the key UserInfo and
                        // passes it to the login listener; other results change nothing.
                        if (PersonalCenterJsonUtils.getBindPhoneData(response) == 1) {
                            SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
                            PersonCenter.mLoginListener.onSuccess(ZHLogin.userInfo);
                        }
                    }
                });
    }

    /**
     * 重置计时器方法实现
     */
    private void reSetTimer() {
        // Acts only once a countdown has been started; timer is not cleared after cancel, so later
        // calls still restore 60 seconds, re-enable the button and reset its label.
        if (timer != null) {
            timer.cancel();
            mlastTime = 60;
            mGetIdentyBtn.setClickable(true);
            mGetIdentyBtn.setText("获取验证码");
        }
    }

    /**
     * 获取验证码监听器
     */
    public Handler mhandler = new Handler() {
        // The handler is built with the no-argument constructor, so messages run on the thread
        // that built the dialog, normally the main thread; that is why the Timer thread only posts
        // messages here.
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            // 定义并执行分配的判断方法
            switch (msg.what) {
                // Status 1 needs no UI work here, because the requests that send it already act on
                // success.
                case 1:
                    break;
                // Ticks and server statuses share msg.what, so UPDATE_TIME is told apart from
                // statuses only by its value. Each tick decrements before showing: 60 becomes 59
                // on the first tick, the label counts 59 down to 0, and the tick that reaches -1
                // resets everything.
                case UPDATE_TIME:
                    mlastTime--;
                    mGetIdentyBtn.setText("        " + mlastTime + "s       ");
                    if (mlastTime < 0) {
                        reSetTimer();
                    }
                    break;
                // Besides the toast, the dialog shown here dismisses this binding dialog when its
                // button is clicked.
                case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
                    ToastUtils.showShort(mContext, "您的手机号已经被其他账号绑定了，请您换个号码吧");
                    reSetTimer();
                    // 弹出窗口通知
                    new CancelBindDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    }).show(5);
                    break;
                // Shows the same dialog as above, but its button leaves this dialog open.
                case StatusUtil.STATUS_CODE_PHONE_REGISTERED_OR_BOUND:
                    reSetTimer();
                    new CancelBindDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show(5);
                    break;

                // 默认提示信息即可
                default:
                    // Any other status shows the text StatusUtil maps for it and stops the
                    // countdown.
                    ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
                    reSetTimer();
                    break;
            }
            super.handleMessage(msg);
        }
    };


}
