/*
 * Immutable category summary that Jackson builds from a server response: the number of contacts in
 * each category, plus the names of the normal ones. The creator reads the JSON keys normalCount,
 * normalNames, nonameCount and oldTypeTelCount. The last two keys match the NO_NAME and OLD_FORMAT
 * codes in ServerContactCategory rather than the field names.
 */
package com.nhn.android.contacts.functionalservice.backup.category;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ServerContactCategoryResult {
    private final int normalCount;
    private final List<String> normalNames;
    private final int noNameCount;
    private final int oldFormatCount;

    @JsonCreator
    public ServerContactCategoryResult(@JsonProperty("normalCount") int normalCount,
            @JsonProperty("normalNames") List<String> normalNames, @JsonProperty("nonameCount") int noNameCount,
            @JsonProperty("oldTypeTelCount") int oldFormatCount) {
        super();
        this.normalCount = normalCount;
        this.normalNames = normalNames;
        this.noNameCount = noNameCount;
        this.oldFormatCount = oldFormatCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public List<String> getNormalNames() {
        return normalNames;
    }

    public int getNoNameCount() {
        return noNameCount;
    }

    public int getOldFormatCount() {
        return oldFormatCount;
    }
}
