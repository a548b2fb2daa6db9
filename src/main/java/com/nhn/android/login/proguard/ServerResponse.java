/*
 * Parses one FIDO server reply from a JSON string in the constructor and exposes its fields
 * through getters. statusCode and description are required: a missing key makes getString throw
 * JSONException out of the constructor. uafRequest and op are optional and stay null when absent.
 */
package com.nhn.android.login.proguard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FIDO Server Response JSON 처리
 *
 */
public class ServerResponse {

    private String statusCode; // 결과
    private String description; // 결과 설명 메시지
    private String uafRequest; // UAF 파라미터
    private Operation operation;

    public ServerResponse(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        statusCode = jsonObject.getString("statusCode");
        description = jsonObject.getString("description");
        uafRequest = null;
        if (jsonObject.has("uafRequest")) {
            // getJSONArray throws if uafRequest exists but is not an array; the array itself is
            // kept only as its JSON text.
            JSONArray array = jsonObject.getJSONArray("uafRequest");
            if (array != null) {
                uafRequest = array.toString();
            }
        }

        if (jsonObject.has("op")) {
            try {
                // valueOf needs an exact, case-sensitive constant name, so "Reg" maps to
                // Operation.Reg, while "reg" or an unknown value leaves operation null.
                operation = Operation.valueOf(jsonObject.getString("op"));
            } catch (Exception e) {
                operation = null;
            }
        } else {
            operation = null;
        }

        if(operation != null){
            if(Operation.Dereg.equals(operation)){

            }else if(Operation.Reg.equals(operation)){

            }else if(Operation.Auth.equals(operation)){

            }
        }

    }

    public enum Operation {
        Dereg, Reg, Auth;
    }

    public Operation getOperation() {
        return operation;
    }

    public String getUafRequest() {
        return uafRequest;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }

}
