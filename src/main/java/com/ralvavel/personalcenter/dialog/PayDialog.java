/*
 * Recharge dialog that shows the logged-in user's balance, lets the user pick a preset amount or
 * type one, and hands the amount to the VelneVia pay SDK. Each click goes through onClick, which
 * marks one option as selected and updates the shared fields mFee and useCustomFee. The pay button
 * then calls pay(), which builds a billing serial and starts the SDK. On result code 0, delayDeal
 * waits five seconds, then loadData posts to the recharge-result URL, toasts the outcome and
 * reopens PersonalCenterDialog. Any other result code reopens PersonalCenterDialog straight away.
 */
package com.ralvavel.personalcenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.zywx.velnevia.VelneVia;
import com.zywx.velnevia.VelneViaPayListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

/**
 * <p>
 * 充值页面
 * <p>
 */
public class PayDialog extends BaseDialog implements View.OnClickListener{
    private Button mReturnBtn;
    private TextView mBalanceTV;
    private TextView mFeeSelect5TV;
    private TextView mFeeSelect10TV;
    private TextView mFeeSelect20TV;
    private TextView mFeeSelect30TV;
    private TextView mFeeSelect50TV;
    private TextView mFeeSelect100TV;
    /**
     * Only takes input after the custom branch in onClick makes it focusable in touch mode; the
     * preset branches and initData turn that off again.
     */
    private EditText mCustomFeeET;
    private TextView mPayTv;

    /**
     * Starts true, but initData sets it to false before the user can click, so the dialog always
     * opens with a preset chosen.
     */
    private boolean useCustomFee = true;
    /**
     * Amount in hundredths of a yuan, as the presets show: the 5 yuan option stores 500 and the
     * 100 yuan option stores 10000. It is sent to the SDK as a string.
     */
    private int mFee;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * The order matters: views must be bound before initData writes to them and before addListener
     * attaches clicks. ZHLogin.userInfo is dereferenced, so a user must already be logged in.
     */
    public PayDialog(Context context) {
        super(context);
        setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_pay_dialog_layout"));

        findViewById();
        initData();
        addListener();
    }

    private void findViewById() {
        mReturnBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_return_btn"));
        mBalanceTV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_balance_tv"));
        mFeeSelect5TV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_5_tv"));
        mFeeSelect10TV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_10_tv"));
        mFeeSelect20TV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_20_tv"));
        mFeeSelect30TV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_30_tv"));
        mFeeSelect50TV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_50_tv"));
        mFeeSelect100TV = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_100_tv"));
        mPayTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_pay_tv"));

        mCustomFeeET = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_custom_fee_et"));
    }

    private void initData() {
        mBalanceTV.setText(ZHLogin.userInfo.getAccountMoney() + "元");
        mFeeSelect5TV.setSelected(true);
        mFeeSelect10TV.setSelected(false);
        mFeeSelect20TV.setSelected(false);
        mFeeSelect30TV.setSelected(false);
        mFeeSelect50TV.setSelected(false);
        mFeeSelect100TV.setSelected(false);
        mCustomFeeET.setSelected(false);
        // setFocusable(false) also clears focusable-in-touch-mode, so the field cannot be typed
        // into until it is tapped.
        mCustomFeeET.setFocusable(false);
        useCustomFee = false;
//		默认先是5块的
        mFee = 500;
    }

    private void addListener() {
        mReturnBtn.setOnClickListener(this);
        mFeeSelect5TV.setOnClickListener(this);
        mFeeSelect10TV.setOnClickListener(this);
        mFeeSelect20TV.setOnClickListener(this);
        mFeeSelect30TV.setOnClickListener(this);
        mFeeSelect50TV.setOnClickListener(this);
        mFeeSelect100TV.setOnClickListener(this);
        mCustomFeeET.setOnClickListener(this);
        mPayTv.setOnClickListener(this);
    }

