/*
 * Turns a JSON reply from the contacts server into an immutable result holding a response code,
 * message, fail code and data node. parseResponse reads the tree and maps the "code" and
 * "failType" strings through the nested enums' lookup tables. It keeps "data" as a raw node for
 * callers to read further. Any exception while parsing is logged and replaced by the same FAIL
 * result that createFailResponse builds, so callers always get an object rather than an exception.
 * isSuccess, isRos and isFail then classify the result by its code alone.
 */
package com.nhn.android.contacts.functionalservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * {
 *    "code" : "FAIL",
 *    "failType" : "GENERAL_ERROR",
 *    "message" : "실패했습니다.",
 *    "data" : // 기타 내용
 * }
*        1. code  : 서버의 처리 값 (SUCCESS /FAIL)
*        2. failType : failCode
*        3. message : 서버가 전달한 메시지
*        4. data : 응답 데이터
 * </pre>
 */
public class ContactsServerResponse extends ObjectSupport {

    private static final String LOG_TAG = "[ContactsServerResponse]";

    private final ResponseCode code;
    private final String message;
    private final FailCode failCode;
    private final JsonNode data;

    public ContactsServerResponse(ResponseCode code, String message, FailCode failCode, JsonNode data) {
        this.code = code;
        this.message = message;
        this.failCode = failCode;
        this.data = data;
    }

    /**
     * Input such as {"code":"SUCCESS","data":{...}} yields SUCCESS with that data node. Malformed
     * JSON, or any other exception while reading, ends in the catch block and returns a FAIL
     * response with null message, fail code and data.
     */
    public static ContactsServerResponse parseResponse(String responseString) {
        try {
            final ObjectMapper mapper = ObjectMapperHolder.getObjectMapper();

            JsonNode responseNode = mapper.readTree(responseString);
            final String code = JsonNodeSupport.asText(responseNode, "code");
            final String message = JsonNodeSupport.asText(responseNode, "message");
            final String failCode = JsonNodeSupport.asText(responseNode, "failType");
            // path is used rather than get, so an absent "data" field becomes a missing node
            // instead of null.
            final JsonNode data = responseNode.path("data");

            // An unrecognised code string becomes FAIL. The failType string is resolved separately
            // and has no effect on isSuccess.
            return new ContactsServerResponse(ResponseCode.find(code), message, FailCode.find(failCode), data);
        } catch (Exception e) {
            NLog.errorWithNelo(ContactsServerResponse.class, "PARSE SERVER RESPONSE ERROR", e);
        }

        return ContactsServerResponse.createFailResponse();
    }


    /**
     * Fallback result with the FAIL code. Callers should expect null from getMessage, getFailCode
     * and getData on it.
     */
    public static ContactsServerResponse createFailResponse() {
        return new ContactsServerResponse(ResponseCode.FAIL, null, null, null);
    }

    public boolean isSuccess() {
        return ResponseCode.SUCCESS == this.code;
    }

    /**
     * True only for READONLY. Such a response also counts as failed, because isFail is true for
     * every code except SUCCESS.
     */
    public boolean isRos() {
        return ResponseCode.READONLY == this.code;
    }

    /**
     * Covers FAIL and every other non-SUCCESS code, for example RESTORE or SYNCHRONIZATION.
     */
    public boolean isFail() {
        return !isSuccess();
    }

    public ResponseCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FailCode getFailCode() {
        return failCode;
    }

    public JsonNode getData() {
        return data;
    }

    /**
     * Serialises the data node back to JSON text. It needs a non-null data node, which the
     * successful parse path supplies.
     */
    public String getDataString() {
        return data.toString();
    }

    /**
     * Each constant is looked up by its constructor string, which is the text the server sends and
     * need not equal the constant name.
     */
    public static enum ResponseCode {
        SUCCESS("SUCCESS"),
        FAIL("FAIL"),
        AUTHENTICATION_FAIL("AUCENTICATION_FAIL"),
        READONLY("READONLY"),
        RESTORE("RESTORE"),
        SYNCHRONIZATION("SYNCHRONIZATION");

        /**
         * Filled once in the static block below, after all constants exist; its keys are the
         * getCode() values.
         */
        private static final Map<String, ResponseCode> LOOKUP = new HashMap<String, ResponseCode>();

        static {
            for (ResponseCode each : ResponseCode.values()) {
                LOOKUP.put(each.getCode(), each);
            }
        }

        private final String code;

        private ResponseCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Matching is exact and case-sensitive. A null or unknown string, for example "success",
         * falls back to FAIL, so an unfamiliar reply is never treated as success.
         */
        public static ResponseCode find(String code) {
            ResponseCode responseCode = LOOKUP.get(code);
            if (responseCode == null) {
                // 알 수 없는 응답 코드는 FAIL로 처리
                responseCode = FAIL;
            }
            return responseCode;
        }
    }

    /**
     * Keyed by the server string, so "ADDRESSBOOK_NOT_FOUND" resolves to CONTACT_NOT_FOUND and
     * "ADDRESSBOOK_MAX_SIZE_OVER" to CONTACTS_MAX_SIZE_OVER.
     */
    public static enum FailCode {
        CONTACT_NOT_FOUND("ADDRESSBOOK_NOT_FOUND"),
        GROUP_NOT_FOUND("GROUP_NOT_FOUND"),
        GROUP_DUPLICATION("GROUP_DUPLICATION"),
        CONTACTS_MAX_SIZE_OVER("ADDRESSBOOK_MAX_SIZE_OVER"),
        GROUP_CREATE_OVER_LIMIT("GROUP_CREATE_OVER_LIMIT"),
        NEVER_SYNCHRONIZATION("NEVER_SYNCHRONIZATION"),
        LOSS_MOBILE_DEVICE("LOSS_MOBILE_DEVICE"),
        PARAMETER_ERROR("PARAMETER_ERROR"),
        AUTHENTICATION_FAIL("AUTHENTICATION_FAIL"),
        GENERAL_ERROR("GENERAL_ERROR"),
        CARD_GROUP_MAX_SIZE_OVER("CARD_GROUP_MAX_SIZE_OVER"),
        CARD_CONTACT_MAX_SIZE_OVER("CARD_CONTACT_MAX_SIZE_OVER"),
        CARD_CONTACT_INTERNAL_EMAIL("CARD_CONTACT_INTERNAL_EMAIL"),
        CARD_CONTACT_EXCEED_INFO("CARD_CONTACT_EXCEED_INFO");

        private static final Map<String, FailCode> LOOKUP = new HashMap<String, FailCode>();

        static {
            for (FailCode each : FailCode.values()) {
                LOOKUP.put(each.getCode(), each);
            }
        }

        private final String code;

        private FailCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Resolves the server string from LOOKUP through MapUtils.getObject. Unlike
         * ResponseCode.find, there is no FAIL-style default here.
         */
        public static FailCode find(String code) {
            return (FailCode) MapUtils.getObject(LOOKUP, code);
        }
    }
}
