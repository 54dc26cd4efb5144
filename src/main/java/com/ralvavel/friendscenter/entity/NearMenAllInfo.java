/*
 * Holds a list of NearMen players with a list size and a string offset, the same paging fields as
 * the top players holder; the list starts empty, so getmNearMenlist returns null only if null was
 * set.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 附近的人玩家数据
 */
public class NearMenAllInfo {
    private ArrayList<NearMen> mNearMenlist = new ArrayList<NearMen>();
    private int nearMenListSize;
    private String offset;

    public ArrayList<NearMen> getmNearMenlist() {
        return mNearMenlist;
    }

    public void setmNearMenlist(ArrayList<NearMen> mNearMenlist) {
        this.mNearMenlist = mNearMenlist;
    }

    public int getNearMenListSize() {
        return nearMenListSize;
    }

    public void setNearMenListSize(int nearMenListSize) {
        this.nearMenListSize = nearMenListSize;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

}
