/*
 * Builds request parameters from CategoryParameter objects, mapping each category type code to a
 * small JSON object string created through the shared Jackson ObjectMapper.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.support.ObjectMapperHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CategoryParameter를 서버로 전송하기 위한 Map으로 변환해준다.
 */
public class CategoryParameterGenerator {
    /**
     * The check type is written under the JSON key "type", not the category type, which is used as
     * the map key instead.
     */
    private final String KEY_CHECK_TYPE = "type";
    private final String KEY_CONTACT_NO = "contactNos";

    /**
     * Parameters sharing a type overwrite one another, so only the last one's JSON survives. For
     * example, check type X with contacts [3,5] gives {"type":"X","contactNos":[3,5]}.
     */
    public Map<String, String> generate(List<CategoryParameter> parameters) {
        Map<String, String> params = new HashMap<String, String>();
        for (CategoryParameter each : parameters) {
            ObjectNode itemNode = createJsonNode(each.getCheckType(), each.getContactNos());
            params.put(each.getType(), itemNode.toString());
        }
        return params;
    }

    private ObjectNode createJsonNode(String checkType, List<Long> contactNos) {
        ObjectNode itemNode = ObjectMapperHolder.getObjectMapper().createObjectNode();
        itemNode.put(KEY_CHECK_TYPE, checkType);

        // A null contact list omits the contactNos key entirely, while an empty list produces an
        // empty array.
        if (contactNos != null) {
            addNode(KEY_CONTACT_NO, new ArrayList<Long>(contactNos), itemNode);
        }

        return itemNode;
    }

    private void addNode(String key, List<Long> contactNos, ObjectNode parentNode) {
        ArrayNode itemNode = parentNode.putArray(key);
        for (Long each : contactNos) {
            itemNode.add(each);
        }
    }
}
