/*
 * Builds an invite-code entry dialog through the nested Builde. Its setters store a title, a
 * message or content view, and a commit click handler. create() calls createView() to inflate the
 * layout, size the window and look up the close button, commit button and code field, then fills
 * in the text and wires both buttons. The code field and the activity are held in static fields,
 * so getInviteCode() reads the field of the most recently created dialog and needs createView() to
 * have run first.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.usercenter.utils.MResource;

public class InviteCodeDialog extends Dialog{
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	public InviteCodeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public InviteCodeDialog(Context context, int theme) {
		super(context, theme);
	}

	public InviteCodeDialog(Context context) {
		super(context);
	}
	
	/**
	 * Fluent builder: each setter returns this so calls can be chained before create().
	 */
	public static class Builde{
		
		/**
		 * Static, so every builder shares one reference and each createView() overwrites it; it
		 * stays null until the first createView().
		 */
		private static EditText mInviteCode;
		private static Activity context;
		private String message;
		private String title;
		private String sex;
		private Bitmap bm;
		private Button mCommit;
		private ImageView closeBtn;
		private View layout;
		private View.OnClickListener commitButtonClickListener;
		private View contentView;
		private int width;
		/**
		 * Stores the activity in the shared static field, so a later builder replaces it for all
		 * existing builders too.
		 */
		public Builde(Activity context) {
			Builde.context = context;
		}
		
		public Builde setName(String name){
			message = name;
			return this;
		}
		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builde setMessage(
				int message) {
			// Resolves the string resource at call time through the current static activity.
			this.message = (String) context.getText(message);
			return this;
		}
		
		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builde setTitle(
				int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builde setTitle(
				String title) {
			this.title = title;
			return this;
		}
		
		public Builde setContentView(View v) {
			this.contentView = v;
			return this;
		}
		
		/**
		 * Reads the text typed into the field of the last created dialog; before any createView()
		 * the field is null and this throws NullPointerException.
		 */
		public static String getInviteCode(){
			return mInviteCode.getText().toString();
		}
		public Button getCommitButton(){
			return mCommit;
		}
		public Builde setWidth(int width){
			this.width = width;
			return this;
		}
		/**
		 * The listener is only attached during create(), so it must be set before that call; a
		 * null listener leaves the commit button without a handler.
		 */
		public Builde setCommitButton(View.OnClickListener listener){
			commitButtonClickListener = listener;
			return this;
		}
		/**
		 * The message takes priority over the content view: a custom view replaces the body's
		 * children only when no message was set, and if neither is set the layout's own body
		 * stays.
		 */
		public InviteCodeDialog create() {
			final InviteCodeDialog dialog = createView();
			// Touching outside does not close the dialog; the close button or a cancel such as
			// Back must be used.
			dialog.setCanceledOnTouchOutside(false);
			// set the dialog title
			((TextView) layout.findViewById(MResource.getIdByName(context, "id", "title")))
					.setText(title);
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
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mCommit.setOnClickListener(commitButtonClickListener);
			// Replaces the window content with the same inflated layout that createView() added,
			// now that its views are filled in.
			dialog.setContentView(layout);
			return dialog;
		}
		/**
		 * create() relies on this to set layout, closeBtn, mCommit and mInviteCode; called alone,
		 * it leaves the title, message and listeners unset.
		 */
		public InviteCodeDialog createView() {
			 LayoutInflater inflater = (LayoutInflater) context

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final InviteCodeDialog dialog = new InviteCodeDialog(context,MResource.getIdByName(context, "style", "Dialog"));
			layout = inflater.inflate(MResource.getIdByName(context, "layout", "friendscenter_layout_invitecode_dialog"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Side margins are converted from dp to pixels; at a density of 2.0, 80dp is 160px, so
			// a 1080px-wide screen at rotation 0 gives a 920px dialog.
			int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
			int space_NoLand = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, context.getResources().getDisplayMetrics());
			Window window = dialog.getWindow(); 
			WindowManager windowManager = window.getWindowManager();
			Display d = windowManager.getDefaultDisplay();//获取屏幕宽高
			WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值 
			int orientation = d.getOrientation();
			// Rotation 0 subtracts the 80dp margin; any other rotation subtracts the wider 360dp
			// margin, e.g. 720px at density 2.0.
			if (orientation == 0) {
				p.width = d.getWidth() - space;
			} else {
				p.width = d.getWidth() - space_NoLand;
			}

			window.setAttributes(p); //设置生效
			
			closeBtn = (ImageView) layout.findViewById(MResource.getIdByName(context, "id", "friendscenter_back_button"));
			mCommit = (Button) layout.findViewById(MResource.getIdByName(context, "id","friendscenter_dialog_invitecode_commit"));
			mInviteCode = (EditText) layout.findViewById(MResource.getIdByName(context, "id", "friendscenter_dialog_invitecode_et"));
			return dialog;
		}
	}
}
