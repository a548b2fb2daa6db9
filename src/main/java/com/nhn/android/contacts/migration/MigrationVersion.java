/*
 * Enumerates migration steps, each with a string code kept in shared preferences and an int target
 * version. toStringForSharedPreference joins codes with "||", convert splits that text back and
 * resolves each piece with findByCode, and findByTargetVersion maps a target number to its step.
 */
package com.nhn.android.contacts.migration;

import com.nhn.android.contacts.support.util.ArrayJoiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum MigrationVersion {
    /**
     * Marker for "nothing pending"; findByCode also falls back to it for codes that match no
     * constant.
     */
    NO_MIGRATION("0",0),
    VERSION1("1",4),
    VERSION2("2",5),
    VERSION3("3",7),
    VERSION4("4",8),
    VERSION5("5",9),
    VERSION6("6",10);

    private static final String SEPERATOR = "||";
    private final String code;
    private final int targetVersion;

    MigrationVersion(String code, int targetVersion) {
        this.code = code;
        this.targetVersion = targetVersion;
    }

    public String getCode() {
        return code;
    }
    public int getTargetVersion() {
        return targetVersion;
    }

    /**
     * Writes codes in list order, e.g. [VERSION1, VERSION3] becomes "1" and "3" joined by the "||"
     * separator.
     */
    public static String toStringForSharedPreference(List<MigrationVersion> versions) {
        List<String> versionCodes = new ArrayList<>();
        for (MigrationVersion each : versions) {
            versionCodes.add(each.code);
        }
        return ArrayJoiner.toStringWithSeperator(versionCodes, SEPERATOR);
    }

    public static List<MigrationVersion> convert(String values) {
        // StringUtils.split treats each character of the separator as a delimiter and drops empty
        // tokens, so "1||3" yields ["1", "3"].
        String[] splitValues = StringUtils.split(values, SEPERATOR);
        List<MigrationVersion> result = new ArrayList<>();
        for (String each : splitValues) {
            if (StringUtils.isNotEmpty(each)) {
                // An unknown code such as "9" becomes NO_MIGRATION, and MigrationExecutor then
                // skips all steps for that list.
                result.add(MigrationVersion.findByCode(each));
            }
        }
        return result;
    }

    /**
     * The separator is passed to String.split, which reads it as a regular expression; a null or
     * empty source gives an immutable empty list.
     */
    public static List<String> toArrayWithSeperator(String source, String seperator){
        List<String> result;
        if(StringUtils.isEmpty(source)){
            result = Collections.emptyList();
        }else {
            result = new ArrayList<>();
            String[] splits = source.split(seperator);
            for (String each : splits) {
                result.add(each);
            }
        }
        return result;
    }

    public static MigrationVersion findByCode(String code) {
        for (MigrationVersion version : values()) {
            if(StringUtils.equals(version.getCode(), code)) {
                return version;
            }
        }
        return NO_MIGRATION;
    }

    /**
     * Returns null rather than NO_MIGRATION when nothing matches, e.g. for 6, which no constant
     * uses.
     */
    public static MigrationVersion findByTargetVersion(int targetVersion) {
        for (MigrationVersion version : values()) {
            if (version.getTargetVersion() == targetVersion) {
                return version;
            }
        }
        return null;
    }
}
