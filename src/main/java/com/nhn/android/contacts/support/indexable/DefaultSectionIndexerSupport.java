/*
 * Concrete section indexer that always sorts section keys, ordering them with a Collator for the
 * default locale so letters and syllables follow that locale's collation rules.
 */
package com.nhn.android.contacts.support.indexable;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

/**
 * 주소록에서 사용되는 기본 Section Indexer.
 */
public class DefaultSectionIndexerSupport extends AbstractSectionIndexerSupport {

	public DefaultSectionIndexerSupport(List<? extends Indexable> objects, IndexKeyGenerator indexKeyGenerator) {
		super(objects, indexKeyGenerator);
	}

	@Override
	protected boolean needIndexerSorting() {
		return true;
	}

	@Override
	protected Comparator<String> createSectionIndexerComparator() {
		// One collator is created per comparator and reused by every compare call.
		final Collator collator = Collator.getInstance();
		return new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return collator.compare(lhs, rhs);
			}
		};
	}
}
