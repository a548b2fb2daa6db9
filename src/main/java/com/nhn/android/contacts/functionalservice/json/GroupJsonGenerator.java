/*
 * Serializes groups to a JSON array, one object per group holding its real name and the fixed type
 * code USER_DEFINE.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class GroupJsonGenerator {

	/**
	 * When CollectionUtils reports the list empty, returns "" instead of an empty array string.
	 */
	public String generate(List<Group> groups) {
		return CollectionUtils.isEmpty(groups) ? "" : createJsonString(groups);
	}

	private String createJsonString(List<Group> groups) {
		ArrayNode rootNode = ObjectMapperHolder.getObjectMapper().createArrayNode();
		for (Group each : groups) {
			ObjectNode eachNode = rootNode.addObject();
			eachNode.put("name", each.getRealName());
			eachNode.put("typeCode", "USER_DEFINE");
		}

		return rootNode.toString();
	}
}
