/*
 * Adapter for QQ callbacks that casts each completed response to JSONObject and hands it to
 * doComplete; a response of any other type fails the cast.
 */
package com.ralvavel.usercenter.thridplugin.qqplugin;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * QQ回调：把 onComplete 的结果作为 JSONObject 交给 doComplete
 */
public abstract class BaseUiListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		doComplete((JSONObject) response);
	}

	protected abstract void doComplete(JSONObject values);
}
