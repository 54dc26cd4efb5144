/*
 * Result of a verification-code request: an int status and the returned sequence string.
 */
package com.ralvavel.usercenter.entity;

/**
 * 验证码请求结果
 */
public class ValiCode {
    private int status;
    /**
     * Starts as an empty string rather than null, so reads before any setter call still get a
     * non-null value.
     */
    private String valicodeseq = "";

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValicodeseq() {
        return valicodeseq;
    }

    public void setValicodeseq(String valicodeseq) {
        this.valicodeseq = valicodeseq;
    }
}
