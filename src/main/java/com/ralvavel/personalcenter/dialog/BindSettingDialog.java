/*
 * Shows the account-linking dialog, whose list of bound accounts is filled by a
 * RelatedAccountItemAdapter. The constructor inflates the layout by resource name, binds the
 * views, sets the title and the adapter, then hooks the back text, which closes this dialog and
 * reopens the personal center.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.personalcenter.adapter.RelatedAccountItemAdapter;
import com.ralvavel.personalcenter.reciver.UpdateBindReciver;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

/**
 * 账号关联 包含:已绑定账号列表 可通过公开的mItemAdapter刷新
 */
public class BindSettingDialog extends BaseDialog implements View.OnClickListener

{


    /**
     * Static and reassigned by every new BindSettingDialog, so outside code that refreshes the
     * list through it reaches the adapter of the most recently built dialog, even after that
     * dialog has been dismissed.
     */
    public static RelatedAccountItemAdapter mItemAdapter;
    /**
     * 返回按钮
     */
    private TextView mBackText;
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 已绑定账号列表
     */
    private ListView mAccountList;

    public BindSettingDialog(Context context) {
        super(context);
        setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_related_account"));
        findViewById();
        initData();
        addListener();

    }

    private void findViewById() {
        mBackText = (TextView) this.findViewById(MResource.getIdByName(mContext, "id",
                "lgsp_title_return_btn_common"));
        mTitle = (TextView) this.findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_title_name_tv_common"));
        mAccountList = (ListView) this.findViewById(MResource.getIdByName(mContext, "id",
                "lgsp_related_account_list"));

    }

    private void initData() {
        mTitle.setText("账号关联");
        mBackText.setClickable(true);
        // The adapter receives this dialog along with the context, so it can reach the dialog it
        // belongs to.
        mItemAdapter = new RelatedAccountItemAdapter(mContext, this);
        mAccountList.setAdapter(mItemAdapter);

    }

    private void addListener() {
        mBackText.setOnClickListener(this);
    }

    private void initReciver() {
        IntentFilter bindfilter = new IntentFilter();
        bindfilter.addAction("com.lgsp.action");
        UpdateBindReciver bindReciver = new UpdateBindReciver();
        bindReciver.setReciver(bindReciver);
        mContext.registerReceiver(bindReciver, bindfilter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
            //返回按钮
            dismiss();
            new PersonalCenterDialog(mContext).show();
        }

    }

}
