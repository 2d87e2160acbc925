/*
 * Chooses and fills the response object for one request type. The constructor fixes the type, and
 * parseJsonDataResp builds the matching Response, has it parse the body, and returns it for the
 * caller to cast.
 */
package com.obbetia.voip.http.response;

import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.obbetia.voip.http.common.Response;

public class ResponseMsg
{
	private static final String TAG = ResponseMsg.class.getSimpleName();

	private ReqType reqType;

	public ResponseMsg(ReqType reqType)
	{
		this.reqType = reqType;
	}
	
	/**
	 * Each case passes the same ReqType to the object it builds, so the result's getReqType tells
	 * callers which concrete class to cast to.
	 */
	public Response parseJsonDataResp(String jsonBodyResp)
    {
	    Response response = null;
	    // A null reqType makes this switch throw NullPointerException, as switching on a null enum
	    // does in Java.
	    switch (reqType)
        {
            case REQ_ERROR:
                response = new ErrorResp(reqType);
                // Parse failures are printed inside each class rather than thrown, so a non-null
                // result may still be only partly filled.
                response.parseJsonResp(jsonBodyResp);
                break;
      
            case REQ_ACCESSTOKEN:
                response = new AccessTokenResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_REGISTER:
                response = new CoocaRegisterResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            // CAN_RESGISTER, REQ_CAPTCH_HAVESENDED and REQ_CAPTCH_ISRIGHT all share CaptchaResp
            // and differ only in the ReqType it stores.
            case CAN_RESGISTER:
                response = new CaptchaResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_FINDPWD:
                response = new PwdFindResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_CAPTCH_HAVESENDED:
                response = new CaptchaResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_CAPTCH_ISRIGHT:
                response = new CaptchaResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            
            case REQ_USERIFNO_OBTAIN:
                response = new CoocaUserInfoObtainResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_MODIFYPWD:
                response = new PwdModifyResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;

            case REQ_QUERY_ACC_ONLINE_STATUS:
                response = new QuerySipContactOnlineStatusResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_QUERY_CELLPHONE_REG_STATUS:
                response = new QueryCellphoneNumRegStatusResp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
                
            case REQ_GET_SIP_ACC_AND_PSW:
                response = new GetSipAccountByPhoneNo2Resp(reqType);
                response.parseJsonResp(jsonBodyResp);
                break;
            
            // Any request type not listed above reaches here and the method returns null, so
            // callers must check the result before use.
            default:
                break;

        }
	    
        return response;
    }
}
