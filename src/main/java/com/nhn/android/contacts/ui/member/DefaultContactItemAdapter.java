/*
 * Base adapter for contact lists that hands its arguments to AbstractIndexableItemAdapter together
 * with a DefaultSectionIndexerSupport built from the same list with ContactsIndexKeyGenerator.
 * Section keys therefore reflect the initial items until a subclass such as ContactsItemAdapter
 * rebuilds the indexer.
 */
package com.nhn.android.contacts.ui.member;

import android.content.Context;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.indexable.AbstractIndexableItemAdapter;
import com.nhn.android.contacts.support.indexable.ContactsIndexKeyGenerator;
import com.nhn.android.contacts.support.indexable.DefaultSectionIndexerSupport;

import java.util.List;

public class DefaultContactItemAdapter extends
		AbstractIndexableItemAdapter<Contact> {
	public DefaultContactItemAdapter(Context context, int resourceId, List<Contact> objects, int itemSectionHeaderId, boolean needSectionIndexer) {
		super(context, resourceId, objects, itemSectionHeaderId, needSectionIndexer,
				new DefaultSectionIndexerSupport(objects, new ContactsIndexKeyGenerator()));
	}
}
