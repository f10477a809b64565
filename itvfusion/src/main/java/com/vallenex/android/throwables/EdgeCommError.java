/*
 * Turns EdgeServer error replies into a numeric return code with a message, name and extra text,
 * and maps those codes and other throwables to string resource ids for the UI. A code arrives
 * either as an int, where any 5xx is collapsed to 500, or as a string in a JSON body that CODE_MAP
 * translates to the int constants declared below. getMessageForError(Throwable) unwraps an
 * EdgeCommException and switches on its code; anything unmatched ends as generic_server_error.
 */
package com.vallenex.android.throwables;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.vallenex.android.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Represents the errors that the EdgeServer returns.
 */
public class EdgeCommError {
    private static final String TAG = "EdgeCommError";
    
	private static final String RETURN_CODE = "code";
	private static final String MESSAGE = "message";
	private static final String NAME = "name";
	private static final String ADDITIONAL_MESSAGE = "additionalMessage";


	private EdgeCommError(){}
	
	/**
	 * Any 5xx code is stored as CRITICAL_SERVER_ERROR, so 503 becomes 500 and is shown as
	 * critical_server_error; other codes are kept as given.
	 */
	public EdgeCommError(int returnCode, String message) {
		// 5xx errors are reported as a critical server error.
		if(returnCode >=500 && returnCode < 600) {
			returnCode = EdgeCommError.CRITICAL_SERVER_ERROR;
		}
		this.returnCode = returnCode;
		this.message = message;

	}

	/**
	 * With a null object all fields keep their initial values: code -1, empty message and name,
	 * and a null additional message. The new login API reads the code from "errorCode" and falls
	 * back to "deviceId" for the extra text when "additionalMessage" is missing or empty; the
	 * older format reads "code", "message" and "name".
	 */
	public EdgeCommError(JSONObject jo, boolean newLoginApi) {
		this();
		if(jo != null) {
			if (newLoginApi) {
				String errorCode = jo.optString(NEW_LOGIN_ERROR_CODE, null);
				// A missing key yields null, which CODE_MAP maps to -1; a code not in the map
				// yields a null Integer, which getReturnCode also reports as -1.
				returnCode = CODE_MAP.get(errorCode);
				this.message = "";
				this.name = "";
                this.additionalMessage = jo.optString(ADDITIONAL_MESSAGE, null);
                if(TextUtils.isEmpty(additionalMessage)) {
                    additionalMessage = jo.optString("deviceId", null);
                }
			} else {
				returnCode = CODE_MAP.get(jo.optString(RETURN_CODE, null));
				this.message = jo.optString(MESSAGE);
				this.name = jo.optString(NAME);
                this.additionalMessage = jo.optString(ADDITIONAL_MESSAGE, null);
			}
		}
	}
	
	/**
	 * Field initialisers run before either constructor body, so these defaults hold whenever the
	 * JSON lacks a field or the object is null.
	 */
	private Integer returnCode = -1;
	private String message = "";
	private String name = "";
	private String additionalMessage = null;

    /**
     * Several server codes share one client code. For example, "0004-1107" and "0002-1108" both
     * become 1108 (MAX_DEVICES_REACHED), and the plain codes "3" to "7" all become 460. HashMap
     * accepts the null key used at the end.
     */
    private static final HashMap<String, Integer> CODE_MAP = new HashMap<String, Integer>();
    static {
		// Prefixed server codes are translated to the corresponding 1xxx codes
		CODE_MAP.put("0002-1103", 1103);
		CODE_MAP.put("0002-1108", 1108);
		CODE_MAP.put("0004-1107", 1108);
        CODE_MAP.put("0001-1304", 1304);
        CODE_MAP.put("0004-1105", 1105);
        CODE_MAP.put("0004-1112", 1112);
		CODE_MAP.put("0003-1111", 1111);
        CODE_MAP.put("0003-1113", 1113);
        CODE_MAP.put("0004-1118", 1118);
        CODE_MAP.put("0002-1122", 1122);
		CODE_MAP.put("0002-1123", 1122);

		// Plain numeric return codes
		CODE_MAP.put("2", 1111);
		CODE_MAP.put("3", 460);
		CODE_MAP.put("4", 460);
		CODE_MAP.put("5", 460);
		CODE_MAP.put("6", 460);
		CODE_MAP.put("7", 460);
		CODE_MAP.put("8", 1108);
		CODE_MAP.put("10", 1103);
        CODE_MAP.put(null, -1);
    }
	
	public String getName() {
		return name;
	}
	
	public int getReturnCode() {
		return returnCode != null ? returnCode : -1;
	}
	
	public String getMessage() {
		return message;
	}

    public String getAdditionalInfo() {
        return additionalMessage;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Code: ").append(returnCode).append(" Message: ").append(message).append(" Name: ").append(name);
		return sb.toString();
	}

