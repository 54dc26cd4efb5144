/*
 * Builds base status-bar notifications: newBaseNotify returns a NotificationCompat.Builder already
 * holding title, texts, icons, ticker, click intent and the current time, which the caller can
 * still change before building.
 */
package com.ralvavel.friendscenter.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * 状态栏消息弹出通知
 * 
 */
public class AppNotification {
	
	public static Notification apiNie(){
		return null;
		
	}
	
	public static void cancel(){
		
	}
	
	public static NotificationCompat.Builder newBaseNotify(Context ctx,String contentTitle,String contentText,
			String contentInfo,int smallIcon,String ticker,Bitmap large,PendingIntent pi)
	{
		// The second setSmallIcon argument is the icon's drawable level, 10000; the vibrate
		// array's only entry is the delay before vibration starts.
		return new NotificationCompat.Builder(
				ctx).setContentTitle(contentTitle).
				setWhen(System.currentTimeMillis()).
				setContentText(contentText).setContentInfo(contentInfo).
				setVibrate(new long[]{1}).
				setSmallIcon(smallIcon,10000).setContentIntent(pi).
				setLargeIcon(large).setTicker(ticker);
	}

}
