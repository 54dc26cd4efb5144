/*
 * Plain data holder for the outcome of a friend-add request, filled and read only through its
 * getters and setters.
 */
package com.galtavia.android.commonadapter.entities;

/**
 * 添加好友的结果
 */
public class ZHInviteRes {
    private int code; //是否添加成功：1成功 0失败
    /**
     * Held as text, not a number, so any arithmetic needs parsing first.
     */
    private String count; //添加的好友数
    private String status; //服务器返回的状态

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