	public static final int
			UNAUTHORIZED = 401,
			FORBIDDEN = 403,
			CRITICAL_SERVER_ERROR = 500,
			EXTERNAL_AUTH_SERVER_UNREACHABLE = 457,
			CUSTOMER_NOT_RECOGNIZED = 458,
			EXTERNAL_ACCOUNT_NOT_SUBSCRIBED_FOR_MINERVA = 459,
	        ACCOUNT_INACTIVE = 460,
			DEVICE_INACTIVE = 1111,
			DEVICE_UNASSIGNED = 1113,
			LOGIN_STATUS_MSG_PROVISION_PROBLEM = 1105,
			LOGIN_STATUS_AUTO_PROVISION_DISABLED = 1109,
	        LOGIN_STATUS_GEO_BLOCKED = 1112,
	        SUBSCRIBED_TO_ANOTHER_CUSTOMER = 1103,
	        APP_UPDATE_REQUIRED = 1118,
	        MAX_DEVICES_REACHED = 1108,
	        PURCHASE_CAS_ERROR = 1122,
		    PURCHASE_LIMIT_EXCEEDED = 1304;

	public static final String MINERVA_ERROR = "MinervaError";
	public static final String NEW_LOGIN_ERROR_CODE = "errorCode";
	
	/**
	 * Compares against string resource ids, such as those getMessageForError returns, and not
	 * against server codes. It is false only for the four listed ids, so it is true for
	 * login_failed, for example.
	 */
	public static boolean isErrorRequiringClearCredentials(int errorCode) {
		return R.string.server_unreachable != errorCode &&
				R.string.critical_server_error != errorCode &&
				R.string.app_force_update_error_message != errorCode && 
				R.string.generic_server_error != errorCode;
	}
	
	/**
	 * Stays 0 until a branch matches; any other throwable, or an EdgeCommException whose error
	 * resolves to no id, falls through to generic_server_error.
	 */
	public static @StringRes int getMessageForError(Throwable e) {
		int res = 0;
		if (e instanceof EdgeCommException) {
			res = getMessageForError(((EdgeCommException) e).getError());
		} else if (e instanceof MissingCredentialsProvider) {
			// missing credentials get an empty message
			res = R.string.empty_message;
		} else if (e instanceof IOException) {
			res = R.string.server_unreachable;
		}
		if(res == 0) {
			res = R.string.generic_server_error;
		}
		return res;
	}

	/**
	 * Codes without a case, including -1 from an unmapped server code, map to
	 * generic_server_error; a null error returns 0, which the public overload replaces.
	 */
	private static @StringRes int getMessageForError(EdgeCommError edgeCommError) {
		int res = 0;
		if(edgeCommError != null) {
			switch(edgeCommError.getReturnCode()) {

				case UNAUTHORIZED:
				case FORBIDDEN:
					res = R.string.login_failed;
					break;

				case ACCOUNT_INACTIVE:
					res = R.string.inactive_customer_error;
					break;

				case DEVICE_INACTIVE:
				case DEVICE_UNASSIGNED:
					res = R.string.inactive_device_error;
					break;

				case EXTERNAL_AUTH_SERVER_UNREACHABLE:
					res = R.string.auth_server_unreachable;
					break;

				case CUSTOMER_NOT_RECOGNIZED:
					res = R.string.customer_not_recognized;
					break;

				case EXTERNAL_ACCOUNT_NOT_SUBSCRIBED_FOR_MINERVA:
					res = R.string.external_account_not_subscribed_for_minerva;
					break;

				case LOGIN_STATUS_MSG_PROVISION_PROBLEM:
					res = R.string.provision_problem;
					break;

				case LOGIN_STATUS_GEO_BLOCKED:
					res = R.string.login_geo_blocked;
					break;

				case LOGIN_STATUS_AUTO_PROVISION_DISABLED:
					res = R.string.email_login_required;
					break;

				case SUBSCRIBED_TO_ANOTHER_CUSTOMER:
					res = R.string.deprovisioned_devices_contact_provider;
					break;

				case CRITICAL_SERVER_ERROR:
					res = R.string.critical_server_error;
					break;

				case APP_UPDATE_REQUIRED:
					res = R.string.app_force_update_error_message;
					break;

				case MAX_DEVICES_REACHED:
					res = R.string.max_companion_devices;
					break;
				case PURCHASE_CAS_ERROR:
					res = R.string.purchase_cas_error;
					break;
                case PURCHASE_LIMIT_EXCEEDED:
                    res = R.string.limit_exceeded;
                    break;
				default:
					res = R.string.generic_server_error;
					break;
			}
		}
		return res;
	}

    /**
     * Returns null for any throwable other than an EdgeCommException, and when that exception
     * carries no error.
     */
    public static String getAdditionalInfo(Throwable e) {
        if (e instanceof EdgeCommException) {
            final EdgeCommError error = ((EdgeCommException) e).getError();
            if (error != null) {
                return error.getAdditionalInfo();
            }
        }
        return null;
    }

}
