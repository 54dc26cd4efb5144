/*
 * Shows a share dialog in the ActionSheetDialogStyle theme, whose grid holds one icon per channel
 * enabled in PlatmInfo. FriendBuilder builds the icon list in its constructor. create() runs
 * createView() to inflate the layout, size the window and find the close button and grid, then
 * inflateContet() to bind the adapter, column count, optional text and close handler. The
 * StateListener from the constructor is told when the close button is used, and the
 * OnDismissListener passed to create() is attached to the dialog itself.
 */
package com.ralvavel.friendscenter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteFriendsNewDialog extends Dialog{
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	public InviteFriendsNewDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public InviteFriendsNewDialog(Context context, int theme) {
		super(context, theme);
	}

	public InviteFriendsNewDialog(Context context) {
		super(context);
	}
	public static class FriendBuilder{
		private static FriendBuilder builder;
		private String message;
		private String title;
		private SimpleAdapter simpleAdapter;
		private String sex;
		private Bitmap bm;
		private String positiveButtonText;
		private String negativeButtonText;
		private ImageView closeBtn;
		private View layout;
		private Activity context;
		private AdapterView.OnItemClickListener itemClickListener;
		private View contentView;
		private GridView mGridView;
		private int width;
		private Button mCommit;
		private ArrayList<HashMap<String, Object>> data;
        /**
         * Notified through onCancel() only when the close button is tapped, not on other
         * dismissals; it must be non-null by then.
         */
        StateListener listener;
		public FriendBuilder(Activity context,StateListener listener) {
			this.context = context;
            this.listener = listener;
			initData();
		}

		/**
		 * Builds at most four entries: the WX block adds two icons, and QQ and WB one each, each
		 * only when its flag is "1" and its id or key is non-null and non-empty. The order is WX
		 * pair, QQ, WB, so positions shift when a channel is off; e.g. with only QQ and WB
		 * enabled, QQ is position 0 and WB position 1.
		 */
		private void initData() {
			// Four empty labels, one per possible entry, so the cells show icons only; the array
			// must stay at least as long as the largest possible icon count.
			String[] itemNames = {"","","",""};
			ArrayList<Integer> arrayList = new ArrayList<Integer>();
			if(PlatmInfo.USE_WX_LOGIN.equals("1")&&PlatmInfo.WX_APP_ID!=null&&!PlatmInfo.WX_APP_ID.equals("")){
				arrayList.add(MResource.getIdByName(context, "drawable", "fc_shared_wx_btn_icon"));
                arrayList.add(MResource.getIdByName(context, "drawable", "fc_shared_fc_btn_icon"));
					}
			if(PlatmInfo.USE_QQ_LOGIN.equals("1")&&PlatmInfo.QQ_APP_ID!=null&&!PlatmInfo.QQ_APP_ID.equals("")){
				arrayList.add(MResource.getIdByName(context, "drawable", "fc_shared_qq_btn_icon"));
					}
			if(PlatmInfo.USE_WB_LOGIN.equals("1")&&PlatmInfo.WB_APP_KEY!=null&&!PlatmInfo.WB_APP_KEY.equals("")){
				arrayList.add(MResource.getIdByName(context, "drawable", "fc_shared_wb_btn_icon"));
					}
			
			data = new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> map;
			// Loops over the icons actually added, so labels beyond that count are unused.
			for(int i=0,len=arrayList.size();i<len;i++){
				map = new HashMap<String, Object>();
				map.put("ItemImageView", arrayList.get(i));
				map.put("ItemTextView", itemNames[i]);
				data.add(map);
			}
		}
		
		public FriendBuilder setName(String name){
			this.message = name;
			return this;
		}
		public FriendBuilder setMessage(
				int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		
		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public FriendBuilder setTitle(
				int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public FriendBuilder setTitle(
				String title) {
			this.title = title;
			return this;
		}

		public FriendBuilder setWidth(int width) {
			this.width = width;
			return this;
		}
		public FriendBuilder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		public Button getCommitButton(){
			return mCommit;
		}
		public FriendBuilder setItemIcon(AdapterView.OnItemClickListener onClickListener) {
			this.itemClickListener = onClickListener;
			return this;
		}
		
		/**
		 * The parameter named listener is the dismiss listener; inside inflateContet() the same
		 * name refers to the StateListener field instead.
		 */
		public InviteFriendsNewDialog create(DialogInterface.OnDismissListener listener) {
			final InviteFriendsNewDialog dialog = createView();
			inflateContet(dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(layout);
			// Runs on every dismissal, including the one the close button triggers.
			dialog.setOnDismissListener(listener);
			
			return dialog;
		}
		
		private void inflateContet(final InviteFriendsNewDialog dialog) {
			simpleAdapter = new SimpleAdapter(context, data,
					MResource.getIdByName(context, "layout", "friendscenter_gridview_item"), 
					new String[] {"ItemImageView","ItemTextView"}, 
					new int[] {MResource.getIdByName(context, "id", "imageview"),
					MResource.getIdByName(context, "id", "text")});
			// One column per entry, so all enabled channels sit in a single row; e.g. three
			// channels give three columns.
			mGridView.setNumColumns(data.size());
			mGridView.setAdapter(simpleAdapter);
			if (itemClickListener != null) {
				mGridView.setOnItemClickListener(itemClickListener);
			}

			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(MResource.getIdByName(context, "id", "message")))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(MResource.getIdByName(context, "id", "content")))
						.removeAllViews();
				((LinearLayout) layout.findViewById(MResource.getIdByName(context, "id", "content")))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Dismisses the dialog, then reports the cancel to the StateListener given to the
			// constructor.
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
                    listener.onCancel();
				}
			});
		}
		public InviteFriendsNewDialog createView() {
			 LayoutInflater inflater = (LayoutInflater) context

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Differs from the other invite dialog in theme and layout, but looks up the same grid
			// and close button ids.
			final InviteFriendsNewDialog dialog = new InviteFriendsNewDialog(context,MResource.getIdByName(context, "style", "ActionSheetDialogStyle"));
			layout = inflater.inflate(MResource.getIdByName(context, "layout", "uc_layout_share_new"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// The margin at rotation 0 is 40dp here; e.g. at density 2.0, a 1080px screen gives
			// 1000px, while other rotations still subtract 360dp.
			int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
			int space_NoLand = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, context.getResources().getDisplayMetrics());
			Window dialogWindow = dialog.getWindow();
			WindowManager m = context.getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			int orientation = d.getOrientation();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			if (orientation == 0) {
				p.width = d.getWidth() - space;
			} else {
				p.width = d.getWidth() - space_NoLand;
			}
			dialogWindow.setAttributes(p);
			// These lookups must happen before inflateContet(), which dereferences both fields.
			closeBtn = (ImageView) layout.findViewById(MResource.getIdByName(context, "id", "friendscenter_back_button"));
			mGridView =(GridView) layout.findViewById(MResource.getIdByName(context, "id","friends_invite_gridview"));
			return dialog;
		}
	}
}
