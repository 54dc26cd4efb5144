/*
 * Full-photo dialog in a translucent style. An ImageView built in code loads the URL, showing a
 * placeholder when the URL fails or is empty. Tapping the image dismisses the dialog.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvavel.usercenter.utils.MResource;

/**
 * 查看玩家的大头像，点一下关闭
 */
public class FriendsPhotoDialog extends Dialog {

	public FriendsPhotoDialog(Activity context, String photoUrl) {
		super(context, MResource.getIdByName(context, "style", "Translucent"));
		ImageView photo = new ImageView(context);
		// Keeps the photo's aspect ratio when the view resizes to fit.
		photo.setAdjustViewBounds(true);
		int placeholder = MResource.getIdByName(context, "drawable", "fc_addfriend_icon_placehodler");
		ImageLoader.getInstance().displayImage(photoUrl, photo,
				new DisplayImageOptions.Builder().showImageOnFail(placeholder).showImageForEmptyUri(placeholder).build());
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(photo);
	}
}
