/*
 * Produces a stable per-device identifier and a few hardware readings for the native game layer.
 * GetDeviceId first asks GetId for a saved value, read from app preferences or else from a file on
 * the SD card and DES-decrypted; only when none is found does it try the Wi-Fi MAC, then
 * ANDROID_ID, then the telephony device ID, then a random UUID, and SaveDeviceId encrypts the
 * chosen value and writes it to both stores. CPU frequency text is cached in an app-private file
 * through getCpuInfo and saveFile. The device-ID and memory methods rely on
 * NativeInterface.activity being set before the first call.
 */
package com.priviren;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceIdHelper {
	/**
	 * Encryption in SaveDeviceId and decryption in GetId must use these same IV and key bytes, or
	 * IDs already stored can no longer be read back.
	 */
	private static final byte[] iv = {1,2,3,4,5,6,7,8};
	private static final String KEY = "www.163c";
	/**
	 * Appended directly to the SD card root path, so the leading slash supplies the separator.
	 */
	private static final String sd_file = "/blingstorm_sanguoa.dat";
	private static final String D_KEY = "STRING_KEY";
	private static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	private static final String kCpuInfoMinFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
	/**
	 * Name of the app-private file that caches the CPU frequency text between runs.
	 */
	private static final String FILE = "SKKFGAJSDKSKSKKAKSKDA.dpr";
	private static final String LOG_TAG = "cocos2d-x debug info";
	
	/**
	 * Encrypts the plain ID with DES in CBC mode, Base64-encodes it, then writes that text to
	 * preferences and the SD card; any failure is only printed, so GetDeviceId still returns the
	 * ID even if it was not saved.
	 */
	private static void SaveDeviceId(String id)
	{
		try{
			IvParameterSpec zeroIv = new IvParameterSpec(iv);
			SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key,zeroIv);
			// PKCS5 padding rounds up to whole 8-byte blocks: a 36-character UUID becomes 40 bytes
			// of ciphertext, which Base64 turns into 56 characters plus the line break that
			// DEFAULT appends.
			id = Base64.encodeToString(cipher.doFinal(id.getBytes()), Base64.DEFAULT);
            SaveLocal(id);
            SaveSDCard(id);
		}catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Writes only when the key is absent, so a value already in preferences is never replaced;
	 * commit blocks until the write finishes.
	 */
	private static void SaveLocal(String id) {
        SharedPreferences setter = NativeInterface.activity.getSharedPreferences("DeviceId", Context.MODE_PRIVATE);
        if (setter == null || !setter.contains(D_KEY))
        {
		    SharedPreferences.Editor editor = setter.edit();
		    editor.putString(D_KEY, id);
		    editor.commit();
        }
	}
	
	/**
	 * The sentinel string from NativeInterface.GetSDCard means no card is available, and then
	 * nothing is written; an existing file is kept as is. writeUTF prefixes the text with a
	 * two-byte length that readUTF in GetId depends on.
	 */
	private static void SaveSDCard(String id) throws Exception {
		String sd = NativeInterface.GetSDCard();
		if (!sd.equals("no sd card"))
		{
			File dpsd_file = new File(sd + sd_file);
			if (!dpsd_file.exists())
			{
				DataOutputStream out = new DataOutputStream(new FileOutputStream(dpsd_file));
				    out.writeUTF(id);
				    out.flush();
			    out.close();
			}
		}
	}
	
	/**
	 * Returns the decrypted saved ID, or null when neither store holds one or no SD card is
	 * present. An ID found only on the SD card is copied back into preferences, still encrypted,
	 * before it is decrypted.
	 */
	private static String GetId() {
        String id = null;
		try {
			boolean b_need_save_local = false;
	        {
	        	//查找本地是否存储
	        	SharedPreferences setter = NativeInterface.activity.getSharedPreferences("DeviceId", Context.MODE_PRIVATE);
	        	if (setter != null && setter.contains(D_KEY))
	        		id = setter.getString(D_KEY,"");
	        }
	        
	        if (id == null)
	        {
	            //查找SDCard是否存在
	            b_need_save_local = true;
	            
	            String sd = NativeInterface.GetSDCard();
	            // Without an SD card there is nowhere else to look, so null is returned and
	            // GetDeviceId reads a fresh ID from the device.
	            if (sd.equals("no sd card"))
	            	return null;
		
	            File sd_file_path = new File(sd + sd_file);
	    		if (sd_file_path.exists())
	    		{
	    			DataInputStream instream = new DataInputStream(new FileInputStream(sd_file_path));
	    			id = instream.readUTF();
	    			instream.close();
	    		}
	        }
	        if (id != null)
	        {
	        	if (b_need_save_local)
	        		SaveLocal(id);
	        	
		        byte[] byte_id = Base64.decode(id, Base64.DEFAULT);
	
				IvParameterSpec zeroIv = new IvParameterSpec(iv);
				SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "DES");
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key,zeroIv);
		
				byte_id = cipher.doFinal(byte_id);
				return new String(byte_id);
	        }
	        return null;
	    } catch (Exception e) {
	    	e.printStackTrace();
	        // the stored value is returned undecoded when decryption fails
	        return id;
	    }
    }
	
	/**
	 * Removes every colon from the reported MAC, so 00:11:22:33:44:55 becomes 001122334455;
	 * returns null when the Wi-Fi service or connection info is unavailable.
	 */
	private static String getMacAddress(){  
        WifiManager wifi = (WifiManager) NativeInterface.activity.getSystemService(Context.WIFI_SERVICE);  
        String result = null;  
        if (wifi != null) {  
            WifiInfo info = wifi.getConnectionInfo();  
            if (info != null) {  
                result = info.getMacAddress();  
                // Newer systems hide the MAC behind one placeholder that every device reports.
                if (result == null || result.equals("02:00:00:00:00:00"))
                    return null;
                StringBuffer sb=new StringBuffer(result);  
                // indexOf is rerun after each deletion because the remaining colons shift one
                // place left.
                int tmp=sb.indexOf(":");  
                while (tmp >= 0){  
                    sb.deleteCharAt(tmp);  
                    tmp=sb.indexOf(":");  
                }
                result = sb.toString();
                Log.d("aaaaaaa", result);
            }  
        }    
        return result;  
    }   
	
	//函数入口
	public static String GetDeviceId() {
		// A saved ID is returned as is, so later calls keep it even if the MAC or ANDROID_ID
		// change afterwards.
		String id = GetId(); //如果前面存了，就获取
		// Sources are tried in order (MAC, ANDROID_ID, telephony device ID, random UUID), and the
		// first non-empty one is saved and returned.
		if (id == null) //没存，直接获取，保存。
		{
			//WIFI Mac encode
			id = getMacAddress();
			if (id == null || id.equals(""))
			{
				Log.d("aaaaaaa", "3");
				
				id = Settings.Secure.getString(NativeInterface.activity.getContentResolver(),Settings.Secure.ANDROID_ID);
				Log.d("aaaaaaa", "4");
				if (id == null || id.equals(""))
				{
					Log.d("aaaaaaa", "7");
					
					TelephonyManager phoneMgr = (TelephonyManager) NativeInterface.activity.getSystemService(Context.TELEPHONY_SERVICE);
					Log.d("aaaaaaa", "8");
					if (phoneMgr != null)
						id = phoneMgr.getDeviceId();
					Log.d("aaaaaaa", "9");
					// A device ID starting with "what " is handled like a missing one and replaced
					// by a random UUID.
					if (id == null || id.equals("") || id.startsWith("what "))
					{
						Log.d("aaaaaaa", "12");
						
						id = UUID.randomUUID().toString();
						if (id == null || id.equals(""))
						{
							Log.d("aaaaaaa", "15");
							
							id = null;
						}
						else
						{
							Log.d("aaaaaaa", "13");
							// Saving matters most here, since a random UUID cannot be produced
							// again; if both stores fail, the next call generates a different one.
							SaveDeviceId(id);							
							Log.d("aaaaaaa", "14");
						}
						
					}
					else
					{
						Log.d("aaaaaaa", "10");
						SaveDeviceId(id);
						Log.d("aaaaaaa", "11");
					}
				}
				else
				{
					Log.d("aaaaaaa", "5");
					SaveDeviceId(id);
					Log.d("aaaaaaa", "6");
				}
			}
			else
			{
				Log.d("aaaaaaa", "1");
				SaveDeviceId(id);
				Log.d("aaaaaaa", "2");
			}
		}
		
		return id;
		
	}
	
	/**
	 * Returns the model name for the type "system_hardware" and an empty string for any other
	 * type.
	 */
	public static String GetSystemHardware(Activity context, String info_type) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (info_type.equals("system_hardware"))
			return android.os.Build.MODEL;
		else if (info_type.equals("system_hardware"))
			return android.os.Build.CPU_ABI;
		else
			return "";	
	}
	
	
	/**
	 * Returns text such as Max_1804800_MIN_300000, read from the cpu0 cpufreq files and then
	 * cached. A cached value is accepted only if its last underscore lies past index 0, which
	 * holds for every string this method builds.
	 */
	public static String GetCpuInfo(Activity con) {
		String cpu = getCpuInfo(con);
		if (cpu == null || cpu.lastIndexOf("_") <= 0)
		{
			Log.d(LOG_TAG, "GetCpuInfo() 1");
		    cpu = "Max_";
		    String max = "";
		    try{
		    	String[] args = { "/system/bin/cat", kCpuInfoMaxFreqFilePath };
				
		    	Log.d(LOG_TAG, "GetCpuInfo() 2");
				FileReader fr = new FileReader(kCpuInfoMaxFreqFilePath);
				BufferedReader br = new BufferedReader(fr);
				String text = br.readLine();
				if (text != null)
					max = text.trim();
		    	
		        Log.d(LOG_TAG, "GetCpuInfo() 6");
		    } catch (IOException ex) {
		        ex.printStackTrace();
		    	// An unreadable maximum becomes N/A; if the minimum is also unreadable, the
		    	// fallback below copies it, giving Max_N/A_MIN_N/A.
		    	max = "N/A";
		    }
		    cpu += max.trim();
		    
		    String min = "";
		    Log.d(LOG_TAG, "GetCpuInfo() 7");
		    {
				FileReader fr;
				try {
					fr = new FileReader(kCpuInfoMinFreqFilePath);
					
					BufferedReader br = new BufferedReader(fr);
					String text = br.readLine();
					if (text != null)
						min = text.trim();
			    	
			        Log.d(LOG_TAG, "GetCpuInfo() 12");
				} catch (IOException e) {
					e.printStackTrace();
				}
			   Log.d(LOG_TAG, "GetCpuInfo() 13");
		    }
		    if (min.equals(""))
		    	min = max;
		    
		    cpu += "_MIN_" + min;
		    cpu = cpu.replace("\n", "");
		    Log.d(LOG_TAG, "GetCpuInfo() end cpu=" + cpu);
		    
		    //一定要保存成功 
		    saveFile(cpu, con);
		}
		else
		{
			Log.d(LOG_TAG, "return cpu save" + cpu);
		}
		
		
		return cpu;
	}
	
	
	public static String GetTotlaMomery(){
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
  
		try {
		FileReader fileReader = new FileReader(memInfoPath);
		BufferedReader reader = new BufferedReader(
		        fileReader, 8192);
		reader.readLine();// 读取meminfo第一行，系统总内存大小

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "can not get the momery info";
	}
	
	
	public static String GetGlVersion(Activity con){
		return "";
	}
	
	/**
	 * MODE_PRIVATE truncates the file, so each save replaces the previous cached text; errors are
	 * only printed.
	 */
	private static void saveFile(String resource, Activity con)
    {
        try
        {
        	Log.d(LOG_TAG, "save cpu info begin");
        	FileOutputStream fos = con.getBaseContext().openFileOutput(FILE, Context.MODE_PRIVATE);
        	fos.write(resource.getBytes());
        	fos.flush();
            fos.close();
            Log.d(LOG_TAG, "save cpu info end");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Reads the cache with a single read of at most 1024 bytes. A missing file throws and yields
	 * null; an empty file makes read return -1, the array allocation throws, and null is returned
	 * too, so GetCpuInfo rereads the sysfs files.
	 */
	private static String getCpuInfo(Activity con)
	{
		Context ctx = con.getBaseContext();
		try
	    {
	    	FileInputStream fis;
	    	fis = ctx.openFileInput(FILE);
		    
		    byte[] buffer = new byte[1024];
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        
	        int len = fis.read(buffer);
	        baos.close();
	        byte[] result = new byte[len];
            System.arraycopy(buffer, 0, result, 0, len);
            return new String(result);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
		return null;
	}
	
	/**
	 * Formats available RAM as a human-readable size using the units of the activity's locale.
	 */
	public static String getAvailMemory() {   
    	// 获取android当前可用内存大小  
    	ActivityManager am = (ActivityManager)NativeInterface.activity.getSystemService(Context.ACTIVITY_SERVICE);  
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
    	am.getMemoryInfo(mi);  
    	  
    	return Formatter.formatFileSize(NativeInterface.activity.getBaseContext(), mi.availMem);// 将获取的内存大小规格化  
    	  
    }
	
	/**
	 * Parses the first /proc/meminfo line, for example "MemTotal: 3848196 kB", split on whitespace
	 * into three fields; field 1 divided by 1024 gives 3758 MB. Any read or parse failure leaves
	 * the total at 0, returned as "0".
	 */
	public static String getTotalMemoryByM(){
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine="";
		String[] fields;
		long totalMemory = 0;
  
		try {
			  Log.d(LOG_TAG, "getTotalMemoryByM() 1");
			  
			Log.d(LOG_TAG, "getTotalMemoryByM() 2");
			FileReader fileReader = new FileReader(memInfoPath);
			
			BufferedReader reader = new BufferedReader(
			        fileReader, 8192);
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
			Log.d(LOG_TAG, "getTotalMemoryByM() 3");
		
			fields = firstLine.split("\\s+");  
			for(String num : fields){  
				Log.i(firstLine, num + "\t");  
			}  
			
			Log.d(LOG_TAG, "getTotalMemoryByM() 4");
			//系统总内存单位是KB，除以1024转换为MB
			totalMemory = Integer.valueOf(fields[1]).intValue()/1024;
			reader.close();
			
			Log.d(LOG_TAG, "getTotalMemoryByM() 5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d(LOG_TAG, "getTotalMemoryByM() 6");
		return totalMemory+"";
	}
	

}
