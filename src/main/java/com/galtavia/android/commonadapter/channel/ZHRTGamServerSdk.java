/*
 * Initializes the ZHLogin user center with the context held by ZHGMServerSDK. It forwards the
 * returned init state and chanAppVerSeq to the listener as a ZHSDKInitialRes. The APK update
 * callback has an empty body, so the update info it receives is ignored.
 */
package com.galtavia.android.commonadapter.channel;

import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;
import com.galtavia.android.commonadapter.iwidgets.IZHGMServerSDK;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

public class ZHRTGamServerSdk implements IZHGMServerSDK {

	@Override
	public void initSDK( final ICommonListener listener ) {
		
		ZHLogin.initialize(ZHGMServerSDK.getInstance().getContext(), null, new InitListener(){
		        /**
		         * 版本信息回调
		         * @param ApkupdateInfo 返回信息
		         */
		        public void OnInitUpdateApkData(String[] ApkupdateInfo) {
		        }

		        @Override
		        public void OnInitFinished(int state, String chanAppVerSeq) {
		        	ZHSDKInitialRes initialRes = new ZHSDKInitialRes();
		        	initialRes.setCode(state);
		        	initialRes.setChanAppVerSeq(chanAppVerSeq);
		        	// On this path the result is always marked as not offline.
		        	initialRes.setOffLine(false);
		        	listener.onInitFinished(initialRes);
		        }
		});
		

	}

}
