/*
 * Holds a result code and a list of ZHFriendItemRes players; the list has no initializer, so it
 * stays null until setFriends is called.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 玩家列表实体类
 */
public class FriendResponse {
    private int code;
    private ArrayList<ZHFriendItemRes> friends;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<ZHFriendItemRes> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<ZHFriendItemRes> friends) {
        this.friends = friends;
    }

}
