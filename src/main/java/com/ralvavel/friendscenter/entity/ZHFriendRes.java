/*
 * Holds one page of the friends list: the player entries plus paging values for page size, page
 * number, total size and total pages, an int state and two flag strings. All paging values are
 * Strings, so any page arithmetic needs parsing first. The list starts empty, and setFriendsList
 * replaces that instance rather than copying into it, so a caller holding the old list keeps
 * seeing the old entries.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 按条目加载好友列表返回的json数据实体类
 *
 */
public class ZHFriendRes {
	
	/**
	 * Initialized here so getFriendsList gives a usable empty list even when no page has been
	 * stored.
	 */
	private ArrayList<ZHFriendItemRes>friendsList=new ArrayList<ZHFriendItemRes>();//玩家信息列表
	private String pageSize;
	private String pageNo;
	private String totalSize;
	private String totalPage;
	private int state;
	/**
	 * Both flags are Strings, not booleans, so a check must compare text.
	 */
	private String ifHasContact;
	private String ifHasWbFollow;

	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	
	
	public String getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getIfHasContact() {
		return ifHasContact;
	}
	public void setIfHasContact(String ifHasContact) {
		this.ifHasContact = ifHasContact;
	}
	public String getIfHasWbFollow() {
		return ifHasWbFollow;
	}
	public void setIfHasWbFollow(String ifHasWbFollow) {
		this.ifHasWbFollow = ifHasWbFollow;
	}
	public ArrayList<ZHFriendItemRes> getFriendsList() {
		return friendsList;
	}
	public void setFriendsList(ArrayList<ZHFriendItemRes> friendsList) {
		this.friendsList = friendsList;
	}

}
