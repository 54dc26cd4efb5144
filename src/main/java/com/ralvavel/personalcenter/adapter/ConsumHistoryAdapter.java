/*
 * Feeds a list view with consumption records: setData hands over the list, getCount and getItem
 * read from it, and getView inflates or reuses a row and fills its money, content and time fields
 * from the item at that position. Layout and view ids come from MResource lookups by name, and
 * each inflated row keeps a ViewHolder in its tag so that recycled rows skip the findViewById
 * calls.
 */
package com.ralvavel.personalcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvavel.personalcenter.entity.ConsumeItem;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

/**
 * UI-消费记录适配器
 */
public class ConsumHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from setData. It stays null until then, and getCount then reports 0, so
     * the list never asks getView for a row while it is null.
     */
    private ArrayList<ConsumeItem> dataList;

    public ConsumHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ConsumeItem getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the list has no recycled row to offer; otherwise the
        // holder stored by setTag below is read back.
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

        ConsumeItem consumeItem = getItem(position);
        holder.mContent.setText(consumeItem.getProductName());
        holder.mMoney.setText(consumeItem.getCostMoney());
        holder.mTime.setText(consumeItem.getCreateTime());
        return convertView;
    }

    public void setData(ArrayList<ConsumeItem> dataList) {
        this.dataList = dataList;
    }

    public static class ViewHolder {
        public TextView mContent;
        public TextView mTime;
        public TextView mMoney;
    }
}
