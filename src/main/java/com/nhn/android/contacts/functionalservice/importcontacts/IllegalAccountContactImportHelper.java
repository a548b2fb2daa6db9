/*
 * Filters a source account's raw contact ids down to those still needing import by dropping every
 * id that AdditionalInfoSupport reports as having a mapping and an empty version.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class IllegalAccountContactImportHelper {
    
    public static List<Long> getRawContactIdsToImport(Account sourceAccount, List<Long> allSourceRawContactIds) {
        List<Long> rawContactIdsEmptyVersion = new AdditionalInfoSupport().getRawContactIdsHavingMappingAndEmptyVersion(sourceAccount);
       
        // 매핑이 있고 엠티 버전이 있는 rawContact는 이미 연락처를 받아온 상태.
        if (!CollectionUtils.isEmpty(rawContactIdsEmptyVersion)) {
            List<Long> result = new ArrayList<Long>();
            
            for (Long rawContactId : allSourceRawContactIds) {
                if(!rawContactIdsEmptyVersion.contains(rawContactId)) {
                    result.add(rawContactId);
                }
            }
            // When the exclusion list is null or empty, the caller's list itself is returned
            // unfiltered; otherwise a new list is returned. List.contains makes this n×m
            // comparisons.
            allSourceRawContactIds = result;
        }
        
        return allSourceRawContactIds;
    }
	
}
