/*
 * Carries one exam-list entry, e-test, question or report as plain text fields that setters fill
 * and getters read, with no parsing, checks or defaults, so every field reads null until some
 * setter has stored it. Entries nest through the same type: questions and testList hold further
 * ExamDetails objects, so one instance can be a test whose questions are themselves ExamDetails.
 * Which fields mean anything depends only on which setters the filling code called.
 */
package com.valvora.campus.model;

import java.util.ArrayList;

/**
 * An exam of the exam list (eExamLibrary), or a test, question or report of an e-test (eTestVersion2 /
 * takeEexam). Values set under one name and read under another share one field.
 */
public class ExamDetails {
  /**
   * Counts, marks, times and dates below are all kept as text exactly as given, so "10" and "ten"
   * are stored alike and any arithmetic needs parsing by the caller.
   */
  private String id;
  private String title;
  private String duration;
  private String totalQuestions;
  private String marks;
  private String progress;
  private String timeTaken;
  private String examType;
  private String packId;
  private String attemptedQuestions;
  private String buttonText;
  private String startDate;
  private String startTime;
  private String endDate;
  private String endTime;
  private String testId;
  private String testName;
  private String testMark;
  private String path;
  private String reportId;
  private String subjectId;
  private String subjectCode;
  private String subjectName;
  private String sectionName;
  private String sectionId;
  private String questionId;
  private String question;
  private String answers;
  private String mode;
  private String questionType;
  private String negativeMark;
  private String totalCorrect;
  private String totalWrong;
  private String totalMarks;
  private String marksObtained;
  private String totalTime;
  private String timeSpend;
  private String totalAnswered;
  private String jsonAns;
  private String jsonAnsIds;
  private String jsonCrtans;
  private String jsonQuesIds;
  /**
   * The four list fields keep the reference passed to their setter, so changes the caller makes to
   * that list later are seen through the getters.
   */
  private ArrayList<String> questionIds;
  private ArrayList<String> optionIds;
  private ArrayList<String> options;
  /**
   * Holds the question items of a test: getQuestions and getQuestionList return this same list,
   * and setQuestions and setQuestionList replace it.
   */
  private ArrayList<ExamDetails> questions;
  /**
   * Public, so callers may read or replace it directly as well as through getTestList and
   * setTestList.
   */
  public ArrayList<ExamDetails> testList;

  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getTitle() {
    return title;
  }
  /**
   * Writes title, the field getTitle reads, so a value set as a name comes back as the title.
   */
  public void setName(String title) {
    this.title = title;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public String getDuration() {
    return duration;
  }
  public void setDuration(String duration) {
    this.duration = duration;
  }
  public String getTotalQuestions() {
    return totalQuestions;
  }
  /**
   * Both this and setTotalQuestion store into totalQuestions, so whichever of the two runs last
   * decides what getTotalQuestions returns.
   */
  public void setNoOfQuestions(String totalQuestions) {
    this.totalQuestions = totalQuestions;
  }
  public void setTotalQuestion(String totalQuestions) {
    this.totalQuestions = totalQuestions;
  }
  public String getMarks() {
    return marks;
  }
  /**
   * Stores into marks, read back by getMarks.
   */
  public void setMark(String marks) {
    this.marks = marks;
  }
  public String getProgress() {
    return progress;
  }
  /**
   * A score is stored in progress and comes back through getProgress.
   */
  public void setScore(String progress) {
    this.progress = progress;
  }
  public String getTimeTaken() {
    return timeTaken;
  }
  public void setTimeTaken(String timeTaken) {
    this.timeTaken = timeTaken;
  }
  public String getExamType() {
    return examType;
  }
  /**
   * The proctored value lands in examType and is read back through getExamType.
   */
  public void setProctored(String examType) {
    this.examType = examType;
  }
  public String getPackId() {
    return packId;
  }
  /**
   * Shares packId with setPackId, so a multipack id and a pack id overwrite each other.
   */
  public void setMultipackId(String packId) {
    this.packId = packId;
  }
  public void setPackId(String packId) {
    this.packId = packId;
  }
  public String getAttemptedQuestions() {
    return attemptedQuestions;
  }
  /**
   * Stores into attemptedQuestions, which getAttemptedQuestions returns.
   */
  public void setAttendQuestions(String attemptedQuestions) {
    this.attemptedQuestions = attemptedQuestions;
  }
  public String getButtonText() {
    return buttonText;
  }
  /**
   * The button name is read back through getButtonText.
   */
  public void setButtonName(String buttonText) {
    this.buttonText = buttonText;
  }
  public String getStartDate() {
    return startDate;
  }
  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }
  public String getStartTime() {
    return startTime;
  }
  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }
  public String getEndDate() {
    return endDate;
  }
  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }
  public String getEndTime() {
    return endTime;
  }
  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }
  public void setTestId(String testId) {
    this.testId = testId;
  }
  public void setTestName(String testName) {
    this.testName = testName;
  }
  public void setTestMark(String testMark) {
    this.testMark = testMark;
  }
  public void setPath(String path) {
    this.path = path;
  }
  public void setReportId(String reportId) {
    this.reportId = reportId;
  }
  public void setSubjectId(String subjectId) {
    this.subjectId = subjectId;
  }
  public void setSubjectCode(String subjectCode) {
    this.subjectCode = subjectCode;
  }
  public void setSubjectName(String subjectName) {
    this.subjectName = subjectName;
  }
  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }
  public void setSectionId(String sectionId) {
    this.sectionId = sectionId;
  }
  public String getQuestionId() {
    return questionId;
  }
  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }
  /**
   * An assessment id is stored in questionId, so it overwrites any question id set before and
   * comes back from getQuestionId.
   */
  public void setAssessmentId(String questionId) {
    this.questionId = questionId;
  }
  public String getQuestion() {
    return question;
  }
  public void setQuestion(String question) {
    this.question = question;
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
  public void setNegativeMark(String negativeMark) {
    this.negativeMark = negativeMark;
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
  public void setTimeSpend(String timeSpend) {
    this.timeSpend = timeSpend;
  }
  public void setTotalAnswered(String totalAnswered) {
    this.totalAnswered = totalAnswered;
  }
  public void setJsonAns(String jsonAns) {
    this.jsonAns = jsonAns;
  }
  public void setJsonAnsIds(String jsonAnsIds) {
    this.jsonAnsIds = jsonAnsIds;
  }
  public void setJsonCrtans(String jsonCrtans) {
    this.jsonCrtans = jsonCrtans;
  }
  public void setJsonQuesIds(String jsonQuesIds) {
    this.jsonQuesIds = jsonQuesIds;
  }
  public ArrayList<String> getQuestionIds() {
    return questionIds;
  }
  public void setQuestionIds(ArrayList<String> questionIds) {
    this.questionIds = questionIds;
  }
  public void setOptionIds(ArrayList<String> optionIds) {
    this.optionIds = optionIds;
  }
  public void setOptions(ArrayList<String> options) {
    this.options = options;
  }
  public ArrayList<ExamDetails> getQuestions() {
    return questions;
  }
  public ArrayList<ExamDetails> getQuestionList() {
    return questions;
  }
  public void setQuestions(ArrayList<ExamDetails> questions) {
    this.questions = questions;
  }
  public void setQuestionList(ArrayList<ExamDetails> questions) {
    this.questions = questions;
  }
  public ArrayList<ExamDetails> getTestList() {
    return testList;
  }
  public void setTestList(ArrayList<ExamDetails> testList) {
    this.testList = testList;
  }

}
