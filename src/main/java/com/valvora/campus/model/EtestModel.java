/*
 * One class serves three levels. A test holds its sections in sections, a section holds its
 * questions in questions, and a question holds its text, options and answers. The same object also
 * carries the attempt's report totals and raw answer JSON. All fields are null until set, and
 * several getters read fields that setters of other names write.
 */
package com.valvora.campus.model;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * A test, section or question of the e-test review (eTestVersion2 / takeEexam), with the report of the
 * user's attempt. Values set under one name and read under another share one field.
 */
public class EtestModel {
  private String id;
  private String name;
  private String duration;
  private String questionCount;
  private String marks;
  private String path;
  private String sectionName;
  private String sectionId;
  private String questionId;
  private String questionText;
  private String answers;
  private String mode;
  private String questionType;
  private String mark;
  private String negativeMark;
  private String reportId;
  private String packId;
  private String title;
  private String totalCorrect;
  private String totalWrong;
  private String totalMarks;
  private String marksObtained;
  private String totalTime;
  private String timeSpent;
  private String totalQuestions;
  private String totalAnswered;
  private String jsonAns;
  private String jsonAnsIds;
  private String jsonCrtAns;
  private String jsonQuesIds;
  private ArrayList<String> questionIds;
  private ArrayList<String> optionIds;
  private ArrayList<String> optionValues;
  private JSONArray ansIdsArray;
  private JSONArray ansArray;
  private ArrayList<EtestModel> questions;
  /**
   * The field is public as well as settable, so callers can read or replace the section list
   * directly.
   */
  public ArrayList<EtestModel> sections;

  public void setId(String id) {
    this.id = id;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setDuration(String duration) {
    this.duration = duration;
  }
  public void setQuestionCount(String questionCount) {
    this.questionCount = questionCount;
  }
  public void setMarks(String marks) {
    this.marks = marks;
  }
  public void setPath(String path) {
    this.path = path;
  }
  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }
  public void setSectionId(String sectionId) {
    this.sectionId = sectionId;
  }
  /**
   * Reads questionId, which both setQuestionId and setQuestionKey write.
   */
  public String getQuestionKey() {
    return questionId;
  }
  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }
  /**
   * Uses the same field as setQuestionId.
   */
  public void setQuestionKey(String questionId) {
    this.questionId = questionId;
  }
  public String getQuestionText() {
    return questionText;
  }
  /**
   * The only setter for questionText; getQuestionText reads it back.
   */
  public void setQuestionTextValue(String questionText) {
    this.questionText = questionText;
  }
  /**
   * Returns the answers string exactly as setAnswers stored it, unparsed.
   */
  public String getAnswer() {
    return answers;
  }
  public void setAnswers(String answers) {
    this.answers = answers;
  }
  public void setMode(String mode) {
    this.mode = mode;
  }
  public String getQuestionType() {
    return questionType;
  }
  public void setQuestionType(String questionType) {
    this.questionType = questionType;
  }
  public void setMark(String mark) {
    this.mark = mark;
  }
  public void setNegativeMark(String negativeMark) {
    this.negativeMark = negativeMark;
  }
  public void setReportId(String reportId) {
    this.reportId = reportId;
  }
  public void setPackId(String packId) {
    this.packId = packId;
  }
  /**
   * Returns the value given to setTitle.
   */
  public String getQuestionTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public void setTotalCorrect(String totalCorrect) {
    this.totalCorrect = totalCorrect;
  }
  public void setTotalWrong(String totalWrong) {
    this.totalWrong = totalWrong;
  }
  public void setTotalMarks(String totalMarks) {
    this.totalMarks = totalMarks;
  }
  public void setMarksObtained(String marksObtained) {
    this.marksObtained = marksObtained;
  }
  public void setTotalTime(String totalTime) {
    this.totalTime = totalTime;
  }
  public void setTimeSpent(String timeSpent) {
    this.timeSpent = timeSpent;
  }
  public void setTotalQuestions(String totalQuestions) {
    this.totalQuestions = totalQuestions;
  }
  public void setTotalAnswered(String totalAnswered) {
    this.totalAnswered = totalAnswered;
  }
  /**
   * The four JSON fields are stored as raw strings; nothing here parses them.
   */
  public void setJsonAns(String jsonAns) {
    this.jsonAns = jsonAns;
  }
  public void setJsonAnsIds(String jsonAnsIds) {
    this.jsonAnsIds = jsonAnsIds;
  }
  public void setJsonCrtAns(String jsonCrtAns) {
    this.jsonCrtAns = jsonCrtAns;
  }
  public void setJsonQuesIds(String jsonQuesIds) {
    this.jsonQuesIds = jsonQuesIds;
  }
  /**
   * The list is kept by reference, so later changes the caller makes to it show through this
   * model.
   */
  public void setQuestionIds(ArrayList<String> questionIds) {
    this.questionIds = questionIds;
  }
  public void setOptionIds(ArrayList<String> optionIds) {
    this.optionIds = optionIds;
  }
  public void setOptionValues(ArrayList<String> optionValues) {
    this.optionValues = optionValues;
  }
  /**
   * Returns the array stored by setAnsIdsArray.
   */
  public JSONArray getSectionAnswers() {
    return ansIdsArray;
  }
  public void setAnsIdsArray(JSONArray ansIdsArray) {
    this.ansIdsArray = ansIdsArray;
  }
  /**
   * Returns the array stored by setAnsArray.
   */
  public JSONArray getUserAnswers() {
    return ansArray;
  }
  public void setAnsArray(JSONArray ansArray) {
    this.ansArray = ansArray;
  }
  /**
   * Returns the list set by setQuestions, or null if none was set.
   */
  public ArrayList<EtestModel> getQuestions() {
    return questions;
  }
  public void setQuestions(ArrayList<EtestModel> questions) {
    this.questions = questions;
  }
  public void setSections(ArrayList<EtestModel> sections) {
    this.sections = sections;
  }
  /** The question id, as the one-entry list that the review screen puts in AppGlobals.statusList. */
  public ArrayList<String> getQuestionId() {
    // A new list is built on every call, so adding to it leaves the model unchanged; if no
    // question id was set, its one entry is null.
    ArrayList<String> ids = new ArrayList<String>();
    ids.add(questionId);
    return ids;
  }

}
