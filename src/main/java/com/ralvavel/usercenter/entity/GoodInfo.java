/*
 * Plain serializable holder for one purchasable game item. It keeps the code, name, price, channel
 * product id and charge choice as strings, and each value is filled in separately through its
 * setter.
 */
package com.ralvavel.usercenter.entity;

import java.io.Serializable;

/**
 * 游戏商品信息
 */
public class GoodInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes objects serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String propCode;
    private String propName;
    /**
     * The price is kept as text, so callers must parse it before doing arithmetic; e.g. "600"
     * means 600 fen, which is 6 yuan.
     */
    private String propFee; // 价格，单位分
    private String channelProductId;
    private String chargeChoice;

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropFee() {
        return propFee;
    }

    public void setPropFee(String propFee) {
        this.propFee = propFee;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getChargeChoice() {
        return chargeChoice;
    }

    public void setChargeChoice(String chargeChoice) {
        this.chargeChoice = chargeChoice;
    }
}
