/*
 * Dispatches requests from native code to Android services. nativeInvoke decodes the UTF-8
 * parameter bytes and picks a branch by function name. It returns a string, or an empty string
 * when a branch only triggers an action or an exception is caught. Requests that need UI work go
 * through sendMessage as a Message whose Bundle carries "method" and "param" to the shared handle.
 * Other requests call sdkInstance, GpsManager, the clipboard or system services directly. Every
 * helper needs the static activity assigned first, and paint keeps its state from setTypeFace
 * until MeasureStringWidth reads it.
 */
package com.priviren;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lib.GpsManager;
import com.lib.HttpThread;
import com.priviren.biscuit.BSHandle;
import com.priviren.biscuit.Bubble;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NativeInterface 
{
	/**
	 * Separates the fields of a compound parameter and of multi-part results; String.split treats
	 * it as a regex, and it contains no special characters, so it splits literally.
	 */
	public final static String PARAM_SPLIT = "###";
	/**
	 * Host activity used for system services, window metrics, the camera intent and dialogs; while
	 * it is null, the helpers that dereference it throw NullPointerException.
	 */
	public static Bubble activity;
	public static Typeface type_face; 
	private static SdkUtils sdkInstance = new SdkUtils();
	public static String userid = "";
	static public BSHandle handle = new BSHandle();
	/**
	 * Shared measuring paint: setTypeFace replaces it and MeasureStringWidth reads it, so a
	 * measurement uses the size from the last setTypeFace call, or default Paint settings if none
	 * was made.
	 */
	public static Paint paint = new Paint();
	public static Uri uri;
	public static String photoPath = "";
	public static String photoSavePath = "";
	public static GpsManager gpsManager = new GpsManager();
	/**
	 * Native function implemented in the loaded library; here it receives the app version and the
	 * quit request.
	 */
	public static native String callC(String function, String param);
	/**
	 * Returns the result of the first branch whose name equals function, so an earlier branch with
	 * the same name takes precedence over a later one. Any exception thrown inside is printed and
	 * turned into an empty result.
	 */
	public static String nativeInvoke(String function, byte[] paramBytes)
	{
		
		try{
			String param = new String(paramBytes, "UTF-8");
			if(function.equals("GetNetStatus"))
			{
				return checkNet(activity);
			}
			else if (function.equals("addNotification"))
			{
				String params[] = param.split(PARAM_SPLIT);
				// A non-numeric or empty first field throws NumberFormatException, which the outer
				// catch turns into an empty result.
				new Integer(params[0]).intValue();
			}
			else if (function.equals("setPasteContent"))
			{
				SetPasterContent(param);
			}
			else if (function.equals("getPasteContent"))
			{
				return GetPasterConstent();
			}
			else if (function.equals("startUpdateLocation"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("getAuthorizationStatus"))
			{
				return gpsManager.GetGpsStatus();
			}
			else if (function.equals("getGPSPosition"))
			{
				// The GPS data is read before the update request is queued, so the caller gets
				// whatever GpsManager held at that moment.
				String gpsData = gpsManager.GetGpsData();
				sendMessage("startUpdateLocation", "");
				return gpsData;
			}
			else if (function.equals("OpenGpsSetting"))
			{
				sendMessage(function, "");
			}
			else if (function.equals("GetSystemInfo"))
			{
				String params[] = param.split(PARAM_SPLIT);
				TelephonyManager tm =(TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
				// Only the first field selects which piece of system information is returned.
				param = params[0];
				if (param.equals("device_id"))
				{
					return DeviceIdHelper.GetDeviceId();
				}
				else if (param.equals("UUID"))
				{
					Log.d("aaaaaaa", "getUUID() end");
					return DeviceIdHelper.GetDeviceId();
				}
				else if (param.equals("system_version"))
				{
					return tm.getDeviceSoftwareVersion();
				}
				else if (param.equals("package_name"))
				{
					return activity.getApplication().getPackageName();
				}
				else if (param.equals("phone_channel"))
				{
					// getSubscriberId can return null, which yields "NoNumber"; a prefix not
					// listed below also falls through to "NoNumber", while for example "46001..."
					// returns "LianTong".
					String IMSI = tm.getSubscriberId();
					if(IMSI != null)
					{
						if(IMSI.startsWith("46000") || IMSI.startsWith("46002"))
						{
							return "YiDong";
						}
						else if(IMSI.startsWith("46001"))
						{
							return "LianTong";
						}
						else if(IMSI.startsWith("46003"))
						{
							return "DianXin";
						}
					}		
					return "NoNumber";
				}
				else if (param.equals("system_hardware"))
				{
					return DeviceIdHelper.GetSystemHardware(activity, param);
				}
				else if (param.equals("w"))
				{
					// Width and height are reported in pixels as decimal strings.
					return (activity.getWindowManager().getDefaultDisplay().getWidth()) +"";
				}
				else if (param.equals("h"))
				{
					return (activity.getWindowManager().getDefaultDisplay().getHeight()) + "";
				}
				else if (param.equals("density"))
				{
					// Returns the density bucket in dpi as a string, for example "480".
					DisplayMetrics metrics = activity.getResources().getDisplayMetrics();    
			        return metrics.densityDpi + "";
				}
				else if (param.equals("cpu_hardware"))
				{
					Log.d("cocos2d-x debug info", "cpuinfo=" + DeviceIdHelper.GetCpuInfo(activity));
					return DeviceIdHelper.GetCpuInfo(activity);
				}
				else if (param.equals("memory"))
				{
					return DeviceIdHelper.getTotalMemoryByM();
				}
				else if (param.equals("contact"))
				{
					
				}
			}
			else if (function.equals("addNotification"))
			{
				String params[] = param.split(PARAM_SPLIT);
				new Integer(params[0]).intValue();
			}
			else if (function.equals("setPasteContent"))
			{
				SetPasterContent(param);
			}
			else if (function.equals("getPasteContent"))
			{
				return GetPasterConstent();
			}
			else if (function.equals("PurchaseGameCoin"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("UmengFeedBack"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("ShowQuitDialog"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("FeedBack"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("GetHttpImage"))
			{
				HttpThread.pushImageUrl(param);
			}
			else if (function.equals("WebBrowser"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("PlayVideo"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("setTypeFace"))
			{
				String params[] = param.split(PARAM_SPLIT);
				// The paint is replaced before the size is parsed, so if params[1] is missing or
				// not a number the new paint keeps its default size and the exception is caught.
				// For "x###24", the text size becomes 24.
				paint = new Paint();
				type_face = Typeface.DEFAULT;
				paint.setTypeface(type_face);
				paint.setTextSize(Integer.parseInt(params[1]));
			}	
			else if (function.equals("MeasureStringWidth"))
			{
				// Returns "width###height", each padded by 5. Example: bounds left 1 and right 41
				// give 45; descent 6 and top -30 give ceil(36)+5, printed as a double, so the
				// result is "45###41.0".
				String params[] = param.split(PARAM_SPLIT);
				Rect rect = new Rect();
				paint.getTextBounds(params[0], 0, params[0].length(), rect);
				Paint.FontMetrics fm = paint.getFontMetrics();
				param = "";
				param += (Math.abs(rect.right - rect.left) + 5);
				param += PARAM_SPLIT;
				// fm.top is negative, so descent minus top spans the full line height from the top
				// of the tallest glyph to the descent.
				param += (Math.abs(Math.ceil(fm.descent - fm.top) + 5));
				return param;
			}
			else if (function.equals("WakeupLock") || function.equals("ReleaseWakeup"))
			{
				sendMessage(function, param);
			}
			else if (function.equals("makeShortcut"))
			{
				sendMessage(function, "");
			}
			else if (function.equals("getSDCard"))
			{
				return GetSDCard();
			}
			else if (function.equals("total_mem"))
			{
				return  DeviceIdHelper.getTotalMemoryByM();
			}
			else if (function.equals("avail_mem"))
			{
				return DeviceIdHelper.getAvailMemory();
			}
			else if(function.equals("loginsdk"))
			{
				sdkInstance.showSdkLogin();
			}
			else if(function.equals("getFriendList"))
			{
				userid = param;
				sdkInstance.getFriends(param);
			}
			else if(function.equals("initSDk"))
			{
				sdkInstance.initUserCenter();
				sdkInstance.addLocalMessage();
			}
			else if (function.equals("takePhoto"))
			{
				// The camera itself writes to photoSavePath, which openCamera sets on external
				// storage.
				photoPath = param + "photo123.png";
				openCamera(photoPath);
			}
			else if(function.equals("logOut")
					)
			{
				sdkInstance.changeAccount();
			}
			else if (function.equals("charge"))
			{
				// Expects "id;serial", and pads a one-character id to two: "5;abc" sends id "05"
				// and serial "abc". A parameter without ";" throws ArrayIndexOutOfBoundsException
				// and is caught.
				String id = param.split(";")[0];
				if(id.length() < 2)
				{
					id = "0" + id;
				}
				String serial = param.split(";")[1];
				sdkInstance.charge(id, serial);
				
			}
			else if(function.equals("addFriendsCenter"))
			{
				sdkInstance.openFriendCenter();
			}
			else if (function.equals("uploadContacts"))
			{
				sdkInstance.uploadContacts();
			}
			else if (function.equals("userCenter"))
			{
				sdkInstance.openUserCenter();
			}
			else if (function.equals("wxShare"))
			{
				sdkInstance.onWxShare(param);
			}
			else if (function.equals("ShowQuitDialog"))
			{
				ShowQuitDialog();
			}
			else if (function.equals("getuserHistory"))
			{
				return "";
			}
			else if (function.equals("guestLogin"))
			{
				sdkInstance.doGuestLogin();
			}
			else if (function.equals("changeAccount"))
			{
				sdkInstance.changeAccount();
			}
			else if (function.equals("version_name"))
			{
				try {
					String version = activity.getPackageManager().
							getPackageInfo(activity.getPackageName(), 0).versionName;
					// The version is pushed to native code first, and then read again below for
					// the return value; if the second lookup fails, the outer catch returns an
					// empty string.
					callC("set_version", version);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return activity.getPackageManager().
							getPackageInfo(activity.getPackageName(), 0).versionName;
			}
			else if (function.equals("logOutgame"))
			{
				// The login flag is cleared before the account change starts.
				activity.isLogined = false;
				sdkInstance.changeAccount();
			}
			else if (function.equals("bindphone"))
			{
				sdkInstance.bindPhone();
			}
			else if (function.equals("gamestart"))
			{
				sdkInstance.callGameStart();
			}
			else if (function.equals("gamepause"))
			{
				sdkInstance.callGamePause();
			}
			else if (function.equals("gameend"))
			{
				sdkInstance.callGameEnd();
			}
			else if (function.equals("setMsgTag"))
			{
				sdkInstance.setMsgTag();
			}
			else if (function.equals("delMsgTag"))
			{
				sdkInstance.delMsgTag();
			}
		}
		catch(Exception e){ e.printStackTrace(); }
		// Reached by every action-only branch, by unmatched names and after any caught exception.
		return "";
	}
	
	public static void openCamera(String path)
	{
		try{
			// Fixed location under external storage; mkdirs creates the aImage folder if it is
			// missing, and the capture result comes back to the activity with request code 1.
			photoSavePath = Environment.getExternalStorageDirectory() + "/aImage/photo123.png";
			new File(photoSavePath).getParentFile().mkdirs();
	    	Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	    	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoSavePath)));
	    	activity.startActivityForResult(openCameraIntent, 1);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void sendMessage(String method, String param)
	{
			// Whatever handles handle reads the "method" and "param" keys to choose the UI action.
			Message msg = new Message();
			Bundle data = new Bundle();
			msg.setData(data);
			data.putString("method", method);
			data.putString("param", param);
			handle.sendMessage(msg);
	}
	
	/**
	 * Classifies the first connected network in the order getAllNetworkInfo returns them. Wi-Fi
	 * gives "wifi", mobile gives "3g" or "gprs", and a connected network of any other type is
	 * skipped.
	 */
	public static String checkNet(Context context) 
	{ 
		try
		{
		    ConnectivityManager connectivity = (ConnectivityManager) context 
		            .getSystemService(Context.CONNECTIVITY_SERVICE); 
		 
		    if (connectivity != null) { 
		 
		        // 获取网络连接管理的对象 
		        NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
		 
		        if (info != null) { 
		 
		            // 判断当前网络是否已经连接 
		            for(int i = 0; i< info.length;i++) 
		            { 
		                if (info[i].getState() == NetworkInfo.State.CONNECTED) 
		                { 
		                	if(info[i].getType() == ConnectivityManager.TYPE_WIFI)
			        		{ 
		                		return "wifi";
			        				 
			        		} 
		                	else if(info[i].getType() == ConnectivityManager.TYPE_MOBILE)
			        	    {
		                		// Only the four listed subtypes count as "3g"; every other mobile
		                		// subtype, including ones not named here, is reported as "gprs".
		                		switch (info[i].getSubtype()) 
		                        { 
			                        case TelephonyManager.NETWORK_TYPE_GPRS:     // GPRS
		                        	case TelephonyManager.NETWORK_TYPE_CDMA: // CDMA
			                        case TelephonyManager.NETWORK_TYPE_EDGE:     //edge 
				                    	  return "gprs"; 
				                    	  
			                        case TelephonyManager.NETWORK_TYPE_UMTS:     //3g 
				                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
				                    case TelephonyManager.NETWORK_TYPE_HSDPA:
				                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
				                        return "3g";	 
				                    default:
				                    	return "gprs";
		                        }
			        	    }
		                } 
		            } 
		        } 
		    } 
		 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	    // Also returned when no network is connected, a lookup returns null, or an exception is
	    // caught.
	    return "no net work"; 
	}
	
	//设置剪切板的内容；
	public static void SetPasterContent(String content)
	{
		// Uses the text-only ClipboardManager API; if the service is unavailable, nothing is
		// written.
		ClipboardManager clipManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipManager != null)
		{
			clipManager.setText(content);
		}
	}
	
	public static String GetPasterConstent()
	{
		String content = "";
		ClipboardManager clipManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipManager != null)
		{
			// An empty clipboard yields "", so callers never receive null.
			content = clipManager.getText() == null ? "" : clipManager.getText().toString();
		}
		return content;
	}
	
	
	public static String GetSDCard()
	{
			// The returned path ends with "/" so callers can append a file name directly; when
			// storage is not mounted, the literal "no sd card" is returned instead.
			boolean sdCardExist = Environment.getExternalStorageState()    
	                 .equals(android.os.Environment.MEDIA_MOUNTED);  
			String path = "no sd card";
			if (sdCardExist)   
		    {                               
		      File sdDir = Environment.getExternalStorageDirectory();
		      
		      path = sdDir.toString() + "/";
		    } 
			return path;
	}
	public static void ShowQuitDialog()
	{
		// The dialog cannot be dismissed by back or outside touch; the user must pick a button.
		AlertDialog.Builder builder = new AlertDialog.Builder(NativeInterface.activity);
        builder.setMessage("确定退出游戏?")
               .setCancelable(false)
               .setPositiveButton("确定", new DialogInterface.OnClickListener() 
               {
            	   public void onClick(DialogInterface dialog, int id) 
            	   {
            		   Log.d("cocos2d-x debug info", "quitgame 1");
            		   // The engine is ended before native code receives QuitGame, and the log
            		   // lines mark each step of that order.
            		   Cocos2dxHelper.end();
            		   Log.d("cocos2d-x debug info", "quitgame 2");
            		   callC("QuitGame", "");
            		   Log.d("cocos2d-x debug info", "quitgame 3");
            	   }
               }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                     // Cancelling only closes the dialog, so the game keeps running.
	                     dialog.cancel();
	                }
       });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
}