    /**
     * Each branch looks up the view id by resource name and compares it with the clicked view, so
     * a layout whose ids do not match these names makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_return_btn")) {
            dismiss();
            new PersonalCenterDialog(mContext).show();
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_5_tv")){
            mFeeSelect5TV.setSelected(true);
            mFeeSelect10TV.setSelected(false);
            mFeeSelect20TV.setSelected(false);
            mFeeSelect30TV.setSelected(false);
            mFeeSelect50TV.setSelected(false);
            mFeeSelect100TV.setSelected(false);
            mCustomFeeET.setSelected(false);
            mCustomFeeET.setFocusable(false);
            mCustomFeeET.setHint("请输入5元以上整数");
            useCustomFee = false;
            mFee = 500;
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_10_tv")){
            mFeeSelect5TV.setSelected(false);
            mFeeSelect10TV.setSelected(true);
            mFeeSelect20TV.setSelected(false);
            mFeeSelect30TV.setSelected(false);
            mFeeSelect50TV.setSelected(false);
            mFeeSelect100TV.setSelected(false);
            mCustomFeeET.setSelected(false);
            mCustomFeeET.setFocusable(false);
            mCustomFeeET.setHint("请输入5元以上整数");
            useCustomFee = false;
            mFee = 1000;
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_20_tv")){
            mFeeSelect5TV.setSelected(false);
            mFeeSelect10TV.setSelected(false);
            mFeeSelect20TV.setSelected(true);
            mFeeSelect30TV.setSelected(false);
            mFeeSelect50TV.setSelected(false);
            mFeeSelect100TV.setSelected(false);
            mCustomFeeET.setSelected(false);
            mCustomFeeET.setFocusable(false);
            mCustomFeeET.setHint("请输入5元以上整数");
            useCustomFee = false;
            mFee = 2000;
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_30_tv")){
            mFeeSelect5TV.setSelected(false);
            mFeeSelect10TV.setSelected(false);
            mFeeSelect20TV.setSelected(false);
            mFeeSelect30TV.setSelected(true);
            mFeeSelect50TV.setSelected(false);
            mFeeSelect100TV.setSelected(false);
            mCustomFeeET.setSelected(false);
            mCustomFeeET.setFocusable(false);
            useCustomFee = false;
            mCustomFeeET.setHint("请输入5元以上整数");
            mFee = 3000;
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_50_tv")){
            mFeeSelect5TV.setSelected(false);
            mFeeSelect10TV.setSelected(false);
            mFeeSelect20TV.setSelected(false);
            mFeeSelect30TV.setSelected(false);
            mFeeSelect50TV.setSelected(true);
            mFeeSelect100TV.setSelected(false);
            mCustomFeeET.setSelected(false);
            mCustomFeeET.setFocusable(false);
            useCustomFee = false;
            mCustomFeeET.setHint("请输入5元以上整数");
            mFee = 5000;
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_100_tv")){
            mFeeSelect5TV.setSelected(false);
            mFeeSelect10TV.setSelected(false);
            mFeeSelect20TV.setSelected(false);
            mFeeSelect30TV.setSelected(false);
            mFeeSelect50TV.setSelected(false);
            mFeeSelect100TV.setSelected(true);
            mCustomFeeET.setSelected(false);
            mCustomFeeET.setFocusable(false);
            mCustomFeeET.setHint("请输入5元以上整数");
            useCustomFee = false;
            mFee = 10000;
        }else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_custom_fee_et")){
            // mFee is not set here; the typed text is read only when the pay button is pressed, so
            // it can change freely until then.
            mCustomFeeET.setSelected(true);
            mFeeSelect5TV.setSelected(false);
            mFeeSelect10TV.setSelected(false);
            mFeeSelect20TV.setSelected(false);
            mFeeSelect30TV.setSelected(false);
            mFeeSelect50TV.setSelected(false);
            mFeeSelect100TV.setSelected(false);
            mCustomFeeET.setHint("");
            mCustomFeeET.setFocusableInTouchMode(true);
            useCustomFee = true;
        }else if(v.getId()==MResource.getIdByName( mContext, "id", "lgsp_user_center_recharge_pay_tv")){
            // For a custom amount, a return of -1 from GetMoneyInt, or any value below 0.01 (in
            // practice zero or a negative), shows a toast and keeps the dialog open. Any exception
            // thrown while reading or parsing the text is caught and shown as a format error.
            if (useCustomFee) {
                try {
                    String strMoney = mCustomFeeET.getText().toString();
                    mFee = CheckFormatUtil.GetMoneyInt(strMoney);
                    if (-1 == mFee || mFee < 0.01) {
                        ToastUtils.showShort(mContext, "请输入5元以上的整数");
                    } else {
                        dismiss();
                        pay();
                    }
                } catch (Exception e) {
                    // The dialog stays open here, so the user can correct the amount and press pay
                    // again.
                    e.printStackTrace();
                    ToastUtils.showShort(mContext, "输入金额格式不正确");
                }
            } else {
                dismiss();
                pay();
            }
        }
    }

    /**
     * 点击支付按钮
     */
    private void pay() {
        // Stops before the SDK is started when the amount is zero.
        if (mFee == 0)
            return;
        VelneVia pay = VelneVia.getInstance();
        /**
         * 计费代码格式 n[usrId]-[gamecode]-[payCode]-[payserial]
         * 1）前缀”n”，此为标识码
         * 2）usrId：用户登录返回的UserId
         * 3）gamecode：渠道应用版本序号
         * 4）payCode：固定为00
         * 5）payserial：8位随机数字
         */
        String codeUrI = "n" + ZHLogin.userInfo.getUserId() + "-"+ PlatmInfo.chanAppVerSeq;
        // Together these build the billing code described above. For example, user id 123 and
        // chanAppVerSeq 7 could give n123-7-00-04829173, where the last part comes from getSerial.
        String randomChar = "-" + "00" + "-";
        codeUrI = codeUrI + randomChar;
        codeUrI = codeUrI + getSerial();

        // Parameters for startPay. The activity entry and the cast below both need the dialog to
        // have been built with an Activity context; any other Context fails with a
        // ClassCastException.
        Map<String, Object> map = new HashMap<String, Object>();
        //传入参数:必须
        map.put("activity", mContext);
        //计费点ID
        map.put("propID", "");
        //计费点名字
        map.put("propName", "充值");
        //计费金额
        map.put("propPrice", String.valueOf(mFee));
        //是否显示支付结果
        map.put("showResult", true);
        //计费的唯一标识
        map.put("serial", codeUrI);
        //横竖屏
        map.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //是否使用手机资费
        map.put("usePhoneFee", false);

        pay.startPay((Activity)mContext, map, new VelneViaPayListener() {
            @Override
            public void onPayFinished(int arg0, String arg1, int arg2) {
                // arg0 is the SDK result code. Only 0 leads to a server-side check of the result;
                // 210 and every other code skip that check and just reopen the personal center.
                if (arg0 == 0) {
                    delayDeal(arg0);
                } else if (arg0 == 210) {
                    new PersonalCenterDialog(mContext).show();
                }
                else {
                    //充值失败
                    new PersonalCenterDialog(mContext).show();
                }
            }
        });
    }

