/*
 * Carries one payment outcome from the store adapter to ICommonListener.onPayFinished: status
 * code, prop id, CP serial, amount, channel version sequence and payment type. ZHRTStorekit fills
 * it through the setters. toString labels only code 1 as success, and every other code, including
 * -1 or any passed-through state, as failure.
 */
package com.galtavia.android.commonadapter.entities;

/**
 * 支付返回实体类
 */
public class PayResult {
    private int code; //支付状态
    private String propId; //道具ID
    private String serial; //CP流水号
    private int goodsMoney; //道具金额
    /**
     * Starts as an empty string rather than null, so an unset value prints as empty. The full
     * constructor can still store null here.
     */
    private String chanAppVerSeq =""; //渠道产品版本序号
    private int type; //支付类型

    public PayResult() {
    }

    public PayResult(int code, String propId, String serial, int goodsMoney, String chanAppVerSeq, int type) {
        this.code = code;
        this.propId = propId;
        this.serial = serial;
        this.goodsMoney = goodsMoney;
        this.chanAppVerSeq = chanAppVerSeq;
        this.type = type;
    }

    @Override
    public String toString() {
        return "PayResult [支付状态=" + (code == 1? "成功" : "失败") + ", 道具编号=" + propId + ", cp流水号=" + serial + ", 道具金额=" + goodsMoney + ", 渠道产品版本序号=" + chanAppVerSeq +", 支付类型="+type+"]";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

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

    public int getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(int goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public String getChanAppVerSeq() {
        return chanAppVerSeq;
    }

    public void setChanAppVerSeq(String chanAppVerSeq) {
        this.chanAppVerSeq = chanAppVerSeq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
