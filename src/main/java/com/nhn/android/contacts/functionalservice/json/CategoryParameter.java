/*
 * Turns client-side CategoryInfo selections into immutable value objects holding string codes and
 * contact numbers, which CategoryParameterGenerator later serializes for the server.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 클라이언트의 카테고리정보를 서버에 업데이트하기 위해 던질 정보들을 모델링한 클래스다.
 */
public class CategoryParameter {
    /**
     * The type code becomes the request parameter name, while checkType and contactNos go into the
     * JSON value.
     */
    private final String type;
    private final String checkType;
    private final List<Long> contactNos;

    /**
     * A null or empty input returns the immutable Collections.emptyList(); otherwise the result is
     * a mutable ArrayList in input order.
     */
    public static List<CategoryParameter> valueOf(List<CategoryInfo> categoryInfos) {
        List<CategoryParameter> result = new ArrayList<CategoryParameter>();
        if (CollectionUtils.isEmpty(categoryInfos)) {
            result = Collections.emptyList();
        } else {
            for (CategoryInfo each : categoryInfos) {
                result.add(valueOf(each));
            }
        }
        return result;
    }

    public static CategoryParameter valueOf(CategoryInfo categoryInfo) {
        // The contact numbers are copied into a new list, so later changes to the CategoryInfo's
        // list do not show through.
        return new CategoryParameter(categoryInfo.getType().getCode(), categoryInfo.getCheckState().getCode(), new ArrayList<Long>(categoryInfo.getContactNos()));
    }

    private CategoryParameter(String type, String checkType, List<Long> contactNos) {
        this.type = type;
        this.checkType = checkType;
        this.contactNos = contactNos;
    }

    public String getType() {
        return type;
    }

    public String getCheckType() {
        return checkType;
    }

    public List<Long> getContactNos() {
        return contactNos;
    }
}