    /**
     * 延迟5秒后查询充值结果
     * @param state 支付返回码
     */
    private void delayDeal(final int state){
        // The progress dialog shown here is closed by loadData on every path: no network, a
        // request error, or a response.
        ProgressDialogBuilder.buildProgressDialog(mContext);
        // mHandler was created on the thread that built the dialog, so loadData runs on that
        // thread's looper 5000 ms later. Nothing cancels this post if the dialog is closed in the
        // meantime.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                loadData(state);
            }
        }, 5 * 1000 );
    }

    /**
     * 获取充值记录结果的数据
     * @param state
     */
    private void loadData(final int state) {
        // Without a network no query is sent, and the progress from delayDeal is closed.
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            ProgressDialogBuilder.dismissProgressDialog();
            ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", ZHLogin.userInfo.getToken());
        map.put("userId", ZHLogin.userInfo.getUserId());
        // The orderid field carries the value passed into delayDeal, which is the SDK result code
        // from onPayFinished.
        map.put("orderid",state);

        // UserCenterParams.Params turns the map into the JSON body. The callback closes the
        // progress dialog on error and on success alike, so the spinner cannot stay on screen.
        OkHttpUtils.post(Url.getRechargeResultUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(Response arg0, Exception arg1) {
                        ProgressDialogBuilder.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        // The local array shadows the state parameter. Index 0 gates the whole
                        // branch; index 1 selects the message: 1 shows success, 2 shows a failure
                        // to fetch the result, 3 shows not yet credited. Any other value shows no
                        // toast but still reopens the personal center.
                        int[] state = PersonalCenterJsonUtils.getPayData(response);
                        // When index 0 is not 1, nothing happens after the progress dialog closes,
                        // and the personal center is not reopened.
                        if(state[0] == 1){
                            dismiss();
                            if(state[1] == 1){
                                ToastUtils.showShort(mContext, "充值成功");
                            }else if(state[1] == 2){
                                ToastUtils.showShort(mContext, "获取充值记录结果失败");
                            }
                            else if(state[1] == 3){
                                ToastUtils.showShort(mContext, "还未到账,请您耐心等待");
                            }
                            L.e("result",state[1]+"");
                            new PersonalCenterDialog(mContext).show();
                        }
                    }
                });
    }
    /**
     * 生成8位随机数字流水号
     */
    private String getSerial() {
        // A new Random on each call; digits are appended as text, so leading zeros are kept and
        // the serial is always eight characters long.
        Random random = new Random();// 定义随机类
        StringBuffer sb = new StringBuffer();
        // Each of the eight passes adds one digit from 0 to 9.
        for (int i = 0; i < 8; i++) {
            int j = random.nextInt(10);
            sb = sb.append(j);
        }
        return sb.toString();
    }
}
