/*
 * Holds the app's shared state as public static fields that screens read and write directly,
 * alongside stateless helpers: two network checks through ConnectivityManager, conversions between
 * durations and hh:mm:ss strings, and a file reader. The fields take their defaults when the class
 * loads and nothing here resets them, so code starting a new exam or session must clear the lists
 * and maps and set the selection strings itself. No access is synchronized.
 */
package com.valvora.campus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvora.campus.model.AptitudeInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Silences the lint warning for the String.format calls below, which format with the device's
 * default locale.
 */
@SuppressLint("DefaultLocale")
public class AppGlobals {

  public static boolean isActive;

  public static String appName = "Sample Institute";//put your app name here.
  public static String packageName = "com.valvora.campus";
  
  public static boolean isSyncing = false;
  
  /**
   * Evaluated once at class initialization, so a later change to appName does not update it; by
   * default it is ".Sample Institute_root/", ending in a slash so path builders can append the
   * user name directly.
   */
  public static String rootFolder = "."+AppGlobals.appName+"_root/";
  
  public static String currentSession;
  public static boolean isDownloading = false;
  public static String currentStatus = "0";
  public static String currentMessage = "";
  public static boolean isPersonalAssessment = false;
  public static ArrayList<AptitudeInfo> itemList = new ArrayList<AptitudeInfo>();
  public static ArrayList<AptitudeInfo> secondaryItemList = new ArrayList<AptitudeInfo>();
  public static ArrayList<String> nameList = new ArrayList<String>();
  public static ArrayList<String> idList = new ArrayList<String>();
  public static ArrayList<String> pathList = new ArrayList<String>();
  public static ArrayList<String> titleList = new ArrayList<String>();
  public static ArrayList<String> submittedAnswers = new ArrayList<String>();
  public static ArrayList<String> subjectList = new ArrayList<String>();
  public static ArrayList<String> answerList = new ArrayList<String>();
  public static ArrayList<String> answeredQuestionIds = new ArrayList<String>();
  public static ArrayList<String> reviewQuestionIds = new ArrayList<String>();
  public static ArrayList<String> notAnsweredReviewIds = new ArrayList<String>();
  public static ArrayList<String> markList = new ArrayList<String>();
  public static ArrayList<String> statusList = new ArrayList<String>();
  public static ArrayList<String> typedAnswers = new ArrayList<String>();
  public static ArrayList<String> selectedList = new ArrayList<String>();
  public static String selectedAptitudeId = "";
  public static String selectedCourseId = "";
  public static String selectedAssessmentId = "";
  public static String selectedSection = "";
  public static String selectedCode = "";
  public static boolean isPaused = false;
  public static boolean isFinished = false;
  public static HashMap<String,String> topicCountMap = new HashMap<String,String>();
  public static ArrayList<String> selectedIds = new ArrayList<String>();
  public static int currentIndex = 0;
  public static String examKind = "";
  public static String proctored = "";

  /**
   * Name of the SharedPreferences file that every AppHelper accessor opens, read again at each
   * call.
   */
  public static String prefsName = "";
  public static String instId = "";
  /**
   * Package and folder segments used by most AppHelper path builders in place of packageName and
   * rootFolder.
   */
  public static String dataRootPackage = "";
  public static String dataFolder = "";
  
  public static String pendingUpload = "";
  public static int retryCount = 0;
  public static String viewedCount = "";
  public static String likedCount = "";
  public static String connectedCount = "";
  public static String proctoringStage = "";
  // Cleared by the connection list screens when they open.
  public static boolean needsRefresh;

  // Exam screens: attended answers sent with an e-exam, chosen option per question id, base address of
  // e-test question images.
  public static ArrayList<String> attendedAnswers = new ArrayList<String>();
  public static HashMap<String,String> answerMap = new HashMap<String,String>();
  public static String imageBaseUrl = "";
  // Aptitude test and assessment from an unpacked package: set by whoever opens the package.
  public static String examId = "";
  public static String userId = "";
  public static String examTitle = "";
  public static String courseId = "";
  public static String assessmentId = "";
  public static String assessmentTitle = "";
  public static HashMap<String,String> selectedAnswers = new HashMap<String,String>();
  public static ArrayList<String> visitedQuestionIds = new ArrayList<String>();
  public static ArrayList<String> reviewAttendedIds = new ArrayList<String>();
  public static ArrayList<String> reviewNotAttendedIds = new ArrayList<String>();
  public static ArrayList<String> visitedMobileQuestionIds = new ArrayList<String>();
  public static ArrayList<String> allQuestionIds = new ArrayList<String>();
  public static int testCount = 0;
  public static boolean resultShown = false;
  public static boolean lastQuestionReached = false;
  public static boolean submitCurrentAnswer = false;
  public static boolean assessmentCompleted = false;

