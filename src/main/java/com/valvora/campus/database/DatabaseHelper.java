/*
 * Creates the six exam tables on a fresh database. When the version goes up, it drops them all and
 * creates them again, so every stored answer and result is lost on upgrade. The file name, cursor
 * factory and version all come from the caller, so the version it passes decides when onUpgrade
 * runs.
 */
package com.valvora.campus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the exam database that QuizDatabase reads and writes, creating its tables with the columns
 * that QuizDatabase's queries and ContentValues use. An upgrade drops the tables and creates them anew.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * onCreate runs these in this order. No column but the id has a constraint, so the schema allows
   * several rows for one user and question.
   */
  private static final String[] TABLES = {
      "CREATE TABLE aptlangstatus (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, package_id TEXT,"
          + " question_id TEXT, status TEXT, sel_ans TEXT, mark TEXT)",
      "CREATE TABLE aptitude_info (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, aptitude_id TEXT,"
          + " a_name TEXT, a_duration TEXT, a_path TEXT, a_no_of_question TEXT, a_status TEXT, a_correct TEXT,"
          + " a_wrong TEXT, a_spend TEXT, a_marks TEXT, a_marks_obtained TEXT, a_total_answered TEXT,"
          + " a_total_question TEXT, mark_for_eac TEXT, overall_per TEXT, upload_status TEXT)",
      "CREATE TABLE aptitude_details (id INTEGER PRIMARY KEY AUTOINCREMENT, aptitude_id TEXT, user_id TEXT,"
          + " question_id TEXT, is_answer INTEGER, is_correct INTEGER, marks INTEGER, correct_ans TEXT,"
          + " selected_ans TEXT, optionId TEXT)",
      "CREATE TABLE assessment_info (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, assess_id TEXT,"
          + " course_id TEXT, class_id TEXT, assign_type TEXT, a_name TEXT, a_duration TEXT, a_path TEXT,"
          + " a_start_date TEXT, a_end_date TEXT, a_no_of_question TEXT, a_status TEXT, a_correct TEXT,"
          + " a_wrong TEXT, a_spend TEXT, a_total_time TEXT, a_marks TEXT, a_marks_obtained TEXT,"
          + " a_total_question TEXT, a_total_answered TEXT, upload_status TEXT, attended_count TEXT,"
          + " notattended_count TEXT, overall_per TEXT, assessment_toc TEXT)",
      "CREATE TABLE assessment_details (id INTEGER PRIMARY KEY AUTOINCREMENT, assess_id TEXT, user_id TEXT,"
          + " course_id TEXT, question_id TEXT, is_answer INTEGER, is_correct INTEGER, marks INTEGER,"
          + " correct_ans TEXT, selected_ans TEXT)",
      "CREATE TABLE etestsubmittest (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, subject_id TEXT,"
          + " test_id TEXT, submit_test TEXT, submit_date TEXT)"
  };

  /**
   * These names are used only for dropping. A table added to TABLES but not here would survive an
   * upgrade, and its CREATE TABLE would then fail because the table already exists.
   */
  private static final String[] NAMES = {
      "aptlangstatus", "aptitude_info", "aptitude_details", "assessment_info", "assessment_details",
      "etestsubmittest"
  };

  /**
   * Nothing is opened here: the tables are made on the first getReadableDatabase or
   * getWritableDatabase call.
   */
  public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
      int version) {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    for (String table : TABLES) {
      db.execSQL(table);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    for (String name : NAMES) {
      // IF EXISTS keeps the drop from failing for a table that was never created.
      db.execSQL("DROP TABLE IF EXISTS " + name);
    }
    // Recreates the tables empty, under the new version.
    onCreate(db);
  }
}
