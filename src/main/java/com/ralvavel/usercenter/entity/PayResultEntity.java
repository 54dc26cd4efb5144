/*
 * Mutable holder for one payment result: item id, serial, state text, amount, type and a channel
 * version string, with no logic of its own.
 */
package com.ralvavel.usercenter.entity;

/**
 * 支付结果
 */
public class PayResultEntity {
    private String propId;
    private String serial;
    private String state;
    /**
     * The amount is an int here, unlike the string price in GoodInfo, so copying between the two
     * needs a conversion.
     */
    private int goodsMoney;
    private int type;
    private String chanAppVerSeq;

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(int goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChanAppVerSeq() {
        return chanAppVerSeq;
    }

    public void setChanAppVerSeq(String chanAppVerSeq) {
        this.chanAppVerSeq = chanAppVerSeq;
    }
}
