package com.valvora.campus.util;

import android.content.Context;

public class SessionPrefs {
  
  public static boolean isCrashReported(Context context) {
    return AppHelper.getBooleanPreference(context, "crash", false);
  }
  
  public static String getUserId(Context context){
    // UserId is stored as a String, and a missing value becomes "0".
    return AppHelper.getStringPreference(context, "UserId", "0");
  }

  
  public static void setCrashReported(Context context,
      Boolean crashed) {
    // A null crashed unboxes to a NullPointerException.
    AppHelper.putBooleanPreference(context, "crash", crashed);
  }

}