  /**
   * This method is used to determine Internet availability
   */
  public static boolean isNetworkConnected(Context context) {
    // Returns true as soon as any known network, not only the active one, is CONNECTED; a null
    // manager or network array gives false.
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
      if (netInfoArray != null) {
        for (int i = 0; i < netInfoArray.length; i++) {
          NetworkInfo netInfo = netInfoArray[i];
          if (netInfo.getState() == NetworkInfo.State.CONNECTED)
            return true;
        }
      }
    }
    return false;
  }
  
  /**
   * This method is used to check connectivity
   */
  public static boolean isInternetAvailable(Context context) {
    // A network that is still connecting counts as available. With no active network
    // getActiveNetworkInfo returns null, and the resulting NullPointerException, like any other
    // failure, is caught and reported as false.
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo.isConnectedOrConnecting();
    } catch (Exception e) {
      return false;
    }
  }
  
  /**
   * This method is used to set time format
   * @param minutes
   */
  public static String formatMinutesAsTime(int minutes) { 
    // Works in seconds and splits them like formatSecondsAsTime, so the seconds field is always
    // 00: 125 minutes is 7500 seconds, giving "02:05:00". Hours are not wrapped at 24.
    int hrs = (minutes * 60) / 3600;
    int mins = ((minutes * 60) % 3600) / 60;
    int secs = (minutes * 60) % 60;
    return String.format("%02d:%02d:%02d", hrs, mins, secs);  
  }
  
  /**
   * Reads the file at the given path and returns its lines joined without separators.
   * 
   * @param filePath
   */
  public static String readFileAsString(String filePath) throws java.io.IOException {
    // Opening happens before the try, so a missing file throws FileNotFoundException straight to
    // the caller; once open, the finally block closes the reader even if reading fails.
    BufferedReader reader = new BufferedReader(new FileReader(filePath));
    try {
      StringBuilder fileData = new StringBuilder();
      String line = null;
      // readLine strips line terminators and none are added back, so a file with lines a and b
      // returns "ab".
      while ((line = reader.readLine()) != null) {
        fileData.append(line);
      }
      return fileData.toString();
    } finally {
      reader.close();
    }
  }
  

  /**
   * This method is used to set time format
   * @param seconds
   */
  public static String formatSecondsAsTime(int seconds) { 
    // Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, giving "01:02:05".
    int hrs = seconds / 3600;
    int mins = (seconds % 3600) / 60;
    int secs = seconds % 60;
    return String.format("%02d:%02d:%02d", hrs, mins, secs);  
  }
  
  /**
   * This method is used to convert time
   * @param timeString
   */
  public static int parseTimeToSeconds (String timeString) {
	  try {
		// Spaces are removed first, so " 1 : 02 : 03" parses like "1:02:03", giving 3600 + 120 + 3
		// = 3723.
		timeString = timeString.replace(" ", "");
		if (timeString.contains(":")) {
		  String hoursString = timeString.substring(0, timeString.indexOf(":"));
		  // Hours run to the first colon, minutes between the first and last colon, seconds after
		  // the last; with only one colon the minute substring's start passes its end and throws,
		  // so a colon value needs exactly the h:m:s layout.
		  String minuteString = timeString.substring(timeString.indexOf(":")+1, timeString.lastIndexOf(":"));
		  String secondsString = timeString.substring(timeString.lastIndexOf(":")+1, timeString.length());
		  return ((Integer.parseInt(hoursString)*3600)+(Integer.parseInt(minuteString)*60)+Integer.parseInt(secondsString));
		} else {
		  // No colon means a plain count of seconds, so "90" gives 90.
		  return Integer.parseInt(timeString);
		}
	} catch (Exception e) {
		// Null input, non-numeric parts or a bad colon layout all land here as 0, which callers
		// cannot tell apart from a real zero duration.
		return 0;
	}
  }
}
