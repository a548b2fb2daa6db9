/*
 * Maps each ReportField to a string, which EnumMap keeps in the enum's declaration order, and
 * turns the map into JSON through JsonUtil.
 */
package com.navercorp.seshat.androidagent.internal.crash;

import com.navercorp.seshat.androidagent.internal.util.JsonUtil;

import java.util.EnumMap;

/**
 * POJO class for CrashReport data.
 *
 */
public class CrashReportData extends EnumMap<ReportField, String> {
    public CrashReportData() {
        super(ReportField.class);
    }

    public String getJson() {
        return JsonUtil.getJsonProperty(this);
    }
}
