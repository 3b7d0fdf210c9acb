/*
 * Wraps each remote operation of one SOAP service as a method that builds a SoapObject named after
 * the operation, fills its properties from arguments, the stored user id or a filtered JSON
 * payload, and hands it to sendSoapRequest. Every method uses the same address as namespace, as
 * endpoint and as the base of the SOAP action, whose value is that address plus "/" plus the
 * operation name. Results come back as the raw response text. Any failure, including a missing
 * JSON key or a null response, becomes a null return, so callers must check for null. Each call
 * blocks on the network for up to two minutes.
 */
package com.valvora.campus.webservice;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.json.JSONException;
import org.json.JSONObject;

import com.valvora.campus.util.AppGlobals;
import com.valvora.campus.util.AppHelper;

public class WebServiceClient {

	/**
	 * Used only to read the "UserId" string preference through AppHelper; methods that take their
	 * user id this way need a context that can reach that preference store.
	 */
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
		// The second argument is the timeout in milliseconds, so 120000 gives the call two minutes
		// before it fails.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				URL, 120000);

		String result;
		try {
			// Blocks until the server answers or the timeout passes. The endpoint is the URL
			// argument, which every caller fills with its NAMESPACE string.
			androidHttpTransport.call(soapAction, envelope);
			// getResponse gives the body's response value, and its string form is what callers
			// receive; a SOAP fault throws here and is turned into null by the catches below.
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

	// The jsonData payload: the named values of source as a JSON object of strings, in this order.
	private static String jsonData(JSONObject source, String... keys) throws JSONException {
		// Only the listed keys are copied, so extra entries in source are dropped: source
		// {"a":"5","b":"x","c":"y"} with keys a, b gives " {"a":"5","b":"x"}".
		JSONObject payload = new JSONObject();
		for (String key : keys) {
			// getString throws JSONException when a key is absent. That aborts the whole request
			// in the caller before anything is sent, and the caller returns null.
			payload.put(key, source.getString(key));
		}
		// The leading space is part of the value sent, so every jsonData property built through
		// this helper starts with it.
		return " " + payload;
	}
	
	/**
	 * Sends only the stored user id; when no id is stored, an empty string is sent.
	 */
	public String getExamLibrary() {

		String result = null;
		String NAMESPACE = "https://api.learning-portal.example/app/webroot/eduAPI/index.php?wsdl";
		String METHOD_NAME = "eExamLibrary";
		// For example, the action becomes the service address followed by "/eExamLibrary".
		String SOAP_ACTION = NAMESPACE + "/"+METHOD_NAME;
		try {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("userId",
					AppHelper.getStringPreference(context, "UserId", ""));
			// When sendSoapRequest returns null, this toString call throws NullPointerException,
			// and the catch below maps it to the same null result.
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
			// All ten keys must be present in submiteExamResult. The list is the submitETest list
			// plus attended_que_ans_id.
			request.addProperty("jsonData", jsonData(submiteExamResult,
					"package_id", "Time_spend", "User_id", "json_ans", "json_ansIds", "json_quesIds", "visited_ques", "quesno_review", "quesno_notans_review", "attended_que_ans_id"));
			// There is no toString here, so a null from sendSoapRequest passes straight through as
			// the result.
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
			
			// Fifteen keys, all required. The names mix camelCase and underscores and must match
			// the caller's JSON exactly.
			request.addProperty("jsonData", jsonData(submitExamsResult,
					"packageId", "stuId", "totalcorrect", "totalWrong", "totalMark", "timeSpend", "jsonQuesAnsId", "visitedQuesId", "reviewAttendedQueNo", "reviewNotAttendedQueNo", "json_ans", "json_ansIds", "json_quesIds", "total_Answered", "visitedMobQuesId"));
			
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
			// The static flag picks the operation name. Both branches use the same address, so
			// only METHOD_NAME and the last segment of the action differ.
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
			request.addProperty("jsonData", jsonData(submitAssessmentRequest,
					"Assessement_id", "Total_correct", "Time_spend", "User_id", "Marks_obtained", "Total_question", "Total_answered", "Total_time", "Total_marks", "package_id", "json_ansIds", "json_crtans", "json_ans"));
			// device_type is a separate property added after jsonData, always with the fixed value
			// Android.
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
			// Nine keys: the submitExam list without attended_que_ans_id.
			request.addProperty("jsonData", jsonData(submitETestRequest,
					"package_id", "Time_spend", "User_id", "json_ans", "json_ansIds", "json_quesIds", "visited_ques", "quesno_review", "quesno_notans_review"));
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
			// Unlike the submit methods, the whole object is sent as its string form, with every
			// key it holds and no leading space.
			request.addProperty("jsonData", webCamCaptureRequest.toString());

			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}
	
	/**
	 * Takes the user id as an argument instead of the stored preference, so the profile requested
	 * is whichever id the caller passes.
	 */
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
			// instId is sent alongside the stored user id, which is empty when none is stored.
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

			// Defaults to "0" rather than "" when no user id is stored, unlike the exam methods.
			request.addProperty("userId",
					AppHelper.getStringPreference(context, "UserId", "0"));
			request.addProperty("type",textStatus);
			result = sendSoapRequest(request, SOAP_ACTION, NAMESPACE)
					.toString();
			// Prints the response to standard output. The catch below drops the exception without
			// a stack trace, so a failure here leaves no log.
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
			// page and type are forwarded unchanged as strings after the stored user id.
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
			// The stored user, "0" when none is stored, goes in userId, and receiverid goes in
			// profileUsrId.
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
			// userId carries the receiver, while the stored user goes in senderId. instId is read
			// from the static AppGlobals value at the moment of the call.
			request.addProperty("userId",
					receiverId);
			request.addProperty("instId",
					AppGlobals.instId);
			request.addProperty("pushMsg",message);
			request.addProperty("senderId",AppHelper.getStringPreference(context, "UserId", "0"));
			// clsId and sentType are fixed, so every call sends a class id of "0" and the type
			// MY_MESSAGE.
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
	
	/**
	 * Same shape as getExamLibrary: only the stored user id, empty when none is stored, sent under
	 * the takeEexam operation.
	 */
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
			// The stored user goes in userId, and profileUserId and type are forwarded as given.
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
			// The stored user is sent as senderId here, not as userId as in the other methods.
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
			// The stored user goes in userId, and the caller's senderId and status are forwarded
			// unchanged.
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
			// The argument is sent as instSignUpId, and no stored user id is attached to this
			// call.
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
			// Builds the same single-property request as rejectJoinRequest and differs only in the
			// operation name approveJoinRequst.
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
