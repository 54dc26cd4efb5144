/*
 * Parses JSON text from configuration files and user-center server responses, and writes the
 * results into shared static state: `PlatmInfo`, `Url` and the session user `ZHLogin.userInfo`.
 * Two methods load startup data: `GetConfigData` reads the channel config, and `GetDomainData`
 * reads the domain/port bundle and stores the goods catalogue in shared preferences. The remaining
 * methods each parse one account response. They read `status` first and copy the other fields only
 * when it equals 1. Each catches its parse errors itself, so a field missing partway through
 * leaves the earlier writes in place and the later ones undone.
 */
package com.ralvavel.usercenter.jsonresolver;

import android.content.Context;

import com.ralvavel.netframework.utils.CryptDataUtils;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.GameTotalGoogsInfo;
import com.ralvavel.usercenter.entity.GoodInfo;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 解析json数据的工具类
 */
public class UserCenterJsonResolver {


    /**
     * Fills `PlatmInfo` from the channel config. Each key is optional, and an absent
     * `chanAppVerSeq` or `sdkVer` is passed on as an empty string. Any exception sets the shared
     * `ZHLogin.code` to "SDK_2001" and stops further writes; fields already assigned keep their
     * new values.
     */
    public static void GetConfigData(Context context, String fileJson){
        try {
            JSONObject fileObj = new JSONObject(fileJson);
            String strchannelAppId ="";
            String strsdkVer ="";
            if(fileObj.has("chanAppVerSeq")){
                strchannelAppId = fileObj.getString("chanAppVerSeq");
            }
            if(fileObj.has("sdkVer")) {
                strsdkVer = fileObj.getString("sdkVer");
            }
            if(fileObj.has("platKey")){

                PlatmInfo.platKey = fileObj.getString("platKey");
            }
            if(fileObj.has("talkingdataAppid")) {
                PlatmInfo.talkingAppId = fileObj.getString("talkingdataAppid");
            }

            // The channel sequence and SDK version are stored only after
            // `CryptDataUtils.DecCodeData` has processed their raw bytes, not as read from the
            // JSON.
            PlatmInfo.chanAppVerSeq = CryptDataUtils.DecCodeData(strchannelAppId.getBytes());
            PlatmInfo.version = CryptDataUtils.DecCodeData(strsdkVer.getBytes());

        }catch (Exception e){
            ZHLogin.code = "SDK_2001";
            e.printStackTrace();
        }
    }

