/*
 * Section index support for trash lists that keeps entries in the order given: it turns off
 * sorting in the base class and so supplies no comparator.
 */
package com.nhn.android.contacts.ui.trash;

import com.nhn.android.contacts.support.indexable.AbstractSectionIndexerSupport;
import com.nhn.android.contacts.support.indexable.IndexKeyGenerator;
import com.nhn.android.contacts.support.indexable.Indexable;

import java.util.Comparator;
import java.util.List;

public class TrashSectionIndexSupport extends AbstractSectionIndexerSupport {
    public TrashSectionIndexSupport(List<? extends Indexable> objects, IndexKeyGenerator indexKeyGenerator) {
        super(objects, indexKeyGenerator);
    }

    /**
     * Callers must therefore pass the objects already in display order.
     */
    @Override
    protected boolean needIndexerSorting() {
        return false;
    }

    @Override
    protected Comparator<String> createSectionIndexerComparator() {
        return null;
    }
}
