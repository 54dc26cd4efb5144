/*
 * Shows a splash screen themed and laid out through resource names, then hands off to the activity
 * named in the ZHRT_LAUNCH_ACTIVITY meta-data. After 200 ms it starts that class with a fade
 * transition and finishes itself; if the meta value is null or empty, the runnable does nothing
 * and the splash stays on screen.
 */
package com.ralvavel.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;

public class WelcomeActivity extends Activity {

    private String cpName;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect for the window being
        // created.
        setTheme(MResource.getIdByName(getApplicationContext(), "style", "ZhrtStyle"));
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplicationContext(), "layout", "uc_layout_welcome"));

        cpName = CommonUtils.getMetaValue(this, "ZHRT_LAUNCH_ACTIVITY");
        L.e("WelcomeActivity", cpName + "");


        handler = new Handler();
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {
                if (cpName != null && !cpName.equals("")) {
                    Intent intent = new Intent();
                    intent.setClassName(WelcomeActivity.this, cpName);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    finish();
                }
			}
		}, 200L);
    }

}