    /**
     * Loads the domain bundle in one try block. Keys read with `getString` are required, and the
     * first missing one throws, which skips every later assignment and the final save. Keys
     * guarded by `isNull` are optional and keep their previous static values when absent.
     */
    public static void GetDomainData(Context context, String fileJson) {

        try {
            JSONObject domainPortTotalObj = new JSONObject(fileJson);
            //直接获取了smsCenter平台的短信计费端口
            String smsCenter = domainPortTotalObj.getString("smsCenter");
            // Android's `getString` coerces any non-null value to text, so `smsCenter` may be a
            // nested object or a string holding JSON; either way it is parsed again here.
            JSONObject smsObj = new JSONObject(smsCenter);
            PlatmInfo.cmccPort = smsObj.getString("cmccPort");
            PlatmInfo.ctccPort = smsObj.getString("ctccPort");
            PlatmInfo.cuccPort = smsObj.getString("cuccPort");

            PlatmInfo.smsCenterSign = domainPortTotalObj.getString("smsCenterSign");

            String urlCenter = domainPortTotalObj.getString("urlCenter");

            JSONArray urlArray = new JSONArray(urlCenter);
            // Each entry needs a `type` and a `url`. Unrecognised types are ignored, and if a type
            // repeats, the last entry wins.
            for(int i =0;i <urlArray.length();i++){
                // A non-object array element makes this cast throw `ClassCastException`. The outer
                // catch of `Exception` handles it, but it ends the whole method.
                JSONObject urlObj = (JSONObject)urlArray.opt(i);
                String type = urlObj.getString("type");
                if(type.equals("userSysUrl")){
                    Url.userSystemHost = urlObj.getString("url");
                }else if(type.equals("accountSysUrl")){
                 	Url.accountSystemHost = urlObj.getString("url");  	
                    }
                else if(type.equals("athleticsSysUrl")){
                    Url.ServerIP = urlObj.getString("url");
                 
                }else if(type.equals("gameAccountSysUrl")){
                    Url.dataSystemHost = urlObj.getString("url");
                }else if(type.equals("downLoadSysUrl")){
                
                    Url.downLoadSysHost = urlObj.getString("url");

                }else if(type.equals("behaviorSysUrl")){
                    Url.behaviorSysHost =urlObj.getString("url");

                }else if(type.equals("updatesetSysUrl")){
                    Url.getconfigfileUrl = urlObj.getString("url");
                }
            }

            // The login-switch block is optional as a whole, and each switch inside it is optional
            // too. Any switch left out keeps its prior `PlatmInfo` value.
            if(!domainPortTotalObj.isNull("clientLoginSwitch")) {
                String clientLoginJson = domainPortTotalObj.getString("clientLoginSwitch");

                JSONObject client = new JSONObject(clientLoginJson);
                if(!client.isNull("showZHDisplayLogin")) {
                    PlatmInfo.ShowZHDisplayLogin = client.getString("showZHDisplayLogin");
                }
                if(!client.isNull("showZHQuickLogin")) {
                    PlatmInfo.ShowZHQuickLogin = client.getString("showZHQuickLogin");
                }
                if (!client.isNull("showZHGuestLogin")) {
                    PlatmInfo.ShowZHGuestLogin = client.getString("showZHGuestLogin");
                }
                if(!client.isNull("showChangeZHLogin")) {
                    PlatmInfo.ShowChangeZHLogin = client.getString("showChangeZHLogin");
                }
                if(!client.isNull("showThdNetLogin")) {
                    PlatmInfo.ShowZHThdNetLogin = client.getString("showThdNetLogin");
                }
                if(!client.isNull("showSMSLogin")) {
                    PlatmInfo.ShowZHSMSLogin = client.getString("showSMSLogin");
                }
            }

            if(!domainPortTotalObj.isNull("payWayStandard")){

                PlatmInfo.payWayStandard = domainPortTotalObj.getString("payWayStandard");
            }
            L.e("===================》payWayStandard", PlatmInfo.payWayStandard);
            if(!domainPortTotalObj.isNull("payWayOverStandard")){
                PlatmInfo.payWayOverStandard = domainPortTotalObj.getString("payWayOverStandard");

            }
            L.e("===================》payWayOverStandard", PlatmInfo.payWayOverStandard);
            // `appInfo` is required. From here on, the method needs `appName`, the five module
            // keys, the three login flags, the social app ids, `talkingdataAppid`,
            // `talkingdataKey`, `inviteContent` and `propList`.
            String appInfoJson = domainPortTotalObj.getString("appInfo");
            JSONObject jsonObject = new JSONObject(appInfoJson);
            GameTotalGoogsInfo gameTotalGoogsInfo = new GameTotalGoogsInfo();
            String appName = jsonObject.getString("appName");
            gameTotalGoogsInfo.setAppName(appName);

            if(!jsonObject.isNull("inviteTitle")) {
                PlatmInfo.inviteTitle = jsonObject.getString("inviteTitle");
            }
            if(!jsonObject.isNull("inviteUrl")) {
                PlatmInfo.inviteUrl = jsonObject.getString("inviteUrl");
            }
            if(!jsonObject.isNull("inviteIcon")) {
                PlatmInfo.inviteIcon = jsonObject.getString("inviteIcon");
            }

            String userModule = jsonObject.getString("userModule");
            String friendModule = jsonObject.getString("friendModule");
            String socialModule = jsonObject.getString("socialModule");
            String athleticsModule =jsonObject.getString("athleticsModule");
            String gameDataModule = jsonObject.getString("gameDataModule");


            // The module keys are stored only after all five have been read, so a missing one
            // leaves all five `MODLE_*` fields unchanged.
            PlatmInfo.MODLE_USER_KEY = userModule;
            PlatmInfo.MODLE_FRIEND_KEY = friendModule;
            PlatmInfo.MODLE_ATHLETICS_KEY = athleticsModule;
            PlatmInfo.MODLE_GAME_DATA = gameDataModule;
            PlatmInfo.MODLE_SOCIAL_KEY = socialModule;


            String useModuleTalkingdata = jsonObject.getString("useModuleTalkingdata");

            String useQqLogin = jsonObject.getString("useQqLogin");
            String useWxLogin = jsonObject.getString("useWxLogin");
            String useSinaWbLogin = jsonObject.getString("useSinaWbLogin");

            PlatmInfo.USE_QQ_LOGIN = useQqLogin;
            PlatmInfo.USE_WX_LOGIN = useWxLogin;
            PlatmInfo.USE_WB_LOGIN = useSinaWbLogin;

            PlatmInfo.USE_TALKING_DATA = useModuleTalkingdata;
            String qqAppId = jsonObject.getString("qqAppId");
            String wxAppId = jsonObject.getString("wxAppId");
            String wxAppSecret = jsonObject.getString("wxAppSecret");
            String wbAppKey = jsonObject.getString("wbAppKey");
            String wbRedirectUrl = jsonObject.getString("wbRedirectUrl");
            String talkingdataAppid = jsonObject.getString("talkingdataAppid");
            // The value is discarded, but the call still makes `talkingdataKey` required: without
            // it the method throws before any social id is stored.
            jsonObject.getString("talkingdataKey");
            // `getString` either returns a string or throws, so the non-null branch is the one
            // taken on every path that reaches this point.
            if(qqAppId == null){
                PlatmInfo.QQ_APP_ID = "";
            }else{
                PlatmInfo.QQ_APP_ID =qqAppId;
            }
            L.e("qq信息",PlatmInfo.QQ_APP_ID);

            if(wxAppId == null){

                PlatmInfo.WX_APP_ID = "";
            }else{
                PlatmInfo.WX_APP_ID = wxAppId;
            }
            L.e("wx信息",PlatmInfo.WX_APP_ID);

            if(wxAppSecret == null){
                PlatmInfo.WX_App_Secret = "";

            } else {
                PlatmInfo.WX_App_Secret =wxAppSecret;
            }
            // 不在日志中输出密钥明文
            L.e("wx信息1", PlatmInfo.WX_App_Secret.length() > 0 ? "******" : "");


            if(wbAppKey == null){
                PlatmInfo.WB_APP_KEY = "";
            }else{
                PlatmInfo.WB_APP_KEY = wbAppKey;

            }
            L.e("wb信息",PlatmInfo.WB_APP_KEY);


            if(wbRedirectUrl == null){
                PlatmInfo.WB_REDIRECT_URL = "";
            }else{

                PlatmInfo.WB_REDIRECT_URL = wbRedirectUrl;

            }
            // This overwrites any `talkingAppId` that `GetConfigData` set earlier, so calling
            // order decides which value survives.
            PlatmInfo.talkingAppId = talkingdataAppid;

            if (!jsonObject.isNull("agreementUrl")) {
                PlatmInfo.agreementUrl = jsonObject.getString("agreementUrl");
            }
            // `SMSregister` and `Netregister` default to "1" when absent or JSON null, instead of
            // keeping their prior values.
            if(!jsonObject.isNull("SMSregister")){

                PlatmInfo.SMSregister = jsonObject.getString("SMSregister");

            }else{
            	
               PlatmInfo.SMSregister = "1";
            }
            if(!jsonObject.isNull("Netregister")){
                PlatmInfo.Netregister = jsonObject.getString("Netregister");

            }else{
                PlatmInfo.Netregister = "1";
            }
            String inviteContent = jsonObject.getString("inviteContent");
            System.out.println("短信内容"+inviteContent);

            PlatmInfo.inviteContent = inviteContent;
            String propList= jsonObject.getString("propList");  //获取商品列表
            ArrayList<GoodInfo> arrayList = new ArrayList<GoodInfo>();
            // Builds a `GoodInfo` for each array element in order. `propCode`, `propName` and
            // `propFee` are required. `channelProductId` is set only when present, while
            // `chargeChoice` falls back to an empty string. For example,
            // `[{"propCode":"a","propName":"b","propFee":"1"}]` yields one item with
            // `chargeChoice` "".
            JSONArray jsonArray = new JSONArray(propList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject opt = (JSONObject) jsonArray.opt(i);
                GoodInfo goodInfo = new GoodInfo();
                String propCode = opt.getString("propCode");
                String propName = opt.getString("propName");
                String propFee = opt.getString("propFee");
                if(!opt.isNull("channelProductId")) {
                    String channelProductId = opt.getString("channelProductId");
                    goodInfo.setChannelProductId(channelProductId);
                }
                if(!opt.isNull("chargeChoice")) {
                    String chargeChoice = opt.getString("chargeChoice");
                    goodInfo.setChargeChoice(chargeChoice);

                } else {
                    goodInfo.setChargeChoice("");
                }

                goodInfo.setPropCode(propCode);
                goodInfo.setPropName(propName);
                goodInfo.setPropFee(propFee);
                arrayList.add(goodInfo);
            }
            // The catalogue is persisted under the key "GAMEGOOGINFO" only if every earlier
            // required read succeeded. A parse failure leaves any previously saved catalogue in
            // place.
            gameTotalGoogsInfo.setGoodList(arrayList);
            // 保存游戏商品信息
            SharedPreferencesUtil.saveObject(context, "GAMEGOOGINFO", gameTotalGoogsInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 登陆数据解析
     * @param userinfo 保存到的对象
     * @param responseJsonStr 解析的json数据
     * @return
     */
    public static int getUserIdData(UserInfo userinfo, String responseJsonStr) {

        try {
            if (responseJsonStr != null) {
                // Writes `userId` and `token` into the caller's object before `status` is parsed.
                // All three are cast to `String`, so the response must carry them as JSON strings.
                // The result is the numeric status, or -1 for null input or a `JSONException`.
                JSONObject jsonObject = new JSONObject(responseJsonStr);
                String status = (String) jsonObject.get("status");
                String userId = (String) jsonObject.get("userId");
                String token = (String) jsonObject.get("token");
                userinfo.setUserId(userId);
                userinfo.setToken(token);
                return Integer.parseInt(status);
            }
        } catch (JSONException e) {
            L.e("解析错误！", e.toString());
            return -1;
        }
        return -1;
    }
    /**
     * Always records `status` on the caller's object. When it is 1, every profile field up to
     * `payPwdLevel` is required, and the fields after that are optional. A missing required field
     * is logged, leaving the user object partly updated: setters before the failing key have run,
     * later ones have not. Nothing is returned, so callers read the result from `getState`.
     */
    public static void GetLoginData(UserInfo userinfo, String responseJsonStr){

        try {
            if (responseJsonStr != null) {
                JSONObject responseJson = new JSONObject(responseJsonStr);
                int status =responseJson.getInt("status");
                userinfo.setState(status);
                if(status==1){
                    userinfo.setUserId(responseJson.getString("userId"));
                    userinfo.setToken(responseJson.getString("token"));
                    userinfo.setAvatar_b(responseJson.getString("photo"));
                    userinfo.setAvatar_m(responseJson.getString("mPhoto"));
                    userinfo.setAvatar_s(responseJson.getString("sPhoto"));
                    userinfo.setNickname(responseJson.getString("nickname"));
                    userinfo.setBirthday(responseJson.getString("birthday"));
                    userinfo.setSex(responseJson.getString("sex"));
                    userinfo.setAccountMoney(responseJson.getString("accountMoney"));
                    userinfo.setVirtualCurrency(responseJson.getString("virtualCurrency"));
                    userinfo.setUserPhone(responseJson.getString("phone"));
                    userinfo.setWxOpenid(responseJson.getString("wxOpenid"));
                    userinfo.setWxNickName(responseJson.getString("wxNickName"));
                    userinfo.setWxAvatarUrl(responseJson.getString("wxAvatarUrl"));
                    userinfo.setWbOpenId(responseJson.getString("wbUserId"));
                    userinfo.setWbNickName(responseJson.getString("wbNickName"));
                    userinfo.setWbAvatarUrl(responseJson.getString("wbAvatarUrl"));
                    userinfo.setQqOpenid(responseJson.getString("qqOpenid"));
                    userinfo.setQqNickName(responseJson.getString("qqNickName"));
                    userinfo.setQqAvatarUrl(responseJson.getString("qqAvatarUrl"));
                    userinfo.setPayPwdLevel(responseJson.getInt("payPwdLevel"));
                    if(!responseJson.isNull("age"))
                        userinfo.setAge(responseJson.getString("age"));
                    if(!responseJson.isNull("perSign"))
                        userinfo.setPerSign(responseJson.getString("perSign"));

                    // These four optional keys are applied only when present and not JSON null, so
                    // absent ones keep whatever value the object already held.
                    if(!responseJson.isNull("trdId")) userinfo.setTrdId(responseJson.getString("trdId"));
                    if(!responseJson.isNull("trdToken")) userinfo.setTrdToken(responseJson.getString("trdToken"));
                    if(!responseJson.isNull("formalFlag")) userinfo.setFromFlag(responseJson.getString("formalFlag"));
                    if(!responseJson.isNull("phoneEnc")) userinfo.setPhoneEnc(responseJson.getString("phoneEnc"));
                }

            }
        } catch (JSONException e) {
            L.e("登录解析错误", e.toString());
        }
    }

    /**
     * 获取验证码解析
     * @param result
     * @return
     */
    public static ValiCode getValiCodeData(String result){
        // Always returns a new `ValiCode`. For null input it keeps the default status of a new
        // `ValiCode`, and on a JSON error its status is set to -1.
        ValiCode valiCode = new ValiCode();
        if(result!=null){
            try {
                if(result!=null){
                    //解析JSON
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    valiCode.setStatus(status);
                    if(status==1){
                        String userId = jsonObject.getString("userId");
                        // Only a non-empty `userId` replaces the id in the shared
                        // `ZHLogin.userInfo`. An empty one leaves the current session id as it
                        // was.
                        if(userId!=null&&!userId.equals("")){
                            ZHLogin.userInfo.setUserId(userId);
                        }
                        // `valicodeseq` is required on success. If it is missing, the catch below
                        // overwrites the already-set status 1 with -1.
                        valiCode.setValicodeseq(jsonObject.getString("valicodeseq"));
                    }
                }
            }catch (JSONException e) {
                valiCode.setStatus(-1);
                L.e("获取验证码解析错误",e.toString());
            }
        }
        return valiCode;
    }

    /**
     * 解析用户注册
     * @param result
     * @return
     */
    public static int getRegisterData(String result){
        // Returns -1 for null input or an unparsable body; otherwise it returns the server status.
        // On status 1 the shared user gets the new id (if non-empty) and token.
        int status = -1;
        if(result!=null){
            try {
                if(result!=null){
                    //解析JSON
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getInt("status");
                    if(status ==1){
                        String userId = jsonObject.getString("userId");
                        if(userId!=null&&!userId.equals("")){
                            ZHLogin.userInfo.setUserId(userId);
                        }
                        // A missing token throws after `status` has been assigned, so the method
                        // still returns that status. For example, `{"status":1,"userId":"7"}`
                        // stores id "7", logs the error, and returns 1 without a new token.
                        ZHLogin.userInfo.setToken(jsonObject.getString("token"));
                    }
                }
            }catch (JSONException e) {
                L.e("获取验证码解析错误",e.toString());
            }
        }
        return status;
    }
    /**
     * 解析修改密码
     * @param result
     * @return
     */
    public static int getAlterPwdData(String result){
        // Follows the same pattern as `getRegisterData`: it returns -1 when there is no parsable
        // status, and on status 1 it updates the shared user's id and token.
        int state = -1;
        if(result!=null){
            try {
                if(result!=null){
                    //解析JSON
                    JSONObject jsonObject = new JSONObject(result);
                    state = jsonObject.getInt("status");
                    if(state==1){

                        String userId = jsonObject.getString("userId");
                        if(userId!=null&& !userId.equals("")){
                            ZHLogin.userInfo.setUserId(userId);
                        }
                      ZHLogin.userInfo.setToken(jsonObject.getString("token"));
                    }
                }
            }catch (JSONException e) {
                // The log includes `state`, which shows whether the failure came before or after
                // the status was read.
                L.e("获取验证码解析错误", "state:" + state + "->" + e.toString());
            }
        }
        return state;
    }

    /**
     * 判断登录jsonresolver
     * @param result
     * @return 登录状态
     */
    public static int getIsLoginedState(String result ){
        int state = -1;
        if(result != null){
            try {
                // `getString` coerces a numeric status to text before parsing, so `{"status":1}`
                // and `{"status":"1"}` both give 1. A missing key leaves the -1 default.
                state=Integer.parseInt(new JSONObject(result).getString("status"));
            } catch (JSONException e) {
                L.e("判断是否登录的返回数据解析错误", e.toString());
            }
        }
        return state;
    }
    /**
     * 解除绑定手机
     * @param result
     * @return
     */
    public static int getUnBindData(String result) {
        // Returns the parsed status, or -1 when the input is null or the status cannot be read.
        // Because every `Exception` is caught, a non-numeric status also yields -1.
        int state = -1;
        if(result!=null){
            try {
                JSONObject jsonObject = new JSONObject(result);
                state = Integer.parseInt(jsonObject.getString("status"));
                // On success the response must carry all four ids. A missing key stops the copy
                // partway, yet the method still returns 1.
                if (1 == state) {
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
    /**
     * 解析账户游币
     * @param result
     * @return
     */
    public static String getAccountMoney(String result) {
        // Returns the `accountMoney` text only when status is 1 and the key exists. Every other
        // outcome, including null input, gives null, so callers must handle a null result.
        JSONObject jsonObject =null;
        String accountmoney = null;
        int state = -1;
        if(result!=null){
            try {
                jsonObject = new JSONObject(result);
                state = Integer.parseInt(jsonObject.getString("status"));

                if (1 == state) {
                    accountmoney = jsonObject.getString("accountMoney");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accountmoney;

    }
    /**
     * Returns the status like `getUnBindData`. On status 1 it refreshes the shared user's phone
     * and linked social accounts, which must all be present. A key missing partway leaves the
     * earlier setters applied and still returns 1.
     */
    public static int getBindPhoneData(String result) {
        int state = -1;
        if(result!=null){
            try {
                JSONObject jsonObject = new JSONObject(result);
                state = Integer.parseInt(jsonObject.getString("status"));
                if (1 == state) {
                    ZHLogin.userInfo.setWxOpenid(jsonObject.getString("wxOpenid"));
                    ZHLogin.userInfo.setQqOpenid(jsonObject.getString("qqOpenid"));
                    ZHLogin.userInfo.setUserId(jsonObject.getString("userId"));
                    ZHLogin.userInfo.setUserPhone(jsonObject.getString("phone"));
                    ZHLogin.userInfo.setQqNickName(jsonObject.getString("qqNickName"));
                    ZHLogin.userInfo.setQqAvatarUrl(jsonObject.getString("qqAvatarUrl"));
                    ZHLogin.userInfo.setWxNickName(jsonObject.getString("wxNickName"));
                    ZHLogin.userInfo.setWxAvatarUrl(jsonObject.getString("wxAvatarUrl"));
                    ZHLogin.userInfo.setWbOpenId(jsonObject.getString("wbUserId"));
                    ZHLogin.userInfo.setWbNickName(jsonObject.getString("wbNickName"));
                    ZHLogin.userInfo.setWbAvatarUrl(jsonObject.getString("wbAvatarUrl"));
                    ZHLogin.userInfo.setFromFlag(jsonObject.getString("formalFlag"));
                    ZHLogin.userInfo.setPhoneEnc(jsonObject.getString("phoneEnc"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return state;

    }


}
