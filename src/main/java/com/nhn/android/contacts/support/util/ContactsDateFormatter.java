/*
 * Formats epoch milliseconds and date strings with commons-lang3, defaulting to the ISO date-time
 * pattern, and replaces today's and yesterday's dates with localized words. The current time comes
 * from Clock.installed. Parse failures return the input string unchanged.
 */
package com.nhn.android.contacts.support.util;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.support.clock.Clock;
import com.nhn.android.ncscontacts.R;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class ContactsDateFormatter {

    /**
     * The commons-lang3 ISO patterns: yyyy-MM-dd and yyyy-MM-dd'T'HH:mm:ss.
     */
    public static final String DATE_FORMAT = DateFormatUtils.ISO_DATE_FORMAT.getPattern();
    public static final String DATETIME_FORMAT = DateFormatUtils.ISO_DATETIME_FORMAT.getPattern();
    
    /**
     * Formats in the device's default time zone.
     */
    public static String format(long milliseconds, String pattern) {
    	return DateFormatUtils.format(new Date(milliseconds), pattern);
    }
    
    public static String format(long milliseconds) {
    	return format(milliseconds, DATETIME_FORMAT);
    }
    
    public static String formatNowDate(String pattern) {
    	return DateFormatUtils.format(Clock.installed.nowDate(), pattern);
    }
    
    public static String formatNowDate() {
    	return formatNowDate(DATETIME_FORMAT);
    }
    
    /**
     * Reparses dateStr with inputPattern and rewrites it with outputPattern. Any parse or format
     * failure returns dateStr unchanged.
     */
    public static String format(String dateStr, String inputPattern, String outputPattern) {
    	try {
	    	Date date = DateUtils.parseDate(dateStr, inputPattern);
	    	return DateFormatUtils.format(date, outputPattern);
	    } catch (Exception e) {
	    	return dateStr;
	    }
    }
    
    /**
     * Checks today first, then yesterday, which is now minus one day. Any other date is formatted
     * with outputPattern, and unparsable input comes back unchanged.
     */
    public static String getUserFriendlyDate(String dateStr, String inputPattern, String outputPattern) {
    	try {
	    	Date nowDate = Clock.installed.nowDate();
	    	Date date = DateUtils.parseDate(dateStr, inputPattern);
	    	
	    	ContactsResources contactsResources = ContactsResources.getInstance();
	    	if (DateUtils.isSameDay(nowDate, date)) { 
	    		return contactsResources.getString(R.string.today);
	    	} 
	    	
	    	Date yesterday = DateUtils.addDays(nowDate, -1);
	    	if (DateUtils.isSameDay(yesterday, date)) {
	    		return contactsResources.getString(R.string.yesterday);
	    	} 
	    		
	    	return DateFormatUtils.format(date, outputPattern);
	    } catch (Exception e) {
	    	return dateStr;
	    }
    }
}
