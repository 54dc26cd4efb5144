/*
 * Carries the paging state and rows of the top players list: GameTopMenFragment sends offset back
 * as the next request's cursor, and treats a topMenListSize below its page size as the last page.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 推荐高手
 */
public class GameTopMenAllInfo {
    private String offset;// 0表示从头请求
    private int topMenListSize;//一次请求获取的数据条目个数
    /**
     * Starts empty, not null, so the fragment's adapter can bind to this same list before any data
     * arrives and later clear it in place.
     */
    private ArrayList<TopMen> list = new ArrayList<TopMen>();//返回的数据

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public int getTopMenListSize() {
        return topMenListSize;
    }

    public void setTopMenListSize(int topMenListSize) {
        this.topMenListSize = topMenListSize;
    }

    public ArrayList<TopMen> getList() {
        return list;
    }

    public void setList(ArrayList<TopMen> list) {
        this.list = list;
    }

}
