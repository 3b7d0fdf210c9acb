/*
 * Stores and reads quiz progress in one local SQLite database, opened through DatabaseHelper under
 * a single name and version. It holds aptitude and assessment header rows, one answer row per
 * question, per-question status rows, and test submission rows. Most queries are scoped to a user
 * id, read from the "UserId" preference in some methods and from SessionPrefs in others. Several
 * methods also read the selected aptitude, assessment and course ids from AppGlobals, so those
 * must be set first. Answer rows written by saveAptitudeDetail and saveAssessmentDetail are the
 * rows that getAssessmentSummary and getResultSummary total, and the save*Result methods write
 * such totals onto the header rows.
 */
package com.valvora.campus.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valvora.campus.model.AptitudeInfo;
import com.valvora.campus.model.AssessmentInfo;
import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;
import com.valvora.campus.util.SessionPrefs;

import java.util.ArrayList;

/**
 * The class has no fields, so its instance methods keep no state between calls and any instance
 * serves. Each method builds its own helper, so no connection is shared between methods.
 */
@SuppressLint("SimpleDateFormat")
public class QuizDatabase {

	/**
	 * Returns sel_ans from every status row for AppGlobals.selectedAptitudeId and the current user, in
	 * cursor order. Any failure is logged, and the list holds whatever was collected, possibly
	 * nothing.
	 */
	public static ArrayList<String> getSelectedAnswers(Context context,Boolean isAptitude){
		ArrayList<String> ansArray = new ArrayList<String>();
		ansArray.clear();
		try {
			// Every method constructs its helper with this same name and version, so all of them
			// reach one database file. Changing the version in only one method would make the
			// helper see a different version from the other methods.
			SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null, 33);
			SQLiteDatabase db = openHelper.getReadableDatabase();

			// The package_id placeholder takes AppGlobals.selectedAptitudeId. The user placeholder
			// takes the "UserId" preference, which falls back to "0", so with no stored id the
			// query matches rows saved for user "0".
			Cursor mCursor = db.rawQuery(
					"SELECT * FROM aptlangstatus where " +
					"package_id" + " = ?"+" AND "+
					"user_id" + " = ?",
					new String[]{String.valueOf(AppGlobals.selectedAptitudeId),
							AppHelper.getStringPreference(context,"UserId", "0")});
		// moveToNext starts before the first row, so this loop visits each matched row exactly
		// once.
		if (mCursor.getCount() > 0) {
					while (mCursor.moveToNext()) {
						ansArray.add(mCursor.getString(mCursor.getColumnIndex(
								"sel_ans")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		return ansArray;

	}	
	/**
	 * Builds one AptitudeInfo per aptitude_info row of the current user, copying each result
	 * column as a string. A non-empty pkgId narrows the rows to that aptitude_id. An empty pkgId
	 * returns all of the user's rows. If anything throws, the list keeps only the entries added
	 * before the failure.
	 */
	public static ArrayList<AptitudeInfo> getAptitudeList(Context context, String pkgId) {
		ArrayList<AptitudeInfo> list = new ArrayList<AptitudeInfo>();
		try {
			SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null, 33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String selectQuery ="SELECT * FROM aptitude_info where " +
					"user_id" + " = ?";			
			Cursor mCursor = db.rawQuery(selectQuery,
					new String[]{AppHelper.getStringPreference(context,"UserId", "0")});						
			// The condition here and the one choosing selectArgs2 must stay identical. The query
			// has two placeholders when pkgId is non-empty and one otherwise, and rawQuery fails
			// when the argument count differs.
			String selectQuery2 = !pkgId.equals(null) && !pkgId.equals("") ?
					"SELECT * FROM aptitude_info where " +
							"user_id" + " = ?"+" AND "+
							"aptitude_id"+"=?"	:
						"SELECT * FROM aptitude_info where " +
							"user_id" + " = ?";			
			String[] selectArgs2 = !pkgId.equals(null) && !pkgId.equals("") ?
					new String[]{AppHelper.getStringPreference(context,"UserId", "0"), pkgId} :
					new String[]{AppHelper.getStringPreference(context,"UserId", "0")};
			Cursor mDetails = db.rawQuery(selectQuery2, selectArgs2);
		
			// The count check keeps moveToFirst and the do/while loop from reading a row that does
			// not exist on an empty result. The loop then reads each row once.
			if (mDetails.getCount() > 0) {
					mDetails.moveToFirst();
					do {
						AptitudeInfo oAptitudeInfo = new AptitudeInfo();
						oAptitudeInfo.setAptitudeId(mDetails.getString(mDetails.getColumnIndex(
								"aptitude_id")));
						oAptitudeInfo.setName(mDetails.getString(mDetails.getColumnIndex(
								"a_name")));
						oAptitudeInfo.setDuration(mDetails.getString(mDetails.getColumnIndex(
								"a_duration")));
						oAptitudeInfo.setPath(mDetails.getString(mDetails.getColumnIndex(
								"a_path")));
						oAptitudeInfo.setNoOfQuestion(mDetails.getString(mDetails.getColumnIndex(
								"a_no_of_question")));
						oAptitudeInfo.setStatus(mDetails.getString(mDetails.getColumnIndex(
								"a_status")));
						oAptitudeInfo.setCorrect(mDetails.getString(mDetails.getColumnIndex(
								"a_correct")));
						oAptitudeInfo.setWrong(mDetails.getString(mDetails.getColumnIndex(
								"a_wrong")));
						oAptitudeInfo.setSpend(mDetails.getString(mDetails.getColumnIndex(
								"a_spend")));
						oAptitudeInfo.setMarks(mDetails.getString(mDetails.getColumnIndex(
								"a_marks")));
						oAptitudeInfo.setMarksObtained(mDetails.getString(mDetails.getColumnIndex(
								"a_marks_obtained")));
						oAptitudeInfo.setTotalAnswered(mDetails.getString(mDetails.getColumnIndex(
								"a_total_answered")));
						oAptitudeInfo.setMarkForEach(mDetails.getString(mDetails.getColumnIndex(
								"mark_for_eac")));
						list.add(oAptitudeInfo);
					
				} while (mDetails.moveToNext());
			}
			mDetails.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Maps assessment_info rows for the current user and course into AssessmentInfo objects. A
	 * non-empty assessId selects one assessment, and classId and assignType are then ignored.
	 * Otherwise the rows are filtered by class, and additionally by assign_type when assignType is
	 * non-empty.
	 */
	public static ArrayList<AssessmentInfo> getAssessmentList(Context context, String courseID, String assessId,
				String assignType, String classId) {
			ArrayList<AssessmentInfo> list = new ArrayList<AssessmentInfo>();
			try {
				SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null, 33);
				SQLiteDatabase db = openHelper.getReadableDatabase();
				
				// The three cases bind 3, 4 and 3 arguments. With assessId "" and assignType "",
				// the arguments are user, course and class. With assessId "" and assignType "X",
				// "X" becomes a fourth argument. With assessId "5", the arguments are user, course
				// and "5".
				String selectQuery2 = !assessId.equals(null) && !assessId.equals("") ?
						"SELECT * FROM assessment_info where " +
								"user_id" + " = ?"+" AND "+
								"course_id"+" =?"+" AND "+
								"assess_id"+"=?"	:
							"SELECT * FROM assessment_info where " +
								"user_id" + " = ?"+" AND "+
								"course_id"+" =? AND "+
								"class_id"+" =?"
								+(!assignType.equals("") ?" AND "+"assign_type"+ "=?" :"");			
				// This nested conditional must test the same conditions, in the same order, as
				// selectQuery2 so that each placeholder gets one argument.
				String[] selectArgs2 = !assessId.equals(null) && !assessId.equals("") ?
						new String[]{AppHelper.getStringPreference(context,"UserId", "0"),
								String.valueOf(courseID), assessId} :
						!assignType.equals("") ?
						new String[]{AppHelper.getStringPreference(context,"UserId", "0"),
								String.valueOf(courseID), String.valueOf(classId), assignType} :
						new String[]{AppHelper.getStringPreference(context,"UserId", "0"),
								String.valueOf(courseID), String.valueOf(classId)};
				Cursor mDetails = db.rawQuery(selectQuery2, selectArgs2);
				
					// Rows are read only when at least one matched, starting from moveToFirst.
					if (mDetails.getCount() > 0) {
						mDetails.moveToFirst();
						do {
							AssessmentInfo oAssessmentInfo = new AssessmentInfo();
							oAssessmentInfo.setUserId(mDetails.getString(mDetails.getColumnIndex(
									"user_id")));
							oAssessmentInfo.setAssessId(mDetails.getString(mDetails.getColumnIndex(
									"assess_id")));
							oAssessmentInfo.setName(mDetails.getString(mDetails.getColumnIndex(
									"a_name")));
							oAssessmentInfo.setDuration(mDetails.getString(mDetails.getColumnIndex(
									"a_duration")));
							oAssessmentInfo.setPath(mDetails.getString(mDetails.getColumnIndex(
									"a_path")));
							oAssessmentInfo.setStartDate(mDetails.getString(mDetails.getColumnIndex(
									"a_start_date")));
							oAssessmentInfo.setEndDate(mDetails.getString(mDetails.getColumnIndex(
									"a_end_date")));
							oAssessmentInfo.setNoOfQuestion(mDetails.getString(mDetails.getColumnIndex(
									"a_no_of_question")));
							oAssessmentInfo.setStatus(mDetails.getString(mDetails.getColumnIndex(
									"a_status")));
							oAssessmentInfo.setCorrect(mDetails.getString(mDetails.getColumnIndex(
									"a_correct")));
							oAssessmentInfo.setWrong(mDetails.getString(mDetails.getColumnIndex(
									"a_wrong")));
							oAssessmentInfo.setSpend(mDetails.getString(mDetails.getColumnIndex(
									"a_spend")));
							oAssessmentInfo.setTotalTime(mDetails.getString(mDetails.getColumnIndex(
									"a_total_time")));
							oAssessmentInfo.setMarks(mDetails.getString(mDetails.getColumnIndex(
									"a_marks")));
							oAssessmentInfo.setMarksObtained(mDetails.getString(mDetails.getColumnIndex(
									"a_marks_obtained")));
							oAssessmentInfo.setTotalQuestion(mDetails.getString(mDetails.getColumnIndex(
									"a_total_question")));
							oAssessmentInfo.setTotalAnswered(mDetails.getString(mDetails.getColumnIndex(
									"a_total_answered")));
							oAssessmentInfo.setCourseId(mDetails.getString(mDetails.getColumnIndex(
									"course_id")));
							oAssessmentInfo.setUploadStatus(mDetails.getString(mDetails.getColumnIndex(
									"upload_status")));
							oAssessmentInfo.setAttendedCount(mDetails.getString(mDetails.getColumnIndex(
									"attended_count")));
							oAssessmentInfo.setNotAttendedCount(mDetails.getString(mDetails.getColumnIndex(
									"notattended_count")));
							oAssessmentInfo.setOverallPer(mDetails.getString(mDetails.getColumnIndex(
									"overall_per")));
							oAssessmentInfo.setToc(mDetails.getString(mDetails.getColumnIndex(
									"assessment_toc")));
							list.add(oAssessmentInfo);
						
					} while (mDetails.moveToNext());
					mDetails.close();
				}
			
				// The database and then the helper are closed on the normal path. An exception
				// skips both and goes to the catch.
				db.close();
				openHelper.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
	

	/**
	 * Totals the answered assessment questions for AppGlobals.selectedAssessmentId and selectedCourseId.
	 * The result has three entries unless a query step throws, in which case the list comes back
	 * empty.
	 */
	public static ArrayList<String> getAssessmentSummary(Context context){
		ArrayList<String> summaryList = new ArrayList<String>();
		summaryList.clear();
		int correct=0;
		int marks=0;
		try {
			SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null, 33);
			SQLiteDatabase db = openHelper.getReadableDatabase();

			// Only rows whose is_answer equals '1' are counted, so questions saved with an empty
			// selection are left out.
			Cursor mCursor = db.rawQuery(
					"SELECT * FROM assessment_details where " +
					"assess_id" + " = ?"+" AND "+
					"course_id"+" =?"+" AND "+
					"is_answer"+" ='"+1+"'",
					new String[]{String.valueOf(AppGlobals.selectedAssessmentId),
							String.valueOf(AppGlobals.selectedCourseId)});
		if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						try {
						
						// marks is parsed before is_correct is checked, so a row whose marks
						// cannot be parsed contributes to neither total. For example, rows (marks
						// "2", is_correct "1") and (marks null) give marks 2 and correct 1, while
						// the row count stays 2.
						marks=marks+Integer.parseInt(mCursor.
								getString(mCursor.getColumnIndex("marks")));
						if(mCursor.getString(mCursor.
								getColumnIndex("is_correct")).equals("1")){
							correct=correct+1;
						}
						} catch (Exception e) {

						}

				} while (mCursor.moveToNext());
			}
		// answered count, total marks, correct count
		summaryList.add(0, String.valueOf(mCursor.getCount()));
		// Entry 0 counts every matched row, including rows skipped by the inner catch, so it can
		// exceed the number of rows behind the totals.
		summaryList.add(1, String.valueOf(marks));
		summaryList.add(2, String.valueOf(correct));
		// The cursor and the database are closed only when every step before them succeeded.
		mCursor.close();
		db.close();		

		} catch (Exception e) {
			e.printStackTrace();
		}

	return summaryList;

}	

	/**
	 * Returns [answered count, total marks, correct count] as strings for the selected aptitude or
	 * assessment. The list is empty if a query step throws.
	 */
	public static ArrayList<String> getResultSummary(Context context,Boolean isAptitude){
		ArrayList<String> summaryList = new ArrayList<String>();
		summaryList.clear();
		int correct=0;
		int marks=0;
		try {
			SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null, 33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor mCursor;
			// isAptitude picks the table: aptitude_details keyed by selectedAptitudeId, or
			// assessment_details keyed by selectedAssessmentId and selectedCourseId. Both
			// branches total in the same way.
			if(isAptitude){
				mCursor = db.rawQuery(
				"SELECT * FROM aptitude_details where " +
				"aptitude_id" + " = ?"+" AND "+
				"is_answer"+" ='"+1+"'",
				new String[]{String.valueOf(AppGlobals.selectedAptitudeId)});
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						try {
							// Rows written by saveAptitudeDetail carry marks 1 when correct and 0
							// otherwise. For those rows, the marks total equals the correct count.
							marks=marks+Integer.parseInt(mCursor.
									getString(mCursor.getColumnIndex("marks")));
							if(mCursor.getString(mCursor.
									getColumnIndex("is_correct")).equals("1")){
								correct=correct+1;
							}
						} catch (Exception e) {

						}
					} while (mCursor.moveToNext());
				}
			}else{
				mCursor = db.rawQuery(
						"SELECT * FROM assessment_details where " +
						"assess_id" + " = ?"+" AND "+
						"course_id"+" =?"+" AND "+
						"is_answer"+" ='"+1+"'",
						new String[]{String.valueOf(AppGlobals.selectedAssessmentId),
								String.valueOf(AppGlobals.selectedCourseId)});
			if (mCursor.getCount() > 0) {
						mCursor.moveToFirst();
						do {
							try {		
							// saveAssessmentDetail writes marks only for correct answers. A wrong
							// answer's row therefore fails to parse here and adds to neither
							// total, though it still counts in entry 0.
							marks=marks+Integer.parseInt(mCursor.
									getString(mCursor.getColumnIndex("marks")));
							if(mCursor.getString(mCursor.
									getColumnIndex("is_correct")).equals("1")){
								correct=correct+1;
							}
							} catch (Exception e) {

							}

					} while (mCursor.moveToNext());
				}
			}

		
		// answered count, total marks, correct count
		summaryList.add(0, String.valueOf(mCursor.getCount()));
		// Both branches assign mCursor before this point, so the count comes from whichever table
		// was queried.
		summaryList.add(1, String.valueOf(marks));
		summaryList.add(2, String.valueOf(correct));
		mCursor.close();
		db.close();		

		} catch (Exception e) {
			e.printStackTrace();
		}

	return summaryList;

}	


	/**
	 * Inserts one etestsubmittest row with the SessionPrefs user id and the given subject, test,
	 * answer name and date string, stored as passed. No existing row is checked first, so each
	 * call attempts a new row.
	 */
	public static void saveTestSubmission(Context mContext,String subId,String testId,String ansName,
			String dateString) {
		SQLiteOpenHelper openHelper = new DatabaseHelper(mContext, "AELULektz", 
				null, 33);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id",SessionPrefs.getUserId(mContext));
		cv.put("subject_id",subId);
		cv.put("test_id",testId);
		cv.put("submit_test",ansName);
		cv.put("submit_date",dateString);
		db.insert("etestsubmittest", null,cv);
		openHelper.close();
		db.close();
	}


	/**
	 * Writes a finished aptitude's totals from info onto its aptitude_info row and sets a_status
	 * to "1".
	 */
	public static void saveAptitudeResult(Context mContext,AptitudeInfo info) {
		SQLiteOpenHelper openHelper = new DatabaseHelper(mContext, "AELULektz", null,
				33);
		SQLiteDatabase db = openHelper.getReadableDatabase();
		String updateQuery = "SELECT * FROM "+ "aptitude_info"
				+" WHERE " + "aptitude_id" + " =?";
		// The row is located by AppGlobals.selectedAptitudeId, not by any id inside info. The update
		// below uses the same key.
		Cursor cursor = db.rawQuery(updateQuery,new String[]{String.valueOf(AppGlobals.selectedAptitudeId)});
		// The update runs only when a matching header row already exists. Otherwise nothing is
		// written and no row is inserted.
		if (cursor.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("a_status","1");
			cv.put("a_correct", info.getCorrect());
			cv.put("a_wrong",	info.getWrong());
			cv.put("a_marks_obtained",info.getMarksObtained());
			cv.put("a_spend",info.getSpend());
			cv.put("a_duration",info.getDuration());
			cv.put("a_marks", info.getMarks());
			cv.put("a_total_answered", info.getTotalAnswered());
			try{
				  // Integer arithmetic computes the percentage from marks obtained over the
				  // question count. For example, 7 and 10 give 700 / 10 = 70. A count of "0"
				  // throws ArithmeticException, and a non-numeric value throws
				  // NumberFormatException; both store "0". The result is not capped, so 15 and 10
				  // give 150.
				  int percentage=(Integer.parseInt(info.getMarksObtained())*100/Integer.parseInt(info.getTotalQuestion()));
				cv.put("overall_per",percentage);}
			catch(Exception e){
				cv.put("overall_per","0");
			}
			cv.put("a_total_question", info.getTotalQuestion());
			// upload_status is "1" when no network connection is reported and "0" when one is.
			cv.put("upload_status",
					!AppGlobals.isNetworkConnected(mContext)? "1":"0");
			// The where clause matches on aptitude_id alone, so every row with that id receives
			// these values, whatever its user_id.
			db.update("aptitude_info", cv, "aptitude_id"+" =?",
					new String[]{String.valueOf(AppGlobals.selectedAptitudeId)});
		}
		cursor.close();
		db.close();
	}		

	/**
	 * Writes a finished assessment's totals from info onto its assessment_info row, sets a_status
	 * to "1", and writes nothing when no row matches.
	 */
	public static void saveAssessmentResult(Context mContext,AssessmentInfo info) {
		SQLiteOpenHelper openHelper = new DatabaseHelper(mContext, "AELULektz", 
				null, 33);
		SQLiteDatabase db = openHelper.getReadableDatabase();
		
		String updateQuery = "SELECT * FROM "+ "assessment_info"
				+" WHERE " + "assess_id" + " =?"+
				" AND "+"course_id"+" =?";
		// The row is located through AppGlobals.selectedAssessmentId and selectedCourseId, not by ids
		// inside info.
		Cursor cursor = db.rawQuery(updateQuery,new String[]{String.valueOf(AppGlobals.selectedAssessmentId),
				String.valueOf(AppGlobals.selectedCourseId)});
		if (cursor.getCount() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("a_status","1");
			cv.put("a_correct", info.getCorrect());
			cv.put("a_total_answered",info.getTotalAnswered());
			cv.put("a_marks_obtained",info.getMarksObtained());
			cv.put("a_spend",info.getSpend());
			// The calculation matches saveAptitudeResult: marks obtained times 100, divided by the
			// question count in integer arithmetic, with "0" stored when parsing or division
			// fails.
			try {int percentage=(Integer.parseInt(info.getMarksObtained())*100/Integer.parseInt(info.getTotalQuestion()));
			cv.put("overall_per",percentage);
			}catch(Exception e){
				cv.put("overall_per","0");
			}
			
			cv.put("a_total_question",info.getTotalQuestion());
			// a_total_time is written only here; saveAptitudeResult writes a_duration and a_marks
			// instead.
			cv.put("a_total_time",info.getTotalTime());
			cv.put("upload_status",
					!AppGlobals.isNetworkConnected(mContext)? "1":"0");
			
			// The where clause repeats the lookup keys, so only rows for the selected assessment
			// and course change.
			db.update("assessment_info", cv, "assess_id"+" =?"+" AND "+"course_id"+" =?",
					new String[]{String.valueOf(AppGlobals.selectedAssessmentId),
							String.valueOf(AppGlobals.selectedCourseId)});	
			
		}
		cursor.close();
		db.close();
	}

	/**
	 * Saves one answer row for a question in aptitude_details, unless a row already exists for the
	 * same aptitude and question. The first saved answer therefore stays, and later calls for that
	 * question write nothing.
	 */
	public static void saveAptitudeDetail(Context context,
			String packageId,int userId,String marks,
			String correctAnswer,String selAnswer,String queId,String optionId) {
		SQLiteOpenHelper openHelper;
		openHelper = new DatabaseHelper(context, "AELULektz", null,
				33);
		SQLiteDatabase dbRead = openHelper.getReadableDatabase();
		SQLiteDatabase dbWrite = openHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("aptitude_id", packageId);
		cv.put("user_id", AppHelper.getStringPreference(context,"UserId", "0"));
		cv.put("question_id", queId);
		
		// An empty selection leaves is_answer unset. Such a row is skipped by getResultSummary,
		// which filters on is_answer '1'.
		if(!selAnswer.equals("")){
			cv.put("is_answer",1);
		}
		// The comparison is exact string equality. An empty selection counts as correct only when
		// correctAnswer is also empty, and then it is stored with marks 1 but without is_answer.
		if(selAnswer.equals(correctAnswer)){
			cv.put("is_correct", 1);
			cv.put("marks", 1);	
		}else{
			cv.put("is_correct", 0);
			cv.put("marks", 0);
		}
		
		
		cv.put("correct_ans", correctAnswer);
		cv.put("selected_ans", selAnswer);
		cv.put("optionId", optionId);
		
	
		try {
			String duplicate = "SELECT * FROM "+ 
				"aptitude_details"+ " WHERE "
				+ "aptitude_id" + " =?"+" AND "
				+ "question_id" + " =?";
		// The existence check uses only aptitude_id and question_id, not user_id.
		Cursor cursor = dbRead.rawQuery(duplicate, new String[]{String.valueOf(packageId), String.valueOf(queId)});
		if (cursor.getCount() < 1) {
			dbWrite.insert("aptitude_details",
					null, cv);
		}
		cursor.close();
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		// The finally block closes both handles and the helper whether or not the check or the
		// insert threw.
		dbWrite.close();
		dbRead.close();
		openHelper.close();
	}
}
	/**
	 * Saves one answer row in assessment_details, keyed by assessment, course and question, and
	 * only if no row with those three values exists. The marks string is stored as given.
	 */
	public static void saveAssessmentDetail(Context context,
			String packageId,String courseId,int questionId,
			String marks,String correctAnswer,String selAnswer) {
		SQLiteOpenHelper openHelper;
		openHelper = new DatabaseHelper(context, "AELULektz", null,
				33);
		SQLiteDatabase dbRead = openHelper.getReadableDatabase();
		SQLiteDatabase dbWrite = openHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("assess_id", packageId);
		cv.put("user_id", AppHelper.getStringPreference(context,"UserId", "0"));
		cv.put("course_id", courseId);
		cv.put("question_id", questionId);
		if(!selAnswer.equals("")){
			cv.put("is_answer",1);
		}
		// The question's marks are stored when the selection matches. When it does not match,
		// is_correct and marks are left out of the row rather than written here.
		if(selAnswer.equals(correctAnswer)){
			cv.put("is_correct", 1);
			cv.put("marks", marks);	
		}
		cv.put("correct_ans", correctAnswer);
		cv.put("selected_ans", selAnswer);
		
	
		try {
			String duplicate = "SELECT * FROM "+ 
				"assessment_details"+ " WHERE "
				+ "assess_id" + " =?"+" AND "
				+ "course_id" + " =?"+" AND "
				+ "question_id" + " =?";
			
		// As in saveAptitudeDetail, the existence check ignores user_id.
		Cursor cursor = dbRead.rawQuery(duplicate, new String[]{String.valueOf(packageId),
				String.valueOf(courseId), String.valueOf(questionId)});
		// Logs the assembled values at info level before the existence check.
		Log.i("tery", "accccc"+cv);
		if (cursor.getCount() < 1) {
			dbWrite.insert("assessment_details",
					null, cv);
		}
		cursor.close();
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		dbWrite.close();
		dbRead.close();
		openHelper.close();
	}
}



		/**
		 * Lists the current user's status rows for one question of packId, whatever their status.
		 */
		public ArrayList<AptitudeInfo> getQuestionStatuses(
				Context context,String packId, String questionId) {
			ArrayList<AptitudeInfo> qaList = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String selectQuery = "SELECT * FROM "+ 
			"aptlangstatus"+ " where "
					+ "user_id" + " = ? AND "
					+ "package_id" +" =?" +
					" AND " + "question_id"+ "=?"; 
			// The user id here comes from SessionPrefs, as it does in insertLanguageStatus, so
			// these lookups match the rows that method writes.
			Cursor mCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(SessionPrefs.getUserId(context)),
					String.valueOf(packId), String.valueOf(questionId)});
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					AptitudeInfo  oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setPackageId(mCursor.getString(mCursor.getColumnIndex(
							"package_id")));
					oAptitudeInfo.setQuestionId(mCursor.getString(mCursor.getColumnIndex(
							"question_id")));
					qaList.add(oAptitudeInfo);
				} while (mCursor.moveToNext());
			}
			// The cursor, the helper and the database are released before the list is returned.
			mCursor.close();
			openHelper.close();
			db.close();
			return qaList;
		}
		/**
		 * Lists the current user's rows within packId whose status equals status.
		 */
		public ArrayList<AptitudeInfo> getStatusList(Context context,String packId, String status) {
			// Each entry carries the package id, question id and status.
			ArrayList<AptitudeInfo> list = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor mCursor = db
					.rawQuery(
							"SELECT * FROM aptlangstatus where "
									+ "user_id" + " = ? AND "
									+ "package_id" +" =?" +
									" AND " + "status"+ "=?",
							new String[]{String.valueOf(SessionPrefs.getUserId(context)),
									String.valueOf(packId), String.valueOf(status)});
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					AptitudeInfo oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setPackageId(mCursor.getString(mCursor.getColumnIndex(
							"package_id")));
					oAptitudeInfo.setQuestionId(mCursor.getString(mCursor.getColumnIndex(
							"question_id")));
					oAptitudeInfo.setQuestionStatus(mCursor.getString(mCursor.getColumnIndex(
							"status")));
				list.add(oAptitudeInfo);
				} while (mCursor.moveToNext());
			}
			return list;
		}
		/**
		 * Runs the same query as getStatusList, and each entry also carries the selected answer
		 * from sel_ans.
		 */
		public ArrayList<AptitudeInfo> getStatusListWithAnswers(Context context,String packId,String status) {
			ArrayList<AptitudeInfo> list = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null, 33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor mCursor = db
					.rawQuery(
							"SELECT * FROM aptlangstatus where "
									+ "user_id" + " = ? AND "
									+ "package_id" +" =?" +
									" AND " + "status"+ "=?",
							new String[]{String.valueOf(SessionPrefs.getUserId(context)),
									String.valueOf(packId), String.valueOf(status)});
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					AptitudeInfo oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setPackageId(mCursor.getString(mCursor.getColumnIndex(
							"package_id")));
					oAptitudeInfo.setQuestionId(mCursor.getString(mCursor.getColumnIndex(
							"question_id")));
					oAptitudeInfo.setQuestionStatus(mCursor.getString(mCursor.getColumnIndex(
							"status")));
					oAptitudeInfo.setSelectedAnswer(mCursor.getString(mCursor.getColumnIndex(
							"sel_ans")));
					list.add(oAptitudeInfo);
				} while (mCursor.moveToNext());
			}
			return list;
		}

		/**
		 * Returns one entry per status row of packId for the current user. Each entry carries the
		 * package id, status and selected answer, but not the question id.
		 */
		public ArrayList<AptitudeInfo> getPackageStatuses(
				Context context,String packId) {
			ArrayList<AptitudeInfo> qaList = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String selectQuery = "SELECT * FROM aptlangstatus where "
					+ "user_id" + " = ? AND "
					+ "package_id" +" =?"; 
			Cursor mPkgCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(SessionPrefs.getUserId(context)),
					String.valueOf(packId)});
			if (mPkgCursor.getCount() > 0) {
				mPkgCursor.moveToFirst();
				do {
					AptitudeInfo  oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setPackageId(mPkgCursor.getString(mPkgCursor.getColumnIndex(
							"package_id")));
					oAptitudeInfo.setQuestionStatus(mPkgCursor.getString(mPkgCursor.getColumnIndex(
							"status")));
					oAptitudeInfo.setSelectedAnswer(mPkgCursor.getString(mPkgCursor.getColumnIndex(
							"sel_ans")));
					qaList.add(oAptitudeInfo);
				} while (mPkgCursor.moveToNext());
			}

			mPkgCursor.close();
			openHelper.close();
			db.close();

			return qaList;
		}
		/**
		 * Lists the current user's rows within packId whose mark column equals mark.
		 */
		public ArrayList<AptitudeInfo> getMarkedStatuses(
				Context context,String packId,String mark) {
			// The mark column compared here is the one written by updateLanguageStatusWithMark.
			ArrayList<AptitudeInfo> list = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String selectQuery = "SELECT * FROM aptlangstatus where "
					+ "user_id" + " = ? AND "
					+ "package_id" +" =?"+
					" AND " + "mark"+ "=?" ;

			Cursor mCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(SessionPrefs.getUserId(context)),
					String.valueOf(packId), String.valueOf(mark)});
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					AptitudeInfo oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setPackageId(mCursor.getString(mCursor.getColumnIndex(
							"package_id")));
					oAptitudeInfo.setQuestionId(mCursor.getString(mCursor.getColumnIndex(
							"question_id")));
					oAptitudeInfo.setQuestionStatus(mCursor.getString(mCursor.getColumnIndex(
							"status")));
					oAptitudeInfo.setSelectedAnswer(mCursor.getString(mCursor.getColumnIndex(
							"sel_ans")));
					list.add(oAptitudeInfo);
                 
				} while (mCursor.moveToNext());
			}
			return list;
		}
		/**
		 * Lists every question of packId with the given status for the current user.
		 */
		public ArrayList<AptitudeInfo> getQuestionStatusList(Context context,String packId,String status) {
			// Entries carry only the question id and status, with no package id or selected
			// answer.
			ArrayList<AptitudeInfo> list = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			Cursor mCursor = db
					.rawQuery(
							"SELECT * FROM aptlangstatus where "
									+ "user_id" + " = ? AND "
									+ "package_id" +" =?"+
									" AND " + "status"+ "=?",
							new String[]{String.valueOf(SessionPrefs.getUserId(context)),
									String.valueOf(packId), String.valueOf(status)});
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					AptitudeInfo oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setQuestionId(mCursor.getString(mCursor.getColumnIndex(
							"question_id")));
					oAptitudeInfo.setQuestionStatus(mCursor.getString(mCursor.getColumnIndex(
							"status")));
					list.add(oAptitudeInfo);
				} while (mCursor.moveToNext());
			}
			return list;
		}
		/**
		 * Matches user, package, question and status together, so a non-empty result means the
		 * question has a row with exactly that status.
		 */
		public ArrayList<AptitudeInfo> getQuestionStatus(Context context,String packId,
				String questionId, String status) {
			ArrayList<AptitudeInfo> qaList = new ArrayList<AptitudeInfo>();
			SQLiteOpenHelper openHelper = new DatabaseHelper(
					context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String selectQuery = "SELECT * FROM aptlangstatus where "
					+ "user_id" + " = ? AND "
					+ "package_id" +" =?"+ 
					" AND " + "question_id"+ "=?"+
					" AND " + "status"+ "=?"; 
			Cursor mCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(SessionPrefs.getUserId(context)),
					String.valueOf(packId), String.valueOf(questionId), String.valueOf(status)});
			if (mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					AptitudeInfo  oAptitudeInfo = new AptitudeInfo();
					oAptitudeInfo.setPackageId(mCursor.getString(mCursor.getColumnIndex(
							"package_id")));
					oAptitudeInfo.setQuestionId(mCursor.getString(mCursor.getColumnIndex(
							"question_id")));
					qaList.add(oAptitudeInfo);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
			openHelper.close();
			db.close();
			return qaList;
		}

		/**
		 * Deletes every status row of packId for the SessionPrefs user. The ids are passed as bind
		 * arguments to execSQL. A failure is logged and the method returns normally.
		 */
		public void deleteLanguageStatus(Context context, String packId) {
			try {
				SQLiteOpenHelper openHelper;
				openHelper = new DatabaseHelper(context,
						"AELULektz", null, 33);
				SQLiteDatabase db = openHelper.getWritableDatabase();
				db.execSQL("DELETE FROM aptlangstatus where " + 
						"user_id" + " = ? AND "
						+ "package_id" +" =?",
						new Object[]{String.valueOf(SessionPrefs.getUserId(context)), String.valueOf(packId)});
				db.close();
				openHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Inserts a status row with the SessionPrefs user id and no existence check. Calling it
		 * twice for one question leaves two rows, which the update methods then change together
		 * and the list methods return twice.
		 */
		public void insertLanguageStatus(Context context, String userId,
				String packId, String questionId, String status, String selAnswer) {
			SQLiteOpenHelper openHelper;
			openHelper = new DatabaseHelper(context, "AELULektz", null,
					33);
			SQLiteDatabase dbWrite = openHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// getSelectedAnswers reads these rows by the "UserId" preference instead, so it finds
			// them only when that preference holds the same id as SessionPrefs.
			cv.put("user_id", SessionPrefs.getUserId(context));
			cv.put("package_id", packId);
			cv.put("question_id", questionId);
			cv.put("status", status);
			cv.put("sel_ans", selAnswer);
			dbWrite.insert("aptlangstatus",null, cv);
			openHelper.close();
			dbWrite.close();
		}
		/**
		 * Changes status, sel_ans and mark on the existing rows for one question. A row must
		 * already exist, for example from insertLanguageStatus, because nothing is inserted when
		 * none matches.
		 */
		public void updateLanguageStatusWithMark(Context context,
				String userId, String packId, String questionId, String status, String selAnswer,String mark) {
			SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String updateQuery = "SELECT * FROM aptlangstatus where "
					+ "user_id" + " = ? AND "
					+ "package_id" +" =?" +  
					" AND " + "question_id"+ " =?";

			Cursor mCursor = db.rawQuery(updateQuery, new String[]{String.valueOf(SessionPrefs.getUserId(context)),
					String.valueOf(packId), String.valueOf(questionId)});
			try {
				// The update runs only if the lookup found a row. Its where clause repeats the
				// lookup keys, so every duplicate row for the question is updated.
				if (mCursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put("status", status);
					cv.put("sel_ans", selAnswer);
					cv.put("mark", mark);
					db.update("aptlangstatus", cv, "user_id" + " = ? AND "
							+ "package_id" +" =?" +
							" AND " + "question_id"+ " =?",
							new String[]{String.valueOf(SessionPrefs.getUserId(context)),
									String.valueOf(packId), String.valueOf(questionId)});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Changes only status on the rows for one question, leaving sel_ans and mark as they were.
		 * As with updateLanguageStatusWithMark, a row must already exist, since nothing is
		 * inserted.
		 */
		public void updateLanguageStatus(Context context,
				String userId, String packId, String questionId, String status) {
			SQLiteOpenHelper openHelper = new DatabaseHelper(context, "AELULektz", null,
					33);
			SQLiteDatabase db = openHelper.getReadableDatabase();
			String updateQuery = "SELECT * FROM aptlangstatus where "
					+ "user_id" + " = ? AND "
					+ "package_id" +" =?" +  
					" AND " + "question_id"+ " =?";

			Cursor mCursor = db.rawQuery(updateQuery, new String[]{String.valueOf(SessionPrefs.getUserId(context)),
					String.valueOf(packId), String.valueOf(questionId)});
			try {
				// The update is applied only when the lookup returned at least one row.
				if (mCursor.getCount() > 0) {
					ContentValues cv = new ContentValues();
					cv.put("status", status);
					db.update("aptlangstatus", cv, "user_id" + " = ? AND "
							+ "package_id" +" =?" +
							" AND " + "question_id"+ " =?",
							new String[]{String.valueOf(SessionPrefs.getUserId(context)),
									String.valueOf(packId), String.valueOf(questionId)});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
