/*
 * Two-outcome callback: one method for failure, one for login success.
 */
package com.ralvavel.usercenter.interfaces;

public interface CallBack {
  void onFailure();

  void LoginSuccess();
}
