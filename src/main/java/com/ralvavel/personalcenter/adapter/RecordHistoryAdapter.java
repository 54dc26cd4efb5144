/*
 * Feeds a list view with recharge records: setData stores the list, getCount and getItem read from
 * it, and getView fills each row's content, money and time fields with the recharge type, amount
 * and creation time. It uses the same row layout and view ids as the consumption list, looked up
 * by name through MResource. A ViewHolder kept in each row's tag lets recycled rows skip the view
 * lookups.
 */
package com.ralvavel.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvavel.personalcenter.entity.RecordItem;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

/**
 * 充值适配器
 */
public class RecordHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only through setData and kept by reference. While it is null, getCount returns 0, so
     * getView is never reached with a null list.
     */
    private ArrayList<RecordItem> dataList;

    public RecordHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecordItem getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getIdByName(context, "layout", "pc_dialog_history_list_item"), null);
            holder = new ViewHolder();
            holder.mMoney = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_money"));
            holder.mContent = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_content"));
            holder.mTime = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_time"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem is safe to use here without a null check, because getView only runs for
        // positions below getCount, and getCount is 0 when no list is set.
        RecordItem recordItem = getItem(position);
        holder.mContent.setText(recordItem.getRechargeType());
        holder.mMoney.setText(recordItem.getRechargeMoney());
        holder.mTime.setText(recordItem.getCreateTime());
        return convertView;
    }

    public void setData(ArrayList<RecordItem> dataList) {
        this.dataList = dataList;
    }

    public static class ViewHolder {
        public TextView mContent;
        public TextView mTime;
        public TextView mMoney;
    }
}
