/*
 * A mutable bean of String fields, all null until set, holding either an assessment row or a taken
 * assessment's results. Several getter and setter names are aliases for one field, so a value
 * written under one name is what the others return. Fields with a single name, such as totalTime,
 * marksObtained and toc, stay independent of the rest.
 */
package com.valvora.campus.model;

/**
 * One assessment of assessment_info, or the result of one taken assessment.
 * Values set under one name and read under another share one field.
 */
public class AssessmentInfo {
  private String userId;
  private String assessId;
  private String name;
  private String duration;
  private String path;
  private String startDate;
  private String endDate;
  private String noOfQuestion;
  private String status;
  private String correct;
  private String wrong;
  private String spend;
  private String totalTime;
  private String marks;
  private String marksObtained;
  private String totalAnswered;
  private String courseId;
  private String uploadStatus;
  private String attendedCount;
  private String notAttendedCount;
  private String overallPer;
  private String toc;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getAssessId() {
    return assessId;
  }

  public void setAssessId(String assessId) {
    this.assessId = assessId;
  }

  /**
   * Uses the same field as getAssessId and setAssessId.
   */
  public String getAssessmentId() {
    return assessId;
  }

  public void setAssessmentId(String assessId) {
    this.assessId = assessId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Uses the same field as getPath, so the package file name and the path are one value.
   */
  public String getPackageFileName() {
    return path;
  }

  public void setPackageFileName(String path) {
    this.path = path;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public String getNoOfQuestion() {
    return noOfQuestion;
  }

  public void setNoOfQuestion(String noOfQuestion) {
    this.noOfQuestion = noOfQuestion;
  }

  /**
   * getNoOfQuestion, getTotalQuestion and getTotalQuestions all read noOfQuestion; setting any one
   * changes all three.
   */
  public String getTotalQuestion() {
    return noOfQuestion;
  }

  public void setTotalQuestion(String noOfQuestion) {
    this.noOfQuestion = noOfQuestion;
  }

  public String getTotalQuestions() {
    return noOfQuestion;
  }

  public void setTotalQuestions(String noOfQuestion) {
    this.noOfQuestion = noOfQuestion;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getCorrect() {
    return correct;
  }

  public void setCorrect(String correct) {
    this.correct = correct;
  }

  /**
   * Reads the same field as getCorrect.
   */
  public String getTotalCorrect() {
    return correct;
  }

  public void setTotalCorrect(String correct) {
    this.correct = correct;
  }

  /**
   * wrong has only one name, unlike correct.
   */
  public String getWrong() {
    return wrong;
  }

  public void setWrong(String wrong) {
    this.wrong = wrong;
  }

  public String getSpend() {
    return spend;
  }

  public void setSpend(String spend) {
    this.spend = spend;
  }

  /**
   * Uses the same field as getSpend. totalTime is a separate field, so time spent and total time
   * stay distinct.
   */
  public String getTimeSpent() {
    return spend;
  }

  public void setTimeSpent(String spend) {
    this.spend = spend;
  }

  public String getTotalTime() {
    return totalTime;
  }

  public void setTotalTime(String totalTime) {
    this.totalTime = totalTime;
  }

  public String getMarks() {
    return marks;
  }

  public void setMarks(String marks) {
    this.marks = marks;
  }

  /**
   * Uses the same field as getMarks; marksObtained is separate.
   */
  public String getTotalMarks() {
    return marks;
  }

  public void setTotalMarks(String marks) {
    this.marks = marks;
  }

  public String getMarksObtained() {
    return marksObtained;
  }

  public void setMarksObtained(String marksObtained) {
    this.marksObtained = marksObtained;
  }

  /**
   * This is separate from noOfQuestion, so the answered and total counts can differ.
   */
  public String getTotalAnswered() {
    return totalAnswered;
  }

  public void setTotalAnswered(String totalAnswered) {
    this.totalAnswered = totalAnswered;
  }

  public String getCourseId() {
    return courseId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  /**
   * Kept as text; nothing in this class reads its meaning.
   */
  public String getUploadStatus() {
    return uploadStatus;
  }

  public void setUploadStatus(String uploadStatus) {
    this.uploadStatus = uploadStatus;
  }

  /**
   * attendedCount and notAttendedCount are independent; nothing here makes them add up to the
   * total.
   */
  public String getAttendedCount() {
    return attendedCount;
  }

  public void setAttendedCount(String attendedCount) {
    this.attendedCount = attendedCount;
  }

  public String getNotAttendedCount() {
    return notAttendedCount;
  }

  public void setNotAttendedCount(String notAttendedCount) {
    this.notAttendedCount = notAttendedCount;
  }

  /**
   * getOverallPer and getResult read one field, which only setOverallPer writes.
   */
  public String getOverallPer() {
    return overallPer;
  }

  /** The overall percentage, as AssessmentExam hands it to its result dialog. */
  public String getResult() {
    return overallPer;
  }

  public void setOverallPer(String overallPer) {
    this.overallPer = overallPer;
  }

  /**
   * toc has no second name.
   */
  public String getToc() {
    return toc;
  }

  public void setToc(String toc) {
    this.toc = toc;
  }
}
