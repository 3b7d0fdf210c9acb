/*
 * Wraps access to the app's SharedPreferences file, whose name comes from AppGlobals.prefsName at
 * each call, and builds per-user storage paths by joining the external files directory, a package
 * segment, a folder segment, the stored Username preference and a feature subfolder. The getters
 * and setters all go through that same file, and the path builders read Username on every call, so
 * a changed user name takes effect at once.
 */
package com.valvora.campus.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.valvora.LMSSIET.R;

public class AppHelper {
  
  public static int getIntPreference(Context context, String key,
      int defValue) {
    SharedPreferences settings = context.getSharedPreferences(
        AppGlobals.prefsName, Context.MODE_PRIVATE);
    return settings.getInt(key, defValue);
  }
  
  public static String getStringPreference(Context context, String key,
      String defValue) {
    SharedPreferences settings = context.getSharedPreferences(
        AppGlobals.prefsName, Context.MODE_PRIVATE);
    return settings.getString(key, defValue);
  }
  
  public static boolean getBooleanPreference(Context context, String key,
	      boolean defValue) {
	    SharedPreferences settings = context.getSharedPreferences(
	        AppGlobals.prefsName, Context.MODE_PRIVATE);
	    return settings.getBoolean(key, defValue);
	  }
  
  public static SharedPreferences getPreferences(Context context) {
    SharedPreferences settings = context.getSharedPreferences(
        AppGlobals.prefsName, Context.MODE_PRIVATE);
    return settings;
  }

  public static String getEtestRootPath(Context context) {
    // Uses packageName and rootFolder, as getEExamPath does; the builders below that use
    // dataRootPackage pair it with dataFolder, except getSkillPath, which pairs it with
    // rootFolder. Every result ends in a slash so file names can be appended.
    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.packageName
    +"/"+AppGlobals.rootFolder+AppHelper.getPreferences(context).getString("Username", "")+"/etest/";
  }
  
  public static String getEtestPath(Context context) {
    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.dataRootPackage
    +"/"+AppGlobals.dataFolder+AppHelper.getPreferences(context).getString("Username", "")+"/etest/";
  }

  public static String getRecommendPath(Context context) {
    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.dataRootPackage
    +"/"+AppGlobals.dataFolder+AppHelper.getPreferences(context).getString("Username", "")+"/recommend/";
  }
  
  public static String getSkillPath(Context context) {
    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.dataRootPackage
    +"/"+AppGlobals.rootFolder+AppHelper.getPreferences(context).getString("Username", "")+"/skill/";
  }
  
  public static String getUserDataPath(Context context) {
	    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.dataRootPackage
	    +"/"+AppGlobals.dataFolder+AppHelper.getPreferences(context).getString("Username", "")+"/";
	  }
  
  public static String getConnectionsPath(Context context) {
	    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.dataRootPackage
	    +"/"+AppGlobals.dataFolder+AppHelper.getPreferences(context).getString("Username", "")+"/connections/";
	  }
  
  public static String getEExamPath(Context context) {
    return context.getExternalFilesDir("")+"/Android/data/"+AppGlobals.packageName
    +"/"+AppGlobals.rootFolder+AppHelper.getPreferences(context).getString("Username", "")+"/eExam/";
  }
  
  public static void putStringPreference(Context context, String key,
      String value) {
    SharedPreferences settings = AppHelper.getPreferences(context);
    // commit writes to disk synchronously on the calling thread, and its success flag is dropped
    // rather than returned.
    settings.edit().putString(key, value).commit();
  }
  
  public static void putBooleanPreference(Context context, String key,
	      boolean value) {
	    SharedPreferences settings = AppHelper.getPreferences(context);
	    settings.edit().putBoolean(key, value).commit();
	  }
  
  public static void showAlertDialog(Context context,
      String message) {
    // The OK button has no listener, so tapping it only dismisses the dialog; the context must be
    // able to show a window, such as an Activity.
    new AlertDialog.Builder(context).setMessage(message)
        .setPositiveButton(
        		context.getResources().getString(R.string.ok), null).show();
  }
}
