/*
 * Pairs a result code with a list of Stranger entries; unlike the paging holders, the list field
 * has no initializer and stays null until setStranger is called.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 随机陌生人实体类
 */
public class RandomStrangerResponse {

    private int code;
    private ArrayList<Stranger> stranger;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<Stranger> getStranger() {
        return stranger;
    }

    public void setStranger(ArrayList<Stranger> stranger) {
        this.stranger = stranger;
    }

}
