/*
 * Part of the portal stand-in server (see PortalServer): the portal's data, loaded from
 * seed.json and kept in memory, and the operations the app calls. Every answer is computed from
 * the data and the request, and the calls change the data (requests, connections, likes, views,
 * messages, join requests, exam submissions and proctoring photos).
 */
package portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Portal {

  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  private static final int PAGE_SIZE = 10;
  private static final int DASHBOARD_FACES = 3;
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
  private static final Pattern JSON_KEY = Pattern.compile("\"([A-Za-z_][A-Za-z0-9_]*)\"\\s*:\\s*\"");

  /** Thrown for a SOAP operation the portal does not have; the server answers a SOAP Fault. */
  static class UnknownOperationException extends Exception {
    private static final long serialVersionUID = 1L;

    UnknownOperationException(String operation) {
      super("Unknown operation: " + operation);
    }
  }

  // ---------------------------------------------------------------- data, as in seed.json

  static class Seed {
    List<Institution> institutions;
    List<User> users;
    List<Connection> connections;
    List<ConnectRequest> requests;
    List<Action> likes;
    List<Action> views;
    List<JoinRequest> joinRequests;
    List<Message> messages;
    List<Exam> exams;
    List<Submission> submissions;
    List<Book> books;
  }

  static class Institution {
    String id;
    String name;
    String city;
  }

  static class User {
    String id;
    String username;
    String first_name;
    String last_name;
    String role_id;
    String role;
    String inst_id;
    boolean alumni;
    String reg_no;
    String email;
    String secondary_email;
    String mobile;
    String secondary_mobile;
    String city;
    String summary;
    String professional_title;
    String specialization;
    String company;
    String profile_image;
    String profile_url;
    String color_code;
    String created_date;
    String aptitude_score;
    String language_score;
    String dob;
    String gender;
    String aadhar_no;
    String religion;
    String relationship;
    String permanent_address;
    String hobbies;
    String language;
    String father_name;
    String father_profession;
    String father_mobile;
    String father_email;
    String father_address;
    Map<String, String> privacy;
    List<JsonObject> academic;
    List<JsonObject> skills;
    List<JsonObject> awards;
    List<JsonObject> experience;
  }

  static class Connection {
    String user1;
    String user2;
    String date;
    long seq;
  }

  static class ConnectRequest {
    String id;
    String sender;
    String receiver;
    String date;
    String status;
  }

  /** A like or a profile view, from one user to another. */
  static class Action {
    String from;
    String to;
    String date;
    long seq;
  }

  static class JoinRequest {
    String id;
    String user;
    String inst;
    String date;
    String status;
  }

  static class Message {
    String id;
    String from;
    String to;
    String text;
    String title;
    String type;
    String date;
    boolean read;
  }

  static class Exam {
    String id;
    String name;
    String inst_id;
    String subject_id;
    String subject_code;
    String subject_name;
    String duration;
    String proctored;
    String path;
    String multipack_id;
    String start_date;
    String start_time;
    String end_date;
    String end_time;
    List<Question> questions;
  }

  static class Question {
    String id;
    String section_id;
    String section_name;
    String type;
    String mode;
    String question;
    List<Option> options;
    String answer;
    String mark;
    String negative_mark;
  }

  static class Option {
    String id;
    String text;
  }

  /** One sitting of an exam; answers holds, per question, an option id or the typed text. */
  static class Submission {
    String id;
    String user;
    String exam;
    String kind;
    String date;
    String time_spend;
    List<String> answers;
  }

  static class Book {
    String id;
    String name;
    List<String> authors;
    String publisher_id;
    List<String> publishers;
    String univ_id;
    List<String> universities;
    String cat_id;
    List<String> categories;
    String content_code;
    String purchase_type;
    String price;
    String price_c;
    String discount_percent;
    String image_path;
  }

  /** The marks of one submission. */
  private static class Score {
    int correct;
    int wrong;
    int answered;
    double obtained;
    double total;

    int percent() {
      if (total <= 0) {
        return 0;
      }
      return (int) Math.max(0, Math.round(obtained * 100 / total));
    }
  }

  private final Seed data;
  private final List<JsonObject> photos = new ArrayList<JsonObject>();
  private final List<JsonObject> generalResults = new ArrayList<JsonObject>();
  private final List<JsonObject> assessmentResults = new ArrayList<JsonObject>();
  /** Per user and category (connection, like, view): the last event sequence already seen. */
  private final Map<String, Map<String, Long>> seenUpTo = new HashMap<String, Map<String, Long>>();
  private long lastSeq;
  private long lastId;

  Portal(Seed seed) {
    this.data = seed;
    data.institutions = orEmpty(data.institutions);
    data.users = orEmpty(data.users);
    data.connections = orEmpty(data.connections);
    data.requests = orEmpty(data.requests);
    data.likes = orEmpty(data.likes);
    data.views = orEmpty(data.views);
    data.joinRequests = orEmpty(data.joinRequests);
    data.messages = orEmpty(data.messages);
    data.exams = orEmpty(data.exams);
    data.submissions = orEmpty(data.submissions);
    data.books = orEmpty(data.books);
    for (User user : data.users) {
      if (user.privacy == null) {
        user.privacy = new LinkedHashMap<String, String>();
      }
      user.academic = orEmpty(user.academic);
      user.skills = orEmpty(user.skills);
      user.awards = orEmpty(user.awards);
      user.experience = orEmpty(user.experience);
    }
    for (Exam exam : data.exams) {
      exam.questions = orEmpty(exam.questions);
      for (Question question : exam.questions) {
        question.options = orEmpty(question.options);
      }
    }
    for (Connection connection : data.connections) {
      connection.seq = ++lastSeq;
    }
    for (Action like : data.likes) {
      like.seq = ++lastSeq;
    }
    for (Action view : data.views) {
      view.seq = ++lastSeq;
    }
    for (ConnectRequest request : data.requests) {
      lastId = Math.max(lastId, (long) number(request.id));
    }
    for (JoinRequest request : data.joinRequests) {
      lastId = Math.max(lastId, (long) number(request.id));
    }
    for (Message message : data.messages) {
      lastId = Math.max(lastId, (long) number(message.id));
    }
    for (Submission submission : data.submissions) {
      lastId = Math.max(lastId, (long) number(submission.id));
    }
  }

  static Portal fromJson(String seedJson) {
    return new Portal(GSON.fromJson(seedJson, Seed.class));
  }

  // ---------------------------------------------------------------- SOAP operations

  /** Runs one SOAP operation and returns the JSON text it answers. */
  synchronized String call(String operation, Map<String, String> params)
      throws UnknownOperationException {
    if ("eExamLibrary".equals(operation)) {
      return examLibrary(param(params, "userId"));
    } else if ("takeEexam".equals(operation)) {
      return examPackages(param(params, "userId"), "", false);
    } else if ("eTestVersion2".equals(operation)) {
      return examPackages(param(params, "userId"), param(params, "instId"), true);
    } else if ("submiteExam".equals(operation)) {
      return submitExam(param(params, "jsonData"), "exam");
    } else if ("submiteTest".equals(operation)) {
      return submitExam(param(params, "jsonData"), "test");
    } else if ("submitGeneralExams".equals(operation)) {
      return submitGeneralExam(param(params, "jsonData"));
    } else if ("submitAssessment".equals(operation)) {
      return submitAssessment(param(params, "jsonData"), "assessment", param(params, "device_type"));
    } else if ("submitPersonalAssessment".equals(operation)) {
      return submitAssessment(param(params, "jsonData"), "personal", param(params, "device_type"));
    } else if ("SaveExamWebCam".equals(operation)) {
      return savePhoto(param(params, "jsonData"));
    } else if ("profileDetailsVersion3".equals(operation)) {
      return profileDetails(param(params, "userId"));
    } else if ("getNotification_version1".equals(operation)) {
      return notifications(param(params, "userId"), param(params, "type"));
    } else if ("connection".equals(operation)) {
      return connection(param(params, "userId"), param(params, "page"), param(params, "type"));
    } else if ("connectionMsg".equals(operation)) {
      return conversation(param(params, "userId"), param(params, "profileUsrId"));
    } else if ("addAnnouncementVersion2".equals(operation)) {
      return sendMessage(param(params, "senderId"), param(params, "userId"),
          param(params, "pushMsg"), param(params, "title"), param(params, "sentType"));
    } else if ("profileLikeView".equals(operation)) {
      return likeOrView(param(params, "userId"), param(params, "profileUsrId"), param(params, "type"));
    } else if ("sendConnectReqst".equals(operation)) {
      return sendConnectRequest(param(params, "senderId"), param(params, "receiverId"));
    } else if ("acceptRejectConnection".equals(operation)) {
      return respondToRequest(param(params, "userId"), param(params, "senderId"), param(params, "status"));
    } else if ("approveJoinRequst".equals(operation)) {
      return decideJoinRequest(param(params, "instSignUpId"), true);
    } else if ("rejectJoinRequst".equals(operation)) {
      return decideJoinRequest(param(params, "instSignUpId"), false);
    }
    throw new UnknownOperationException(operation);
  }

  // eExamLibrary: the user's exams with their state for that user.
  private String examLibrary(String userId) {
    User user = user(userId);
    if (user == null) {
      JsonObject result = status(false, "Unknown user " + userId);
      result.add("examlist", new JsonArray());
      return answer(result);
    }
    JsonArray list = new JsonArray();
    for (Exam exam : examsFor(user, "")) {
      Submission submission = latestSubmission(user.id, exam);
      Score score = submission == null ? null : score(exam, submission.answers);
      JsonObject row = new JsonObject();
      row.addProperty("id", exam.id);
      row.addProperty("name", exam.name);
      row.addProperty("duration", exam.duration);
      row.addProperty("no_ques", String.valueOf(exam.questions.size()));
      row.addProperty("mark", decimal(totalMarks(exam)));
      row.addProperty("score", score == null ? "0" : String.valueOf(score.percent()));
      row.addProperty("timeTaken", submission == null ? "" : text(submission.time_spend));
      row.addProperty("proctored", exam.proctored);
      row.addProperty("multipackId", exam.multipack_id);
      row.addProperty("attend_ques", score == null ? "0" : String.valueOf(score.answered));
      row.addProperty("btnname", buttonName(exam, submission));
      row.addProperty("start_date", text(exam.start_date));
      row.addProperty("start_time", text(exam.start_time));
      row.addProperty("end_date", text(exam.end_date));
      row.addProperty("end_time", text(exam.end_time));
      list.add(row);
    }
    JsonObject result = status(true, "");
    result.add("examlist", list);
    return answer(result);
  }

  // takeEexam and eTestVersion2: the same exams, in the same order, with their questions.
  private String examPackages(String userId, String instId, boolean withSubjects) {
    User user = user(userId);
    if (user == null) {
      JsonObject result = status(false, "Unknown user " + userId);
      result.add("eTestArr", new JsonArray());
      if (withSubjects) {
        result.add("SubjectArr", new JsonArray());
      }
      return answer(result);
    }
    List<Exam> exams = examsFor(user, instId);
    JsonArray tests = new JsonArray();
    for (Exam exam : exams) {
      tests.add(testPackage(user, exam));
    }
    JsonObject result = status(true, "");
    result.add("eTestArr", tests);
    if (withSubjects) {
      Map<String, JsonObject> subjects = new LinkedHashMap<String, JsonObject>();
      for (Exam exam : exams) {
        JsonObject subject = subjects.get(exam.subject_id);
        if (subject == null) {
          subject = new JsonObject();
          subject.addProperty("id", text(exam.subject_id));
          subject.addProperty("subjectCode", text(exam.subject_code));
          subject.addProperty("subjectName", text(exam.subject_name));
          subject.add("eTestArr", new JsonArray());
          subjects.put(exam.subject_id, subject);
        }
        subject.getAsJsonArray("eTestArr").add(testPackage(user, exam));
      }
      JsonArray subjectArray = new JsonArray();
      for (JsonObject subject : subjects.values()) {
        subjectArray.add(subject);
      }
      result.add("SubjectArr", subjectArray);
    }
    return answer(result);
  }

  private JsonObject testPackage(User user, Exam exam) {
    JsonObject test = new JsonObject();
    test.addProperty("id", exam.id);
    test.addProperty("name", exam.name);
    test.addProperty("duration", exam.duration);
    test.addProperty("no_ques", String.valueOf(exam.questions.size()));
    test.addProperty("mark", decimal(totalMarks(exam)));
    test.addProperty("path", text(exam.path));

    JsonArray questions = new JsonArray();
    for (Question question : exam.questions) {
      JsonObject item = new JsonObject();
      item.addProperty("section_name", text(question.section_name));
      item.addProperty("section_id", text(question.section_id));
      item.addProperty("id", question.id);
      item.addProperty("question", text(question.question));
      JsonArray optionIds = new JsonArray();
      JsonObject options = new JsonObject();
      for (Option option : question.options) {
        optionIds.add(option.id);
        options.addProperty(option.id, text(option.text));
      }
      item.add("optionIds", optionIds);
      item.add("options", options);
      item.addProperty("answers", text(question.answer));
      item.addProperty("mode", text(question.mode));
      item.addProperty("questionType", text(question.type));
      item.addProperty("mark", text(question.mark));
      item.addProperty("negative_mark", text(question.negative_mark));
      questions.add(item);
    }
    JsonObject assessmentResult = status(true, "");
    assessmentResult.add("Assessment", questions);
    JsonObject assessmentOutput = new JsonObject();
    assessmentOutput.addProperty("status", "success");
    assessmentOutput.add("Result", assessmentResult);
    JsonObject assessment = new JsonObject();
    assessment.add("output", assessmentOutput);
    test.add("assessment_json", assessment);

    JsonObject report = new JsonObject();
    Submission submission = latestSubmission(user.id, exam);
    if (submission != null) {
      Score score = score(exam, submission.answers);
      JsonArray chosen = new JsonArray();
      JsonArray chosenIds = new JsonArray();
      JsonArray correct = new JsonArray();
      JsonArray questionIds = new JsonArray();
      for (int i = 0; i < exam.questions.size(); i++) {
        Question question = exam.questions.get(i);
        String answer = i < submission.answers.size() ? submission.answers.get(i) : "";
        chosen.add(answerLabel(question, answer));
        chosenIds.add(answer);
        correct.add(text(question.answer));
        questionIds.add(question.id);
      }
      report.addProperty("id", submission.id);
      report.addProperty("packId", text(exam.multipack_id));
      report.addProperty("title", exam.name);
      report.addProperty("Total_correct", String.valueOf(score.correct));
      report.addProperty("Total_wrong", String.valueOf(score.wrong));
      report.addProperty("Total_marks", decimal(score.total));
      report.addProperty("Marks_obtained", decimal(score.obtained));
      report.addProperty("Total_time", clock(60L * (long) number(exam.duration)));
      report.addProperty("Time_spend", text(submission.time_spend));
      report.addProperty("Total_question", String.valueOf(exam.questions.size()));
      report.addProperty("Total_answered", String.valueOf(score.answered));
      report.addProperty("json_ans", GSON.toJson(chosen));
      report.addProperty("json_ansIds", GSON.toJson(chosenIds));
      report.addProperty("json_crtans", GSON.toJson(correct));
      report.addProperty("json_quesIds", GSON.toJson(questionIds));
    }
    test.add("Report", report);
    return test;
  }

  // submiteExam and submiteTest: stores the sitting and answers its marks.
  private String submitExam(String jsonData, String kind) {
    JsonObject request = parseObject(jsonData);
    if (request == null) {
      return answer(status(false, "jsonData is not readable"));
    }
    User user = user(field(request, "User_id"));
    if (user == null) {
      return answer(status(false, "Unknown user " + field(request, "User_id")));
    }
    Exam exam = exam(field(request, "package_id"));
    if (exam == null || !examsFor(user, "").contains(exam)) {
      return answer(status(false, "No exam " + field(request, "package_id") + " for this user"));
    }
    List<String> questionIds = parseList(field(request, "json_quesIds"));
    List<String> answerIds = parseList(field(request, "json_ansIds"));
    List<String> answerNumbers = parseList(field(request, "json_ans"));

    String[] answers = new String[exam.questions.size()];
    int positions = Math.max(answerIds.size(), answerNumbers.size());
    for (int i = 0; i < positions; i++) {
      Question question = null;
      if (i < questionIds.size()) {
        question = question(exam, questionIds.get(i));
      }
      if (question == null && i < exam.questions.size()) {
        question = exam.questions.get(i);
      }
      if (question == null) {
        continue;
      }
      String answerId = i < answerIds.size() ? answerIds.get(i) : "";
      String answerNumber = i < answerNumbers.size() ? answerNumbers.get(i) : "";
      answers[exam.questions.indexOf(question)] = resolveAnswer(question, answerId, answerNumber);
    }

    Submission submission = new Submission();
    submission.id = nextId();
    submission.user = user.id;
    submission.exam = exam.id;
    submission.kind = kind;
    submission.date = now();
    submission.time_spend = field(request, "Time_spend");
    submission.answers = new ArrayList<String>();
    for (String answer : answers) {
      submission.answers.add(answer == null ? "" : answer);
    }
    data.submissions.add(submission);

    Score score = score(exam, submission.answers);
    JsonObject result = status(true, "Your answers for " + exam.name + " were submitted");
    result.addProperty("submissionId", submission.id);
    result.addProperty("Total_question", String.valueOf(exam.questions.size()));
    result.addProperty("Total_answered", String.valueOf(score.answered));
    result.addProperty("Total_correct", String.valueOf(score.correct));
    result.addProperty("Total_wrong", String.valueOf(score.wrong));
    result.addProperty("Marks_obtained", decimal(score.obtained));
    result.addProperty("Total_marks", decimal(score.total));
    result.addProperty("score", String.valueOf(score.percent()));
    result.addProperty("Time_spend", submission.time_spend);
    return answer(result);
  }

  // submitGeneralExams: the aptitude result, stored as sent.
  private String submitGeneralExam(String jsonData) {
    JsonObject request = parseObject(jsonData);
    if (request == null) {
      return answer(status(false, "jsonData is not readable"));
    }
    String packageId = field(request, "packageId");
    if (packageId.isEmpty()) {
      return answer(status(false, "packageId is missing"));
    }
    request.addProperty("resultId", nextId());
    request.addProperty("received", now());
    generalResults.add(request);
    int sittings = 0;
    for (JsonObject stored : generalResults) {
      if (packageId.equals(field(stored, "packageId"))
          && field(request, "stuId").equals(field(stored, "stuId"))) {
        sittings++;
      }
    }
    JsonObject result = status(true, "Result of package " + packageId + " saved");
    result.addProperty("resultId", field(request, "resultId"));
    result.addProperty("attempts", String.valueOf(sittings));
    result.addProperty("totalMark", field(request, "totalMark"));
    return answer(result);
  }

  // submitAssessment and submitPersonalAssessment: the assessment result, stored as sent.
  private String submitAssessment(String jsonData, String kind, String deviceType) {
    JsonObject request = parseObject(jsonData);
    if (request == null) {
      return answer(status(false, "jsonData is not readable"));
    }
    String assessmentId = field(request, "Assessement_id");
    if (assessmentId.isEmpty()) {
      return answer(status(false, "Assessement_id is missing"));
    }
    request.addProperty("resultId", nextId());
    request.addProperty("kind", kind);
    request.addProperty("device_type", deviceType);
    request.addProperty("received", now());
    assessmentResults.add(request);
    double obtained = number(field(request, "Marks_obtained"));
    double total = number(field(request, "Total_marks"));
    JsonObject result = status(true, "Assessment " + assessmentId + " saved");
    result.addProperty("resultId", field(request, "resultId"));
    result.addProperty("percentage", total > 0 ? String.valueOf(Math.round(obtained * 100 / total)) : "0");
    return answer(result);
  }

  // SaveExamWebCam: the proctoring photo before or after an exam.
  private String savePhoto(String jsonData) {
    JsonObject request = parseObject(jsonData);
    if (request == null) {
      return answer(status(false, "jsonData is not readable"));
    }
    User user = user(field(request, "user_id"));
    if (user == null) {
      return answer(status(false, "Unknown user " + field(request, "user_id")));
    }
    Exam exam = exam(field(request, "pack_id"));
    if (exam == null) {
      exam = exam(field(request, "multipack_id"));
    }
    if (exam == null) {
      return answer(status(false, "Unknown exam " + field(request, "pack_id")));
    }
    byte[] image;
    try {
      image = Base64.getMimeDecoder().decode(field(request, "imageData"));
    } catch (IllegalArgumentException e) {
      image = new byte[0];
    }
    if (image.length == 0) {
      return answer(status(false, "The photo is empty or not Base64"));
    }
    String phase = latestSubmission(user.id, exam) == null ? "before" : "after";
    JsonObject photo = new JsonObject();
    photo.addProperty("id", nextId());
    photo.addProperty("user", user.id);
    photo.addProperty("exam", exam.id);
    photo.addProperty("phase", phase);
    photo.addProperty("imageExt", field(request, "imageExt"));
    photo.addProperty("imageType", field(request, "imageType"));
    photo.addProperty("bytes", image.length);
    photo.addProperty("date", now());
    photos.add(photo);
    int count = 0;
    for (JsonObject stored : photos) {
      if (user.id.equals(field(stored, "user")) && exam.id.equals(field(stored, "exam"))) {
        count++;
      }
    }
    JsonObject result = status(true, "Photo saved (" + phase + " the exam)");
    result.addProperty("photoId", field(photo, "id"));
    result.addProperty("phase", phase);
    result.addProperty("photoCount", String.valueOf(count));
    return answer(result);
  }

  // profileDetailsVersion3: a member's public profile.
  private String profileDetails(String userId) {
    User user = user(userId);
    JsonObject result;
    if (user == null) {
      result = status(false, "Unknown user " + userId);
    } else {
      result = status(true, "");
      result.addProperty("user_id", user.id);
      result.addProperty("role_id", text(user.role_id));
      result.addProperty("username", text(user.username));
      result.addProperty("first_name", text(user.first_name));
      result.addProperty("last_name", text(user.last_name));
      result.addProperty("profile_image", text(user.profile_image));
      result.addProperty("professional_title", text(user.professional_title));
      result.addProperty("city", text(user.city));
      result.addProperty("profile_url", text(user.profile_url));
      result.addProperty("hobbies", text(user.hobbies));
      result.addProperty("ViewCount", String.valueOf(viewsOf(user.id).size()));
      result.addProperty("LikeCount", String.valueOf(likesOf(user.id).size()));
      result.addProperty("ConnectionCount", String.valueOf(connectedIds(user.id).size()));
      result.addProperty("profile_completion", String.valueOf(profileCompletion(user)));
      result.addProperty("aptitude_score", text(user.aptitude_score));
      result.addProperty("language_score", text(user.language_score));
      result.addProperty("specialization", text(user.specialization));
      result.addProperty("dob", text(user.dob));
      result.addProperty("father_name", text(user.father_name));
      result.addProperty("gender", text(user.gender));
      result.addProperty("father_profession", text(user.father_profession));
      result.addProperty("language", text(user.language));
      result.addProperty("permanent_address", text(user.permanent_address));
      result.addProperty("aadhar_no", text(user.aadhar_no));
      result.addProperty("religion", text(user.religion));
      result.addProperty("relationship", text(user.relationship));
      result.addProperty("email", text(user.email));
      result.addProperty("secondary_email", text(user.secondary_email));
      result.addProperty("father_email", text(user.father_email));
      result.addProperty("father_mobile", text(user.father_mobile));
      result.addProperty("father_communication_address", text(user.father_address));
      result.addProperty("mobile_no", text(user.mobile));
      result.addProperty("secondary_mobile_no", text(user.secondary_mobile));
      result.addProperty("summary", text(user.summary));
      result.addProperty("instId", instIdOf(user));
      result.addProperty("instName", instNameOf(user));
      result.add("setting_profile", privacyObject(user));
    }
    addSection(result, "AcadamicStatus", "Academic", user == null ? null : user.academic);
    addSection(result, "CertificateStatus", "Skill", user == null ? null : user.skills);
    addSection(result, "AwardStatus", "Award", user == null ? null : user.awards);
    addSection(result, "ExperienceStatus", "Experience", user == null ? null : user.experience);
    return answer(result);
  }

  private static void addSection(JsonObject result, String statusKey, String listKey, List<JsonObject> items) {
    JsonArray array = new JsonArray();
    if (items != null) {
      for (JsonObject item : items) {
        array.add(item.deepCopy());
      }
    }
    result.addProperty(statusKey, array.size() > 0 ? "success" : "failure");
    result.add(listKey, array);
  }

  // getNotification_version1: new connections, likes and views since the user last looked.
  private String notifications(String userId, String type) {
    User user = user(userId);
    if (user == null) {
      return answer(status(false, "Unknown user " + userId));
    }
    String category = type.toLowerCase(Locale.ROOT);
    if (category.equals("connection") || category.equals("like") || category.equals("view")) {
      seen(user.id).put(category, lastSeq);
    }
    int connections = 0;
    for (Connection connection : data.connections) {
      if ((connection.user1.equals(user.id) || connection.user2.equals(user.id))
          && connection.seq > seenSeq(user.id, "connection")) {
        connections++;
      }
    }
    int likes = 0;
    for (Action like : likesOf(user.id)) {
      if (like.seq > seenSeq(user.id, "like")) {
        likes++;
      }
    }
    int views = 0;
    for (Action view : viewsOf(user.id)) {
      if (view.seq > seenSeq(user.id, "view")) {
        views++;
      }
    }
    int invitations = invitationsTo(user.id).size();
    int unread = 0;
    for (Message message : data.messages) {
      if (message.to.equals(user.id) && !message.read) {
        unread++;
      }
    }
    JsonObject counts = new JsonObject();
    counts.addProperty("connected_count", String.valueOf(connections));
    counts.addProperty("liked_count", String.valueOf(likes));
    counts.addProperty("viewed_count", String.valueOf(views));
    counts.addProperty("invite_cound", String.valueOf(invitations));
    counts.addProperty("connect", String.valueOf(connections + likes + views + invitations));
    counts.addProperty("campus", String.valueOf(unread));
    JsonObject result = status(true, "");
    result.add("notificationArr", counts);
    return answer(result);
  }

  // connection: the dashboard summary, or one page of invitations, connections, views or likes.
  private String connection(String userId, String page, String type) {
    User user = user(userId);
    if (user == null) {
      JsonObject result = status(false, "Unknown user " + userId);
      result.add("User", new JsonArray());
      return answer(result);
    }
    if (type.equals("connectionDetail")) {
      return answer(connectionDetail(user));
    }
    List<String[]> people = new ArrayList<String[]>();
    if (type.equals("pendingRqst")) {
      for (ConnectRequest request : invitationsTo(user.id)) {
        people.add(new String[] {request.sender, request.date});
      }
    } else if (type.equals("connected")) {
      for (Connection connection : connectionsOf(user.id)) {
        String other = connection.user1.equals(user.id) ? connection.user2 : connection.user1;
        people.add(new String[] {other, connection.date});
      }
    } else if (type.equals("viewed")) {
      for (Action view : viewsOf(user.id)) {
        people.add(new String[] {view.from, view.date});
      }
    } else if (type.equals("liked")) {
      for (Action like : likesOf(user.id)) {
        people.add(new String[] {like.from, like.date});
      }
    } else {
      JsonObject result = status(false, "Unknown connection type " + type);
      result.add("User", new JsonArray());
      return answer(result);
    }
    Collections.sort(people, new Comparator<String[]>() {
      public int compare(String[] a, String[] b) {
        return b[1].compareTo(a[1]);
      }
    });
    int pageNumber = Math.max(1, (int) number(page));
    int from = Math.min(people.size(), (pageNumber - 1) * PAGE_SIZE);
    int to = Math.min(people.size(), from + PAGE_SIZE);
    JsonArray users = new JsonArray();
    for (String[] person : people.subList(from, to)) {
      User other = user(person[0]);
      if (other != null) {
        users.add(listEntry(other, person[1]));
      }
    }
    JsonObject result = status(true, "");
    result.addProperty("page", String.valueOf(pageNumber));
    result.addProperty("totalCount", String.valueOf(people.size()));
    result.add("User", users);
    return answer(result);
  }

  private JsonObject connectionDetail(User user) {
    List<Action> likes = likesOf(user.id);
    List<Action> views = viewsOf(user.id);
    List<String> connected = connectedIds(user.id);
    List<String> pending = new ArrayList<String>();
    for (ConnectRequest request : data.requests) {
      if (!"pending".equals(request.status)) {
        continue;
      }
      if (request.sender.equals(user.id)) {
        pending.add(request.receiver);
      } else if (request.receiver.equals(user.id)) {
        pending.add(request.sender);
      }
    }
    List<String> liked = new ArrayList<String>();
    for (Action like : data.likes) {
      if (like.from.equals(user.id)) {
        liked.add(like.to);
      }
    }
    JsonObject result = status(true, "");
    result.addProperty("likeCount", String.valueOf(likes.size()));
    result.addProperty("viewCount", String.valueOf(views.size()));
    result.addProperty("connectionCount", String.valueOf(connected.size()));
    result.addProperty("connectedUserId", join(connected));
    result.addProperty("pendingCount", String.valueOf(pending.size()));
    result.addProperty("pendingUserId", join(pending));
    result.addProperty("likedUserId", join(liked));
    result.add("likeDashBoardImg", faces(likes));
    result.add("viewDashBoardImg", faces(views));
    String today = now().substring(0, 10);
    int ucash = 0;
    int todayUcash = 0;
    for (Connection connection : connectionsOf(user.id)) {
      ucash += 10;
      todayUcash += connection.date.startsWith(today) ? 10 : 0;
    }
    for (Action like : likes) {
      ucash += 2;
      todayUcash += like.date.startsWith(today) ? 2 : 0;
    }
    for (Action view : views) {
      ucash += 1;
      todayUcash += view.date.startsWith(today) ? 1 : 0;
    }
    result.addProperty("ucash", String.valueOf(ucash));
    result.addProperty("todayUcash", String.valueOf(todayUcash));
    return result;
  }

  /** The latest few people in a list of likes or views, newest first. */
  private JsonArray faces(List<Action> actions) {
    JsonArray faces = new JsonArray();
    for (Action action : actions) {
      if (faces.size() == DASHBOARD_FACES) {
        break;
      }
      User from = user(action.from);
      if (from != null) {
        JsonObject face = new JsonObject();
        face.addProperty("id", from.id);
        face.addProperty("profile_image", text(from.profile_image));
        face.addProperty("first_name", text(from.first_name));
        faces.add(face);
      }
    }
    return faces;
  }

  // connectionMsg: the conversation of two users, oldest first; reading marks it read.
  private String conversation(String userId, String otherId) {
    User user = user(userId);
    User other = user(otherId);
    if (user == null || other == null) {
      JsonObject result = status(false, "Unknown user " + (user == null ? userId : otherId));
      result.add("announcement", new JsonArray());
      return answer(result);
    }
    List<Message> messages = new ArrayList<Message>();
    for (Message message : data.messages) {
      if ((message.from.equals(user.id) && message.to.equals(other.id))
          || (message.from.equals(other.id) && message.to.equals(user.id))) {
        messages.add(message);
      }
    }
    Collections.sort(messages, new Comparator<Message>() {
      public int compare(Message a, Message b) {
        int byDate = a.date.compareTo(b.date);
        return byDate != 0 ? byDate : Double.compare(number(a.id), number(b.id));
      }
    });
    JsonArray list = new JsonArray();
    for (Message message : messages) {
      User sender = user(message.from);
      JsonObject item = new JsonObject();
      item.addProperty("id", message.id);
      item.addProperty("senderId", message.from);
      item.addProperty("receiverId", message.to);
      item.addProperty("fname", sender == null ? "" : text(sender.first_name));
      item.addProperty("lname", sender == null ? "" : text(sender.last_name));
      item.addProperty("title", text(message.title));
      item.addProperty("push_msg", message.text);
      item.addProperty("msg_type", text(message.type));
      item.addProperty("added_on", message.date);
      list.add(item);
      if (message.to.equals(user.id)) {
        message.read = true;
      }
    }
    JsonObject result = status(true, "");
    result.add("announcement", list);
    return answer(result);
  }

  // addAnnouncementVersion2: a chat message from senderId to userId.
  private String sendMessage(String senderId, String receiverId, String text, String title, String type) {
    User sender = user(senderId);
    User receiver = user(receiverId);
    if (sender == null || receiver == null) {
      return answer(status(false, "Unknown user " + (sender == null ? senderId : receiverId)));
    }
    if (sender.id.equals(receiver.id)) {
      return answer(status(false, "You cannot send a message to yourself"));
    }
    if (text.trim().isEmpty()) {
      return answer(status(false, "The message is empty"));
    }
    Message message = new Message();
    message.id = nextId();
    message.from = sender.id;
    message.to = receiver.id;
    message.text = text;
    message.title = title;
    message.type = type.isEmpty() ? "MY_MESSAGE" : type;
    message.date = now();
    message.read = false;
    data.messages.add(message);
    JsonObject result = status(true, "Message sent to " + fullName(receiver));
    result.addProperty("messageId", message.id);
    result.addProperty("added_on", message.date);
    return answer(result);
  }

  // profileLikeView: userId likes or views profileUsrId.
  private String likeOrView(String userId, String profileId, String type) {
    User user = user(userId);
    User profile = user(profileId);
    if (user == null || profile == null) {
      return answer(status(false, "Unknown user " + (user == null ? userId : profileId)));
    }
    if (user.id.equals(profile.id)) {
      return answer(status(false, "This is your own profile"));
    }
    if (type.equalsIgnoreCase("like")) {
      for (Action like : data.likes) {
        if (like.from.equals(user.id) && like.to.equals(profile.id)) {
          return answer(status(false, "You already like " + fullName(profile)));
        }
      }
      if ("no".equalsIgnoreCase(privacy(profile, "like_request"))) {
        return answer(status(false, fullName(profile) + " does not accept likes"));
      }
      Action like = new Action();
      like.from = user.id;
      like.to = profile.id;
      like.date = now();
      like.seq = ++lastSeq;
      data.likes.add(like);
      JsonObject result = status(true, "You like " + fullName(profile));
      result.addProperty("LikeCount", String.valueOf(likesOf(profile.id).size()));
      return answer(result);
    }
    if (type.equalsIgnoreCase("view")) {
      Action view = null;
      for (Action existing : data.views) {
        if (existing.from.equals(user.id) && existing.to.equals(profile.id)) {
          view = existing;
        }
      }
      if (view == null) {
        view = new Action();
        view.from = user.id;
        view.to = profile.id;
        data.views.add(view);
      }
      view.date = now();
      view.seq = ++lastSeq;
      JsonObject result = status(true, "Profile view recorded");
      result.addProperty("ViewCount", String.valueOf(viewsOf(profile.id).size()));
      return answer(result);
    }
    return answer(status(false, "Unknown type " + type));
  }

  // sendConnectReqst: a connection request, shown in the receiver's invitations.
  private String sendConnectRequest(String senderId, String receiverId) {
    User sender = user(senderId);
    User receiver = user(receiverId);
    if (sender == null || receiver == null) {
      return answer(status(false, "Unknown user " + (sender == null ? senderId : receiverId)));
    }
    if (sender.id.equals(receiver.id)) {
      return answer(status(false, "You cannot connect with yourself"));
    }
    if (connectedIds(sender.id).contains(receiver.id)) {
      return answer(status(false, "You are already connected with " + fullName(receiver)));
    }
    if (pendingRequest(sender.id, receiver.id) != null || pendingRequest(receiver.id, sender.id) != null) {
      return answer(status(false, "A request with " + fullName(receiver) + " is already pending"));
    }
    if ("no".equalsIgnoreCase(privacy(receiver, "connection_request"))) {
      return answer(status(false, fullName(receiver) + " does not accept connection requests"));
    }
    ConnectRequest request = new ConnectRequest();
    request.id = nextId();
    request.sender = sender.id;
    request.receiver = receiver.id;
    request.date = now();
    request.status = "pending";
    data.requests.add(request);
    JsonObject result = status(true, "Connection request sent to " + fullName(receiver));
    result.addProperty("requestId", request.id);
    return answer(result);
  }

  // acceptRejectConnection: userId answers senderId's pending request.
  private String respondToRequest(String userId, String senderId, String decision) {
    User user = user(userId);
    User sender = user(senderId);
    if (user == null || sender == null) {
      return answer(status(false, "Unknown user " + (user == null ? userId : senderId)));
    }
    ConnectRequest request = pendingRequest(sender.id, user.id);
    if (request == null) {
      return answer(status(false, "No pending request from " + fullName(sender)));
    }
    if (decision.equalsIgnoreCase("accept")) {
      request.status = "accepted";
      Connection connection = new Connection();
      connection.user1 = sender.id;
      connection.user2 = user.id;
      connection.date = now();
      connection.seq = ++lastSeq;
      data.connections.add(connection);
      return answer(status(true, "You are now connected with " + fullName(sender)));
    }
    if (decision.equalsIgnoreCase("reject")) {
      request.status = "rejected";
      return answer(status(true, "You declined the request from " + fullName(sender)));
    }
    return answer(status(false, "Unknown status " + decision));
  }

  // approveJoinRequst and rejectJoinRequst: instSignUpId is the join request's id (or its user's id).
  private String decideJoinRequest(String signUpId, boolean approve) {
    JoinRequest request = null;
    for (JoinRequest candidate : data.joinRequests) {
      if ("pending".equals(candidate.status)
          && (candidate.id.equals(signUpId) || candidate.user.equals(signUpId))) {
        request = candidate;
      }
    }
    if (request == null) {
      return answer(status(false, "No pending join request " + signUpId));
    }
    User user = user(request.user);
    Institution institution = institution(request.inst);
    String name = user == null ? "The applicant" : fullName(user);
    String instName = institution == null ? "the institution" : institution.name;
    if (approve) {
      request.status = "approved";
      if (user != null) {
        user.inst_id = request.inst;
      }
      return answer(status(true, name + " is now a member of " + instName));
    }
    request.status = "rejected";
    return answer(status(true, name + "'s request to join " + instName + " was rejected"));
  }

  // ---------------------------------------------------------------- Solr and recommendations

  /** A Solr select on one core; null when the core does not exist. */
  synchronized String solrSelect(String core, Map<String, String> params) {
    List<JsonObject> documents = new ArrayList<JsonObject>();
    if ("collection5".equals(core)) {
      for (User user : data.users) {
        documents.add(userDocument(user));
      }
    } else if ("catalogbooks".equals(core)) {
      for (int i = 0; i < data.books.size(); i++) {
        documents.add(bookDocument(data.books.get(i), i));
      }
    } else {
      return null;
    }
    String q = params.containsKey("q") ? params.get("q") : "*:*";
    SolrQuery query = SolrQuery.parse(q);
    List<JsonObject> found = new ArrayList<JsonObject>();
    for (JsonObject document : documents) {
      if (query.matches(document)) {
        found.add(document);
      }
    }
    int start = Math.max(0, (int) number(params.containsKey("start") ? params.get("start") : "0"));
    int rows = Math.max(0, (int) number(params.containsKey("rows") ? params.get("rows") : "10"));
    JsonArray docs = new JsonArray();
    for (int i = start; i < found.size() && i < start + (long) rows; i++) {
      docs.add(found.get(i));
    }
    JsonObject echo = new JsonObject();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      echo.addProperty(entry.getKey(), entry.getValue());
    }
    JsonObject header = new JsonObject();
    header.addProperty("status", 0);
    // QTime is fixed at 0 here, where Solr reports how many milliseconds the query took.
    header.addProperty("QTime", 0);
    header.add("params", echo);
    JsonObject response = new JsonObject();
    response.addProperty("numFound", found.size());
    response.addProperty("start", start);
    response.add("docs", docs);
    JsonObject root = new JsonObject();
    root.add("responseHeader", header);
    root.add("response", response);
    return GSON.toJson(root);
  }

  private JsonObject userDocument(User user) {
    String instId = instIdOf(user);
    JsonObject doc = new JsonObject();
    doc.addProperty("id", user.id);
    doc.addProperty("name", fullName(user));
    doc.addProperty("city", text(user.city));
    doc.addProperty("regNo", text(user.reg_no));
    doc.addProperty("summary", text(user.summary));
    doc.addProperty("profileUrl", text(user.profile_url));
    doc.addProperty("img", text(user.profile_image));
    doc.addProperty("userType", userType(user));
    doc.addProperty("mobile", text(user.mobile));
    doc.addProperty("Role", text(user.role));
    doc.addProperty("role_id", text(user.role_id));
    doc.addProperty("InstId", instId);
    doc.addProperty("instName", instNameOf(user));
    doc.addProperty("profileInstName", instNameOf(user));
    doc.addProperty("created_date", text(user.created_date));
    doc.addProperty("professional_title", text(user.professional_title));
    doc.addProperty("email", text(user.email));
    doc.addProperty("academic", academicLine(user));
    doc.addProperty("experience", experienceLine(user));
    doc.addProperty("company", text(user.company));
    doc.addProperty("color_code", text(user.color_code));
    JsonArray settings = new JsonArray();
    settings.add(GSON.toJson(privacyObject(user)));
    doc.add("setting_profile", settings);
    String alumniStatus = user.alumni && !instId.isEmpty() ? instId : "0";
    doc.addProperty("alumini_status", alumniStatus);
    doc.addProperty("alumini_status_s", alumniStatus);
    JsonArray specialisations = new JsonArray();
    for (String item : splitList(user.specialization)) {
      specialisations.add(item);
    }
    doc.add("specialiation", specialisations);
    doc.addProperty("profile_percent", String.valueOf(profileCompletion(user)));
    return doc;
  }

  private JsonObject bookDocument(Book book, int index) {
    double price = number(book.price);
    double discount = number(book.discount_percent);
    String discounted = decimal(Math.round(price * (100 - discount)) / 100.0);
    JsonObject doc = new JsonObject();
    doc.add("publisher_id", single(book.publisher_id));
    doc.add("purchase_type", single(book.purchase_type));
    doc.add("discount_price", single(discounted));
    doc.add("univId", single(book.univ_id));
    doc.add("catId", single(book.cat_id));
    doc.add("total_amt", single(discounted));
    doc.add("image_path", single(book.image_path));
    doc.addProperty("price", text(book.price));
    doc.addProperty("price_c", text(book.price_c));
    doc.add("authorName", array(book.authors));
    doc.add("univName", array(book.universities));
    doc.add("publisherName", array(book.publishers));
    doc.add("catName", array(book.categories));
    doc.addProperty("name", book.name);
    doc.addProperty("id", book.id);
    doc.add("discount_percent", single(book.discount_percent));
    doc.add("content_code", single(book.content_code));
    // Derived from the book's id and list position here, while Solr assigns _version_ itself
    // whenever a document is indexed.
    doc.addProperty("_version_", 1700000000000000000L + (long) number(book.id) * 1000 + index);
    return doc;
  }

  /** userrecommendations/<id>: people the user is not connected with, best match first. */
  synchronized String recommendations(String userId) {
    final User user = user(userId);
    JsonArray list = new JsonArray();
    if (user == null) {
      return GSON.toJson(list);
    }
    List<String> connected = connectedIds(user.id);
    List<User> candidates = new ArrayList<User>();
    final Map<String, Integer> scores = new HashMap<String, Integer>();
    final Map<String, Integer> mutuals = new HashMap<String, Integer>();
    for (User other : data.users) {
      if (other.id.equals(user.id) || connected.contains(other.id)) {
        continue;
      }
      int mutual = 0;
      for (String id : connectedIds(other.id)) {
        if (connected.contains(id)) {
          mutual++;
        }
      }
      int score = 3 * mutual;
      if (!instIdOf(user).isEmpty() && instIdOf(user).equals(instIdOf(other))) {
        score += 2;
      }
      List<String> mine = splitList(text(user.specialization).toLowerCase(Locale.ROOT));
      for (String item : splitList(text(other.specialization).toLowerCase(Locale.ROOT))) {
        if (mine.contains(item)) {
          score += 2;
        }
      }
      if (!text(user.city).isEmpty() && text(user.city).equalsIgnoreCase(text(other.city))) {
        score += 1;
      }
      candidates.add(other);
      scores.put(other.id, score);
      mutuals.put(other.id, mutual);
    }
    Collections.sort(candidates, new Comparator<User>() {
      public int compare(User a, User b) {
        int byScore = scores.get(b.id) - scores.get(a.id);
        return byScore != 0 ? byScore : Double.compare(number(a.id), number(b.id));
      }
    });
    for (User other : candidates) {
      JsonObject item = new JsonObject();
      item.addProperty("id", other.id);
      item.addProperty("prof_title", headline(other));
      item.addProperty("color_code", text(other.color_code));
      item.addProperty("connection", String.valueOf(mutuals.get(other.id)));
      item.addProperty("name", fullName(other));
      item.addProperty("sc", String.valueOf(scores.get(other.id)));
      item.addProperty("profile_image", text(other.profile_image));
      item.addProperty("setting_profile", GSON.toJson(privacyObject(other)));
      item.addProperty("type", text(other.role));
      item.addProperty("profile_url", text(other.profile_url));
      item.addProperty("location", text(other.city));
      list.add(item);
    }
    return GSON.toJson(list);
  }

  // ---------------------------------------------------------------- helpers on the data

  private User user(String id) {
    for (User user : data.users) {
      if (user.id.equals(id)) {
        return user;
      }
    }
    return null;
  }

  private Institution institution(String id) {
    for (Institution institution : data.institutions) {
      if (institution.id.equals(id)) {
        return institution;
      }
    }
    return null;
  }

  /** An exam by its id or by its package (multipack) id. */
  private Exam exam(String id) {
    for (Exam exam : data.exams) {
      if (exam.id.equals(id)) {
        return exam;
      }
    }
    for (Exam exam : data.exams) {
      if (id.equals(exam.multipack_id)) {
        return exam;
      }
    }
    return null;
  }

  private static Question question(Exam exam, String id) {
    for (Question question : exam.questions) {
      if (question.id.equals(id)) {
        return question;
      }
    }
    return null;
  }

  /**
   * The exams of the user's institution, in the portal's order; instId, when it names an
   * institution, chooses that institution instead.
   */
  private List<Exam> examsFor(User user, String instId) {
    String inst = institution(instId) != null ? instId : text(user.inst_id);
    List<Exam> exams = new ArrayList<Exam>();
    if (inst.isEmpty()) {
      return exams;
    }
    for (Exam exam : data.exams) {
      if (inst.equals(exam.inst_id)) {
        exams.add(exam);
      }
    }
    return exams;
  }

  private Submission latestSubmission(String userId, Exam exam) {
    Submission latest = null;
    for (Submission submission : data.submissions) {
      if (submission.user.equals(userId) && submission.exam.equals(exam.id)) {
        latest = submission;
      }
    }
    return latest;
  }

  private static double totalMarks(Exam exam) {
    double total = 0;
    for (Question question : exam.questions) {
      total += number(question.mark);
    }
    return total;
  }

  private static Score score(Exam exam, List<String> answers) {
    Score score = new Score();
    for (int i = 0; i < exam.questions.size(); i++) {
      Question question = exam.questions.get(i);
      score.total += number(question.mark);
      String answer = answers != null && i < answers.size() ? text(answers.get(i)).trim() : "";
      if (answer.isEmpty()) {
        continue;
      }
      score.answered++;
      boolean right = "MCQ".equalsIgnoreCase(question.type)
          ? answer.equals(question.answer)
          : answer.equalsIgnoreCase(text(question.answer).trim());
      if (right) {
        score.correct++;
        score.obtained += number(question.mark);
      } else {
        score.wrong++;
        score.obtained -= number(question.negative_mark);
      }
    }
    return score;
  }

  /** The option id chosen (from its id, its 1-based number or its text), or the typed text. */
  private static String resolveAnswer(Question question, String answerId, String answerNumber) {
    String id = answerId.trim();
    String number = answerNumber.trim();
    if (!"MCQ".equalsIgnoreCase(question.type)) {
      return id.isEmpty() ? number : id;
    }
    for (Option option : question.options) {
      if (option.id.equals(id)) {
        return option.id;
      }
    }
    if (number.matches("\\d+")) {
      int index = Integer.parseInt(number) - 1;
      if (index >= 0 && index < question.options.size()) {
        return question.options.get(index).id;
      }
    }
    for (Option option : question.options) {
      if (!id.isEmpty() && text(option.text).equalsIgnoreCase(id)) {
        return option.id;
      }
    }
    return id;
  }

  /** What the app keeps as the answer label: the 1-based option number, or the typed text. */
  private static String answerLabel(Question question, String answer) {
    if ("MCQ".equalsIgnoreCase(question.type)) {
      for (int i = 0; i < question.options.size(); i++) {
        if (question.options.get(i).id.equals(answer)) {
          return String.valueOf(i + 1);
        }
      }
    }
    return answer;
  }

  private String buttonName(Exam exam, Submission submission) {
    if (submission != null) {
      return "Completed";
    }
    String now = now();
    String start = (text(exam.start_date) + " " + text(exam.start_time)).trim();
    String end = (text(exam.end_date) + " " + (text(exam.end_time).isEmpty() ? "23:59:59" : exam.end_time)).trim();
    if (!text(exam.start_date).isEmpty() && now.compareTo(start) < 0) {
      return "Upcoming";
    }
    if (!text(exam.end_date).isEmpty() && now.compareTo(end) > 0) {
      return "Expired";
    }
    return "Go To Exam";
  }

  private List<Connection> connectionsOf(String userId) {
    List<Connection> list = new ArrayList<Connection>();
    for (Connection connection : data.connections) {
      if (connection.user1.equals(userId) || connection.user2.equals(userId)) {
        list.add(connection);
      }
    }
    return list;
  }

  private List<String> connectedIds(String userId) {
    List<String> ids = new ArrayList<String>();
    for (Connection connection : connectionsOf(userId)) {
      ids.add(connection.user1.equals(userId) ? connection.user2 : connection.user1);
    }
    return ids;
  }

  private ConnectRequest pendingRequest(String senderId, String receiverId) {
    for (ConnectRequest request : data.requests) {
      if ("pending".equals(request.status) && request.sender.equals(senderId)
          && request.receiver.equals(receiverId)) {
        return request;
      }
    }
    return null;
  }

  private List<ConnectRequest> invitationsTo(String userId) {
    List<ConnectRequest> list = new ArrayList<ConnectRequest>();
    for (ConnectRequest request : data.requests) {
      if ("pending".equals(request.status) && request.receiver.equals(userId)) {
        list.add(request);
      }
    }
    return list;
  }

  /** Likes of a user's profile, newest first. */
  private List<Action> likesOf(String userId) {
    return actionsTo(data.likes, userId);
  }

  /** Views of a user's profile (one per viewer, at the latest view), newest first. */
  private List<Action> viewsOf(String userId) {
    return actionsTo(data.views, userId);
  }

  private static List<Action> actionsTo(List<Action> actions, String userId) {
    List<Action> list = new ArrayList<Action>();
    for (Action action : actions) {
      if (action.to.equals(userId)) {
        list.add(action);
      }
    }
    Collections.sort(list, new Comparator<Action>() {
      public int compare(Action a, Action b) {
        int byDate = b.date.compareTo(a.date);
        return byDate != 0 ? byDate : Long.compare(b.seq, a.seq);
      }
    });
    return list;
  }

  private Map<String, Long> seen(String userId) {
    Map<String, Long> seen = seenUpTo.get(userId);
    if (seen == null) {
      seen = new HashMap<String, Long>();
      seenUpTo.put(userId, seen);
    }
    return seen;
  }

  private long seenSeq(String userId, String category) {
    Long seq = seen(userId).get(category);
    return seq == null ? 0 : seq;
  }

  /** The institution a user belongs to, or asks to join while the request is pending. */
  private String instIdOf(User user) {
    if (!text(user.inst_id).isEmpty()) {
      return user.inst_id;
    }
    JoinRequest request = pendingJoinRequest(user);
    return request == null ? "" : request.inst;
  }

  private String instNameOf(User user) {
    Institution institution = institution(instIdOf(user));
    return institution == null ? "" : institution.name;
  }

  private JoinRequest pendingJoinRequest(User user) {
    for (JoinRequest request : data.joinRequests) {
      if ("pending".equals(request.status) && request.user.equals(user.id)) {
        return request;
      }
    }
    return null;
  }

  private String userType(User user) {
    if (text(user.inst_id).isEmpty() && pendingJoinRequest(user) != null) {
      return "Join_List";
    }
    return user.alumni ? "Alumni" : "Member";
  }

  /** The list entry of the connection operation for one person. */
  private JsonObject listEntry(User user, String actionDate) {
    JsonObject item = new JsonObject();
    item.addProperty("id", user.id);
    item.addProperty("setting_profile_s", GSON.toJson(privacyObject(user)));
    item.addProperty("regNo", text(user.reg_no));
    item.addProperty("summary_s", text(user.summary));
    item.addProperty("profileUrl_s", text(user.profile_url));
    item.addProperty("color_code_s", text(user.color_code));
    item.addProperty("img", text(user.profile_image));
    item.addProperty("city_s", text(user.city));
    item.addProperty("mobile", text(user.mobile));
    item.addProperty("Role", text(user.role));
    item.addProperty("specialiation_s", text(user.specialization));
    item.addProperty("InstId", instIdOf(user));
    item.addProperty("profile_percent_s", String.valueOf(profileCompletion(user)));
    item.addProperty("name", fullName(user));
    item.addProperty("created_date", text(user.created_date));
    item.addProperty("instName", instNameOf(user));
    item.addProperty("professional_title_s", text(user.professional_title));
    item.addProperty("email", text(user.email));
    item.addProperty("academic_s", academicLine(user));
    item.addProperty("experience_s", experienceLine(user));
    item.addProperty("action_date", actionDate);
    return item;
  }

  private JsonObject privacyObject(User user) {
    JsonObject settings = new JsonObject();
    String[] keys = {"message_request", "like_request", "connection_request",
        "contact_details", "personal_details", "photo"};
    for (String key : keys) {
      settings.addProperty(key, privacy(user, key));
    }
    return settings;
  }

  private static String privacy(User user, String key) {
    String value = user.privacy.get(key);
    return value == null ? "all" : value;
  }

  private String headline(User user) {
    if (!text(user.professional_title).isEmpty()) {
      return user.professional_title;
    }
    String instName = instNameOf(user);
    return instName.isEmpty() ? text(user.role) : text(user.role) + " at " + instName;
  }

  private static String academicLine(User user) {
    if (user.academic.isEmpty()) {
      return "";
    }
    JsonObject latest = user.academic.get(0);
    String type = field(latest, "type");
    String stream = field(latest, "stream");
    return stream.isEmpty() ? type : type + ", " + stream;
  }

  private static String experienceLine(User user) {
    if (user.experience.isEmpty()) {
      return "";
    }
    JsonObject latest = user.experience.get(0);
    for (JsonObject item : user.experience) {
      if ("yes".equalsIgnoreCase(field(item, "currently_working"))) {
        latest = item;
        break;
      }
    }
    String company = field(latest, "company");
    return company.isEmpty() ? field(latest, "title") : field(latest, "title") + " at " + company;
  }

  /** The share of the profile that is filled in, in percent. */
  private static int profileCompletion(User user) {
    String[] fields = {user.first_name, user.professional_title, user.city, user.summary,
        user.specialization, user.profile_image, user.email, user.mobile, user.dob,
        user.gender, user.permanent_address};
    int filled = 0;
    for (String value : fields) {
      if (!text(value).trim().isEmpty()) {
        filled++;
      }
    }
    filled += user.academic.isEmpty() ? 0 : 1;
    filled += user.skills.isEmpty() ? 0 : 1;
    filled += user.awards.isEmpty() ? 0 : 1;
    filled += user.experience.isEmpty() ? 0 : 1;
    return Math.round(filled * 100f / (fields.length + 4));
  }

  private static String fullName(User user) {
    return (text(user.first_name) + " " + text(user.last_name)).trim();
  }

  private String nextId() {
    return String.valueOf(++lastId);
  }

  // ---------------------------------------------------------------- small helpers

  /** {"output":{"status":..,"Result":result}}, as the app's screens read it. */
  private static String answer(JsonObject result) {
    JsonObject output = new JsonObject();
    output.addProperty("status", result.has("status") ? result.get("status").getAsString() : "success");
    output.add("Result", result);
    JsonObject root = new JsonObject();
    root.add("output", output);
    return GSON.toJson(root);
  }

  private static JsonObject status(boolean success, String message) {
    JsonObject result = new JsonObject();
    result.addProperty("status", success ? "success" : "failure");
    result.addProperty("ErrorMessage", message);
    return result;
  }

  private static String param(Map<String, String> params, String key) {
    String value = params.get(key);
    return value == null ? "" : value;
  }

  private static String field(JsonObject object, String key) {
    JsonElement value = object.get(key);
    if (value == null || value.isJsonNull()) {
      return "";
    }
    return value.isJsonPrimitive() ? value.getAsString() : value.toString();
  }

  private static String text(String value) {
    return value == null ? "" : value;
  }

  /**
   * Reads the app's jsonData. Text that isn't valid JSON (values joined in without escaping) is read
   * as a run of "key":"value" pairs instead, each value running up to the next "key":" or the closing brace.
   */
  private static JsonObject parseObject(String json) {
    try {
      JsonElement element = JsonParser.parseString(json.trim());
      if (element.isJsonObject()) {
        return element.getAsJsonObject();
      }
    } catch (RuntimeException e) {
      // read below as concatenated pairs
    }
    Matcher key = JSON_KEY.matcher(json);
    List<String> names = new ArrayList<String>();
    List<int[]> spans = new ArrayList<int[]>();
    while (key.find()) {
      names.add(key.group(1));
      spans.add(new int[] {key.start(), key.end()});
    }
    if (names.isEmpty()) {
      return null;
    }
    JsonObject object = new JsonObject();
    for (int i = 0; i < names.size(); i++) {
      int from = spans.get(i)[1];
      int to = i + 1 < names.size() ? spans.get(i + 1)[0] : json.length();
      String value = json.substring(from, to);
      value = value.replaceFirst(i + 1 < names.size() ? "\"\\s*,\\s*$" : "\"\\s*\\}\\s*$", "");
      object.addProperty(names.get(i), value);
    }
    return object;
  }

  /**
   * Reads a list the app sends as text: Java's ArrayList.toString() of quoted items, such as
   * ['2', '', 'some text'], or a JSON array. Quotes are removed from each item.
   */
  static List<String> parseList(String text) {
    List<String> items = new ArrayList<String>();
    String body = text.trim();
    if (body.startsWith("[")) {
      body = body.substring(1);
    }
    if (body.endsWith("]")) {
      body = body.substring(0, body.length() - 1);
    }
    int i = 0;
    int length = body.length();
    if (body.trim().isEmpty()) {
      return items;
    }
    while (i <= length) {
      while (i < length && body.charAt(i) == ' ') {
        i++;
      }
      if (i < length && (body.charAt(i) == '\'' || body.charAt(i) == '"')) {
        char quote = body.charAt(i);
        int end = i + 1;
        while (true) {
          int close = body.indexOf(quote, end);
          if (close < 0) {
            close = length;
          }
          int after = close + 1;
          while (after < length && body.charAt(after) == ' ') {
            after++;
          }
          if (close >= length || after >= length || body.charAt(after) == ',') {
            items.add(body.substring(i + 1, Math.min(close, length)));
            i = after + 1;
            break;
          }
          end = close + 1;
        }
      } else {
        int comma = body.indexOf(',', i);
        if (comma < 0) {
          comma = length;
        }
        items.add(body.substring(Math.min(i, length), comma).trim());
        i = comma + 1;
      }
    }
    return items;
  }

  private static List<String> splitList(String text) {
    Set<String> items = new LinkedHashSet<String>();
    for (String item : text(text).split(",")) {
      if (!item.trim().isEmpty()) {
        items.add(item.trim());
      }
    }
    return new ArrayList<String>(items);
  }

  private static String join(List<String> items) {
    StringBuilder text = new StringBuilder();
    for (String item : items) {
      if (text.length() > 0) {
        text.append(',');
      }
      text.append(item);
    }
    return text.toString();
  }

  private static <T> List<T> orEmpty(List<T> list) {
    return list == null ? new ArrayList<T>() : list;
  }

  private static JsonArray single(String value) {
    JsonArray array = new JsonArray();
    array.add(text(value));
    return array;
  }

  private static JsonArray array(List<String> values) {
    JsonArray array = new JsonArray();
    if (values != null) {
      for (String value : values) {
        array.add(value);
      }
    }
    return array;
  }

  private static double number(String text) {
    try {
      return Double.parseDouble(text.trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }

  /** 2.0 as "2", 1.5 as "1.5". */
  private static String decimal(double value) {
    if (value == Math.rint(value)) {
      return String.valueOf((long) value);
    }
    return String.valueOf(Math.round(value * 100) / 100.0);
  }

  private static String clock(long seconds) {
    return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
  }

  private static String now() {
    return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(new Date());
  }
}
