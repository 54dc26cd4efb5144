/*
 * Single-method callback that a closing screen invokes to notify its owner.
 */
package com.ralvavel.usercenter.interfaces;

/**
 * 界面关闭通知接口
 */
public interface ICloseListener {
    void onClose();
}
