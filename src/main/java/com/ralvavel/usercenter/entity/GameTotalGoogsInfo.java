/*
 * Serializable holder that pairs a game's name with its list of goods. Both fields stay null until
 * their setters are called.
 */
package com.ralvavel.usercenter.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GameTotalGoogsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appName;//游戏名称
    private ArrayList<GoodInfo> goodList;//商品列表

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public ArrayList<GoodInfo> getGoodList() {
        return goodList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through here.
     */
    public void setGoodList(ArrayList<GoodInfo> goodList) {
        this.goodList = goodList;
    }
}
