package com.valvora.campus.webservice;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.json.JSONObject;

import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;

public class WebServiceClient {

	private Context context;

	public WebServiceClient(Context context) {
		this.context = context;
	}

	// Posts the request in a SOAP 1.1 envelope and returns the response text, or null on failure.
	private static String sendSoapRequest(SoapObject request, String soapAction, String URL) {
		Log.d("soap_action", "soap_Action : " + soapAction);
		Log.d("soap_Request ", "soap_Request : " + request);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				URL, 120000);

		String result;
		try {
			androidHttpTransport.call(soapAction, envelope);
			result = envelope.getResponse().toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Log.d("soap_Result", "soap_Result : " + soapAction + " -- " + result);
		return result;
	}
	
	public String getExamLibrary() {

		String result = null;
		String NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
		String METHOD_NAME = "eExamLibrary";
		String SOAP_ACTION = NAMESPACE + "/"+METHOD_NAME;
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("userId",
					AppHelper.getStringPreference(context, "UserId", ""));
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	//======================SUBMIT EXAM=================================
	public String submitExam(JSONObject submiteExamResult) {

		String result = null;
		String NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
		String METHOD_NAME = "submiteExam";
		String SOAP_ACTION = NAMESPACE + "/"+METHOD_NAME;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("jsonData", " {\"package_id\":"+ JSONObject.quote(submiteExamResult.getString("package_id"))+","+
					 "\"Time_spend\":"+ JSONObject.quote(submiteExamResult.getString("Time_spend"))+","+
					 "\"User_id\":"+ JSONObject.quote(submiteExamResult.getString("User_id"))+","+
					 "\"json_ans\":"+ JSONObject.quote(submiteExamResult.getString("json_ans"))+","+
					 "\"json_ansIds\":"+ JSONObject.quote(submiteExamResult.getString("json_ansIds"))+","+
					 "\"json_quesIds\":"+ JSONObject.quote(submiteExamResult.getString("json_quesIds"))+","+
					 "\"visited_ques\":"+ JSONObject.quote(submiteExamResult.getString("visited_ques"))+","+
					 "\"quesno_review\":"+ JSONObject.quote(submiteExamResult.getString("quesno_review"))+","+
					 "\"quesno_notans_review\":"+ JSONObject.quote(submiteExamResult.getString("quesno_notans_review"))+","+
					 "\"attended_que_ans_id\":"+ JSONObject.quote(submiteExamResult.getString("attended_que_ans_id"))+"}");
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}
//=====================SUBMIT GENERAL EXAM=====================================================
	public String submitGeneralExams(JSONObject submitExamsResult) {

		String result = null;
		String NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
		String METHOD_NAME = "submitGeneralExams";
		String SOAP_ACTION = NAMESPACE + "/"+METHOD_NAME;
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("jsonData", " {\"packageId\":"+ JSONObject.quote(submitExamsResult.getString("packageId"))+","+
					 "\"stuId\":"+ JSONObject.quote(submitExamsResult.getString("stuId"))+","+
					 "\"totalcorrect\":"+ JSONObject.quote(submitExamsResult.getString("totalcorrect"))+","+
					 "\"totalWrong\":"+ JSONObject.quote(submitExamsResult.getString("totalWrong"))+","+
					 "\"totalMark\":"+ JSONObject.quote(submitExamsResult.getString("totalMark"))+","+
					 "\"timeSpend\":"+ JSONObject.quote(submitExamsResult.getString("timeSpend"))+","+
					 "\"jsonQuesAnsId\":"+ JSONObject.quote(submitExamsResult.getString("jsonQuesAnsId"))+","+
					"\"visitedQuesId\":"+ JSONObject.quote(submitExamsResult.getString("visitedQuesId"))+","+
					"\"reviewAttendedQueNo\":"+ JSONObject.quote(submitExamsResult.getString("reviewAttendedQueNo"))+","+
					"\"reviewNotAttendedQueNo\":"+ JSONObject.quote(submitExamsResult.getString("reviewNotAttendedQueNo"))+","+
					"\"json_ans\":"+ JSONObject.quote(submitExamsResult.getString("json_ans"))+","+
					"\"json_ansIds\":"+ JSONObject.quote(submitExamsResult.getString("json_ansIds"))+","+
					"\"json_quesIds\":"+ JSONObject.quote(submitExamsResult.getString("json_quesIds"))+","+
					 "\"total_Answered\":"+ JSONObject.quote(submitExamsResult.getString("total_Answered"))+","+
					 "\"visitedMobQuesId\":"+ JSONObject.quote(submitExamsResult.getString("visitedMobQuesId"))+"}");
			
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}
	public String submitAssessment(JSONObject submitAssessmentRequest) {

		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			if (AppGlobals.isPersonalAssessment) {
				NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
				METHOD_NAME = "submitPersonalAssessment";
				SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;
			} else {
				NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
				METHOD_NAME = "submitAssessment";
				SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
			}

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("jsonData", " {\"Assessement_id\":"+ JSONObject.quote(submitAssessmentRequest.getString("Assessement_id"))+","+
			"\"Total_correct\":"+ JSONObject.quote(submitAssessmentRequest.getString("Total_correct"))+","+
			"\"Time_spend\":"+ JSONObject.quote(submitAssessmentRequest.getString("Time_spend"))+","+
			"\"User_id\":"+ JSONObject.quote(submitAssessmentRequest.getString("User_id"))+","+
			"\"Marks_obtained\":"+ JSONObject.quote(submitAssessmentRequest.getString("Marks_obtained"))+","+
			"\"Total_question\":"+ JSONObject.quote(submitAssessmentRequest.getString("Total_question"))+","+
			"\"Total_answered\":"+ JSONObject.quote(submitAssessmentRequest.getString("Total_answered"))+","+
			"\"Total_time\":"+ JSONObject.quote(submitAssessmentRequest.getString("Total_time"))+","+
			"\"Total_marks\":"+ JSONObject.quote(submitAssessmentRequest.getString("Total_marks"))+","+
			"\"package_id\":"+ JSONObject.quote(submitAssessmentRequest.getString("package_id"))+","+
			"\"json_ansIds\":"+ JSONObject.quote(submitAssessmentRequest.getString("json_ansIds"))+","+
			"\"json_crtans\":"+ JSONObject.quote(submitAssessmentRequest.getString("json_crtans"))+","+
			"\"json_ans\":"+ JSONObject.quote(submitAssessmentRequest.getString("json_ans"))+"}");
			request.addProperty("device_type", "Android");
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}
	public String submitETest(JSONObject submitETestRequest) {

		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "submiteTest";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("jsonData", " {\"package_id\":"+ JSONObject.quote(submitETestRequest.getString("package_id"))+","+
			"\"Time_spend\":"+ JSONObject.quote(submitETestRequest.getString("Time_spend"))+","+
			"\"User_id\":"+ JSONObject.quote(submitETestRequest.getString("User_id"))+","+
			"\"json_ans\":"+ JSONObject.quote(submitETestRequest.getString("json_ans"))+","+
			"\"json_ansIds\":"+ JSONObject.quote(submitETestRequest.getString("json_ansIds"))+","+
			"\"json_quesIds\":"+ JSONObject.quote(submitETestRequest.getString("json_quesIds"))+","+
			"\"visited_ques\":"+ JSONObject.quote(submitETestRequest.getString("visited_ques"))+","+
			"\"quesno_review\":"+ JSONObject.quote(submitETestRequest.getString("quesno_review"))+","+
			"\"quesno_notans_review\":"+ JSONObject.quote(submitETestRequest.getString("quesno_notans_review"))+"}");
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}  
//================= Save Exam Web Cam Capture  ====================
	public String saveExamWebCam(JSONObject webCamCaptureRequest) {

		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "SaveExamWebCam";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("jsonData", webCamCaptureRequest.toString());

			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}
	
	public String getProfileDetails(String userID) {
		
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "profileDetailsVersion3";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId", userID);			
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public String getETestVersion2(String instId) {

		String result = null;
		String NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
		String METHOD_NAME = "eTestVersion2";
		String SOAP_ACTION = NAMESPACE + "/"+METHOD_NAME;
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("userId",
					AppHelper.getStringPreference(context, "UserId", ""));
			request.addProperty("instId", instId);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	public String getNotifications(String textStatus) {

		String result = null;
		String NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
		String METHOD_NAME = "getNotification_version1";
		String SOAP_ACTION = NAMESPACE + "/"+METHOD_NAME;
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("userId",
					AppHelper.getStringPreference(context, "UserId", "0"));
			request.addProperty("type",textStatus);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
			System.out.println("ResponseID"+result);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	public String getConnection(String page,String type) {
		
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "connection";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId",
					AppHelper.getStringPreference(context, "UserId", ""));
			request.addProperty("page",page);
			request.addProperty("type",type);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	public String getConnectionMessage(String receiverid) {

		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "connectionMsg";
			SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId",AppHelper.getStringPreference(context, "UserId", "0"));
			request.addProperty("profileUsrId",
					receiverid);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE).toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	public String addAnnouncement(String receiverId, String message,String title,String type) {
		
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "addAnnouncementVersion2";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId",
					receiverId);
			request.addProperty("instId",
					AppGlobals.instId);
			request.addProperty("pushMsg",message);
			request.addProperty("senderId",AppHelper.getStringPreference(context, "UserId", "0"));
			request.addProperty("clsId","0");
			request.addProperty("title",title);
			request.addProperty("sentType","MY_MESSAGE");
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public String takeExam() {

		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "takeEexam";
			SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId",AppHelper.getStringPreference(context, "UserId", ""));
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE).toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public String updateProfileLike(String profileUserId,String type) {
		
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "profileLikeView";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId", AppHelper.getStringPreference(context, "UserId", ""));
			request.addProperty("profileUsrId", profileUserId);
			request.addProperty("type", type);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	public String sendConnectRequest(String receiverId) {

		String result = null;
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "sendConnectReqst";
			SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("senderId",AppHelper.getStringPreference(context, "UserId", ""));
			request.addProperty("receiverId",receiverId);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE).toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	public String respondToConnection(String senderId,String status) {
		
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {
			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "acceptRejectConnection";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("userId", AppHelper.getStringPreference(context, "UserId", ""));
			request.addProperty("senderId", senderId);
			request.addProperty("status", status);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public String rejectJoinRequest(String userId){
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {

			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "rejectJoinRequst";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("instSignUpId", userId);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public String approveJoinRequest( String instSignUpId){
		String NAMESPACE, METHOD_NAME;
		String SOAP_ACTION;
		String result = null;
		try {

			NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
			METHOD_NAME = "approveJoinRequst";
			SOAP_ACTION = NAMESPACE + "/"  + METHOD_NAME;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("instSignUpId", instSignUpId);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


}
