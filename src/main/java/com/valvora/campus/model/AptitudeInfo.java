/*
 * A mutable bean of String fields, all null until set, that serves both a package row and a
 * question status row. Several getter and setter pairs are second names for one field, so a write
 * through either name changes what both return. The package, question and selected-answer fields
 * are separate from the package's result fields.
 */
package com.valvora.campus.model;

/**
 * One aptitude package of aptitude_info, or one question's status row of aptlangstatus.
 * Values set under one name and read under another share one field.
 */
public class AptitudeInfo {
  private String aptitudeId;
  private String name;
  private String duration;
  private String path;
  private String noOfQuestion;
  private String status;
  private String correct;
  private String wrong;
  private String spend;
  private String marks;
  private String marksObtained;
  private String totalAnswered;
  private String markForEach;
  private String packageId;
  private String questionId;
  private String selectedAnswer;
  private String itemId;
  private String secondaryId;

  public String getAptitudeId() {
    return aptitudeId;
  }

  public void setAptitudeId(String aptitudeId) {
    this.aptitudeId = aptitudeId;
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

  /**
   * Uses the same field as getDuration and setDuration; nothing converts to minutes, so the stored
   * text comes back unchanged.
   */
  public String getDurationMinutes() {
    return duration;
  }

  public void setDurationMinutes(String duration) {
    this.duration = duration;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getNoOfQuestion() {
    return noOfQuestion;
  }

  public void setNoOfQuestion(String noOfQuestion) {
    this.noOfQuestion = noOfQuestion;
  }

  /**
   * getNoOfQuestion, getNumQuestions and getTotalQuestion all read noOfQuestion, so the question
   * count and the total question count cannot differ.
   */
  public String getNumQuestions() {
    return noOfQuestion;
  }

  public void setNumQuestions(String noOfQuestion) {
    this.noOfQuestion = noOfQuestion;
  }

  public String getTotalQuestion() {
    return noOfQuestion;
  }

  public void setTotalQuestion(String noOfQuestion) {
    this.noOfQuestion = noOfQuestion;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Shares status with the package status, so one object holds either a package status or a
   * question status, never both.
   */
  public String getQuestionStatus() {
    return status;
  }

  public void setQuestionStatus(String status) {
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

  public String getWrong() {
    return wrong;
  }

  public void setWrong(String wrong) {
    this.wrong = wrong;
  }

  /**
   * Reads the same field as getWrong.
   */
  public String getTotalWrong() {
    return wrong;
  }

  public void setTotalWrong(String wrong) {
    this.wrong = wrong;
  }

  public String getSpend() {
    return spend;
  }

  public void setSpend(String spend) {
    this.spend = spend;
  }

  /**
   * Uses the same field as getSpend; the value is kept as text with no unit conversion.
   */
  public String getTimeSpent() {
    return spend;
  }

  public void setTimeSpent(String spend) {
    this.spend = spend;
  }

  public String getMarks() {
    return marks;
  }

  public void setMarks(String marks) {
    this.marks = marks;
  }

  /**
   * Uses the same field as getMarks, so total marks and marks are one value.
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

  /**
   * Kept as text; nothing here derives it from the marks and the question count.
   */
  public String getMarkForEach() {
    return markForEach;
  }

  public void setMarkForEach(String markForEach) {
    this.markForEach = markForEach;
  }

  public String getPackageId() {
    return packageId;
  }

  public void setPackageId(String packageId) {
    this.packageId = packageId;
  }

  /**
   * The question id is independent of aptitudeId and packageId, so a status row can carry all
   * three.
   */
  public String getQuestionId() {
    return questionId;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public String getSelectedAnswer() {
    return selectedAnswer;
  }

  public void setSelectedAnswer(String selectedAnswer) {
    this.selectedAnswer = selectedAnswer;
  }

  public String getItemId() {
    return itemId;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  /**
   * secondaryId and itemId each have a single name and share no field.
   */
  public String getSecondaryId() {
    return secondaryId;
  }

  public void setSecondaryId(String secondaryId) {
    this.secondaryId = secondaryId;
  }
}
