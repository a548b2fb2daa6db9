/*
 * Base ArrayAdapter for Indexable items that answers Android's SectionIndexer queries by
 * delegating to an optional SectionIndexerSupport. When no support object is set, the list acts as
 * having no sections: an empty section array, position 0 for any section and section 0 for any
 * position. Subclasses get the row layout id and the shared ImageLoader instance to build their
 * item views.
 */
package com.nhn.android.contacts.support.indexable;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nhn.android.contacts.support.log.NLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public abstract class AbstractIndexableItemAdapter<T extends Indexable> extends ArrayAdapter<T> implements SectionIndexer {
	private static final String TAG = AbstractIndexableItemAdapter.class.getSimpleName();

	protected final ImageLoader imageLoader = ImageLoader.getInstance();
	protected final int resourceId;
	protected SectionIndexerSupport sectionIndexerSupport;
	private TextView pinnedHeaderText;

	public AbstractIndexableItemAdapter(Context context, int resource, List<T> objects, int headerResource) {
		super(context, resource, objects);
		resourceId = resource;
	}

	/**
	 * When withSectionIndexer is false the passed support object is ignored and the field stays
	 * null, so every section query takes its fallback.
	 */
	public AbstractIndexableItemAdapter(Context context, int resource, List<T> objects, int headerResource, boolean withSectionIndexer, SectionIndexerSupport sectionIndexerSupport) {
		this(context, resource, objects, headerResource);
		if (withSectionIndexer) {
			this.sectionIndexerSupport = sectionIndexerSupport;
		}
	}

	@Override
	public Object[] getSections() {
		return sectionIndexerSupport == null ? ArrayUtils.EMPTY_OBJECT_ARRAY : sectionIndexerSupport.getSections();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionIndexerSupport == null ? 0 : sectionIndexerSupport.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		int sectionIndex = 0;
		if (sectionIndexerSupport != null) {
			List<Integer> sectionIndexForPositions = sectionIndexerSupport.getSectionIndexForPositions();
			int sectionIndexForPositionSize = sectionIndexForPositions.size();
			// A position past the end of the per-position list, for example position 10 when it
			// holds 10 entries, is logged and answered with section 0 instead of throwing.
			if (sectionIndexForPositionSize - 1 < position) {
				NLog.error(TAG, "section index position size over - serctionIndexForPositions Size : " + sectionIndexForPositionSize + ", position : " + position);
			} else {
				sectionIndex = sectionIndexForPositions.get(position);
			}
		}
		return sectionIndex;
	}

}
