/*
 * Shows the agreement page at PlatmInfo.agreementUrl inside a WebView dialog. The constructor
 * inflates the layout by resource name, wires the close button and starts loading the page.
 * Closing dismisses the dialog and then notifies the ICloseListener.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ToastUtils;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mReturnBtn;
	private ICloseListener listener;
	private WebView webview;
	/**
	 * Kept as an Activity because loading is posted through runOnUiThread.
	 */
	private Activity context;

	public AgreementDialog(Activity context, ICloseListener listener) {
		super(context);
		this.listener = listener;
		this.context = context;
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_layout_agreement"));

		mReturnBtn = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "uc_tip_close"));
		webview = (WebView) findViewById(MResource.getIdByName(mContext, "id",
				"uc_agreement_webview"));

		addListener();
		InitData();
	}

	/**
	 * @Title: InitData
	 * @Description: 填充数据显示在控件上
	 * 
	 */
	private void InitData() {
		// An empty URL leaves the WebView blank; no network shows a toast and also loads nothing.
		if (!PlatmInfo.agreementUrl.equals("")) {
			if (!PhoneInfo.isNetworkAvailable(mContext)) {

				ToastUtils.showShort(mContext, "网络不给力哦！");
				return;
			}
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webview.loadUrl(PlatmInfo.agreementUrl);
					// Links are loaded in the same WebView, and returning true marks the
					// navigation as handled here.
					webview.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);
							return true;
						}
					});
				}
			});
		}

	}

	private void addListener() {
		mReturnBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// IDs are resolved at runtime through MResource, so each click compares against the id
		// looked up by name.
		if (v.getId() == MResource.getIdByName(mContext, "id", "uc_tip_close")) {
			dismiss();
			listener.onClose();
		}
	}

}
