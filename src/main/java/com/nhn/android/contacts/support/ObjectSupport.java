package com.nhn.android.contacts.support;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Base class for value objects: equality, hash code and text come from all of the object's fields.
 */
public abstract class ObjectSupport {

	/**
	 * Compares every non-static, non-transient field, subclass fields included. Because hashCode
	 * reads the same fields, the two stay consistent, but changing a field changes the hash of an
	 * object already held in a hash set.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
