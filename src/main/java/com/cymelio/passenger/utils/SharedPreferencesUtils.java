/*
 * Static helpers that read and write one private SharedPreferences file named by fileName. Each
 * call looks the preferences up again and writes with commit(), which is synchronous, so a getter
 * called right after a setter sees the new value. The String and int setters treat null or 0 as
 * "clear" and remove the key, and the getters return null or 0 when the key is absent, so a
 * cleared value and a never-set value look the same. Any object can be stored as Base64 text of
 * its Java serialization with saveObject and restored with readObject under the same key, and
 * resetObject or resetLoginInfo remove such entries. Latitude and longitude are written as strings
 * but read back as doubles.
 */
package com.cymelio.passenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferencesUtils {
	/**
	 * Every method here opens the preferences under this one name, so values written under a
	 * different name would not be found by these getters.
	 */
	public static final String fileName = "passenger";
	public static final String keyFirstRun = "firstRun";
	public static final String keyUserBistype = "userBistype";
	public static final String keyLocationLat = "keyLocationLat";
	public static final String keyLocationLng = "keyLocationLng";
	public static final String keyRecentPassenger = "recentpassenger";
	public static final String keyRecentAddress = "recentaddress";
	public static final String keyLoginInfo = "loginInfo";
	public static final String keyUserPrivilige ="userPrivilige";
	public static final String keySysCode ="keySysCode";
	
	public static boolean isFirstRun(Context context){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// The default of true makes a fresh install report a first run until setFirstRun(context,
		// false) has been committed.
		return sp.getBoolean(keyFirstRun, true);
	}
	
	public static void setFirstRun(Context context,boolean isFirst){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// commit() writes synchronously and returns a success flag, which is ignored here.
		sp.edit().putBoolean(keyFirstRun, isFirst).commit();
	}
	/**
	 * 获取用户url地址权限
	 * @param context
	 * @return
	 */
	public static String getUserPrivilige(Context context){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		return sp.getString(keyUserPrivilige, null);
	}
	/**
	 * 设置用户url地址权限
	 * @param context
	 * @param value
	 */
	public static void setUserPrivilige(Context context, String value){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// Removing the key instead of storing null lets getUserPrivilige fall back to its null
		// default again.
		if (value == null){
			sp.edit().remove(keyUserPrivilige).commit();
		}
		else{
			sp.edit().putString(keyUserPrivilige, value).commit();
		}
	}
	/**
	 * 获取模块参数
	 * @param context
	 * @return
	 */
	public static String getSysCode(Context context){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		return sp.getString(keySysCode, null);
	}
	/**
	 * 设置模块参数
	 * @param context
	 * @param value
	 */
	public static void setSysCode(Context context, String value){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		if (value == null){
			sp.edit().remove(keySysCode).commit();
		}
		else{
			sp.edit().putString(keySysCode, value).commit();
		}
	}
	/**
	 * 获取后台参数
	 * @param context
	 * @return
	 */
	public static int getUserBistype(Context context){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// 0 is both the default for a missing key and the value setUserBistype treats as "clear",
		// so callers cannot tell a stored 0 from no value.
		return sp.getInt(keyUserBistype, 0);
		
	}
	/**
	 * 设置后台参数
	 * @param context
	 * @param cardID
	 */
	public static void setUserBistype(Context context, int cardID){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// For example, setUserBistype(ctx, 0) removes the key, and getUserBistype(ctx) then
		// returns 0 from the default; setUserBistype(ctx, 5) stores 5.
		if(cardID == 0){
			sp.edit().remove(keyUserBistype).commit();
		}else{
			sp.edit().putInt(keyUserBistype, cardID).commit();
		}
		
	}
	/**
	 * 设置纬度
	 * @param context
	 * @param lat
	 */
	public static void setLocationLat(Context context,String lat){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// The text is stored unchanged and only parsed when it is read, so a value that is not a
		// number is only rejected later, by getLocationLat.
		sp.edit().putString(keyLocationLat, lat).commit();
		
	}
	/**
	 * 获取纬度
	 * @param context
	 * @return
	 */
	public static double getLocationLat(Context context){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// An unset key falls back to "0", which parses to 0.0. A stored text such as "abc" makes
		// parseDouble throw NumberFormatException to the caller.
		return Double.parseDouble(sp.getString(keyLocationLat, "0"));
	}
	/**
	 * 设置经度
	 * @param context
	 * @param lng
	 */
	public static void setLocationLng(Context context,String lng){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		sp.edit().putString(keyLocationLng, lng).commit();
		
	}
	/**
	 * 获取经度
	 * @param context
	 * @return
	 */
	public static double getLocationLng(Context context){
		SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// This works like getLocationLat: a missing key gives 0.0, and text that is not a number
		// throws NumberFormatException.
		return Double.parseDouble(sp.getString(keyLocationLng, "0"));
	}
	
	/**
	 * 将Object对象存入sp中
	 * @param context
	 * @param key
	 * @param obj
	 */
	public static void saveObject(Context context,String key,Object obj){
		try {  
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedata = sp.edit();  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            // writeObject needs obj and everything it references to be Serializable. Otherwise it
            // throws, the catch below takes over, and nothing is stored.
            ObjectOutputStream oos = new ObjectOutputStream(baos);  
            oos.writeObject(obj);  
            // Base64 turns the binary serialized bytes into text that putString can hold.
            // readObject decodes it with the same DEFAULT flag, so the bytes come back unchanged.
            String objBase64 = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));  
             
            sharedata.putString(key, objBase64).commit();  
        } catch (Exception e) {  
            // Any failure is only printed. The caller gets no signal, and whatever was stored
            // under key before stays in place.
            e.printStackTrace();
        }  
	}
	/**
	 * 根据key读取存入在sp的object对象
	 * @param context
	 * @param key
	 * @return
	 */
	public static Object readObject(Context context,String key){		
		  // o stays null unless a full read succeeds, so a missing key, an empty stored text and a
		  // caught read failure all return null.
		  Object o = null;  
  
	        try {  
	            SharedPreferences sharedata = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);  
	            if (sharedata.contains(key)) {  
	                String keyValue = sharedata.getString(key, "");  
	                if (keyValue.isEmpty()) {  
	                    return null;  
	                }  
	          
	                // This reverses saveObject: Base64 text back to serialized bytes, and then to
	                // an object through ObjectInputStream.
	                byte[] objBase64 = Base64.decode(keyValue.getBytes(), Base64.DEFAULT);  
	                ByteArrayInputStream bis = new ByteArrayInputStream(objBase64);  
	                ObjectInputStream is = new ObjectInputStream(bis);  
	                //返回obj  
	                o = is.readObject();  
	                return o;
	            }  
	        } catch (StreamCorruptedException e) {  
	            // A class that changed incompatibly after the object was saved fails as
	            // InvalidClassException, which is an IOException. It is caught below, and the
	            // method returns null.
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } catch (ClassNotFoundException e) {  
	            e.printStackTrace();  
	        }
			return o;        
	}
	/**
	 * 重置个人信息
	 * @param context
	 */
	public static void resetLoginInfo(Context context){
		SharedPreferences sharedata = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// This has the same effect as resetObject(context, keyLoginInfo).
		sharedata.edit().remove(keyLoginInfo).commit();
	}
	/**
	 * 根据key从sp中重置值
	 * @param context
	 * @param key
	 */
	public static void resetObject(Context context,String key){
		SharedPreferences sharedata = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// Removes any key in the shared file, including entries written by saveObject or by the
		// typed setters.
		sharedata.edit().remove(key).commit();
	}

}
