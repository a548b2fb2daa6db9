/*
 * Holds one relation entry (value, label, type code) of a raw contact and maps it to and from
 * ContactDataDTO rows, using data1 for the value, data2 for the numeric type code and data3 for
 * the label. Two equality checks exist: a local one and a server one that differs only in how
 * value and label strings are compared.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Relation extends AbstractContactData implements ContentsCompare {

	private static final String MIMETYPE = ContactDataMimeType.RELATION.getName();

	private final RelationTypeCode relationTypeCode;

	public Relation(long id, long rawContactId, boolean isPrimary, String value, String label, RelationTypeCode relationTypeCode) {
		super(id, rawContactId, isPrimary, value, label);
		this.relationTypeCode = relationTypeCode;
	}

	public static Relation copyContent(long id, long newRawContactId, Relation target) {
		return new Relation(id, newRawContactId, target.isPrimary(), target.getValue(), target.getLabel(), target.relationTypeCode);
	}

	public static Relation valueOf(ContactDataDTO dto) {
		long id = dto.getId();
		long rawContactId = dto.getRawContactId();

		boolean isPrimary = dto.isPrimary();
		String value = dto.getData1();
		String label = dto.getData3();

		// Type code is parsed from data2, with OTHER as the fallback for a blank code.
		RelationTypeCode relationTypeCode = RelationTypeCode.findByCode(dto.getData2());

		return new Relation(id, rawContactId, isPrimary, value, label, relationTypeCode);
	}

	public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
		List<Relation> relations = contactDetail.getRelations();
		long rawContactId = contactDetail.getRawContactId();
		List<ContactDataDTO> result;
		if (CollectionUtils.isEmpty(relations)) {
			result = Collections.emptyList();
		} else {
			result = new ArrayList<ContactDataDTO>();
			// Called before building DTOs so each primary flag written below is read after
			// cleanUpPrimary runs.
			cleanUpPrimary(relations);
			for (Relation each : relations) {
				// Entries with a blank value are dropped, so a non-empty input list can still give
				// an empty result; whitespace-only values are dropped here even though isAvailable
				// counts them.
				if (StringUtils.isBlank(each.getValue())) {
					continue;
				}

				ContactDataDTO dto = new ContactDataDTO();
				dto.setId(each.getId());
				dto.setRawContactId(rawContactId);
				dto.setMimeType(MIMETYPE);               
				dto.setPrimary(each.isPrimary());

                dto.setData1(each.getValue());
                // Stores the numeric code as text, e.g. FRIEND becomes "6", which valueOf reads
                // back through findByCode.
                dto.setData2(String.valueOf(each.getRelationTypeCode().getCode()));
                dto.setData3(each.getLabel());
                
				result.add(dto);
			}
		}
		return result;
	}

	@Override
	public String getTypeLabel(Resources res) {
		return "";
	}

	public RelationTypeCode getRelationTypeCode() {
		return relationTypeCode;
	}

	@Override
	public boolean contentsEquals(Object objTarget) {
		boolean result = false;
		if (objTarget instanceof Relation) {
			Relation target = (Relation) objTarget;
			// All four parts must match: primary flag, value, label and the same type code
			// constant.
			if (isPrimary() == target.isPrimary() 
					&& !StringCompareUtils.isNotEquals(getValue(), target.getValue())
					&& !StringCompareUtils.isNotEquals(getLabel(), target.getLabel()) 
					&& this.relationTypeCode == target.relationTypeCode) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean contentsEqualsWithServer(Object objTarget) {
	    boolean result = false;
        if (objTarget instanceof Relation) {
            Relation target = (Relation) objTarget;
            if (isPrimary() == target.isPrimary() 
                    && !StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue())
                    && !StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel()) 
                    && this.relationTypeCode == target.relationTypeCode) {
                result = true;
            }
        }
        return result;
	}

	@Override
	public String compareValue() {
		// Plain concatenation, e.g. value "A", primary, label null and FRIEND give
		// "AtruenullFRIEND".
		return getValue() + isPrimary() + getLabel() + relationTypeCode;
	}

	@Override
    public boolean isAvailable() {
	    return StringUtils.isNotEmpty(getValue());
    }

}
