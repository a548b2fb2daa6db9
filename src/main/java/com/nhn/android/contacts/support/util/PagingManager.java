/*
 * Tracks page-by-page progress through totalCount items. calculatePage must run first, since it
 * resets the page to 0 and computes the page count; until then totalPage is 0 and isNotEnd is
 * false. Callers then loop while isNotEnd, reading indexes and calling moveNext.
 */
package com.nhn.android.contacts.support.util;

import com.nhn.android.contacts.functionalservice.ServerPacketOrder;

public class PagingManager {
    private int totalCount;
    private int currentPage;
    private int totalPage;
    private int lengthPerPage;

    public PagingManager(int totalCount, int lengthPerPage) {
        this.totalCount = totalCount;
        this.lengthPerPage = lengthPerPage;
    }

    public void moveNext() {
        ++currentPage;
    }
    
    public void calculatePage() {
        currentPage = 0;
        // Example: 25 items at 10 per page gives (25 - 1) / 10 + 1 = 3 pages.
        totalPage = PagingCalcurator.calcurateTotalPageCount(totalCount, lengthPerPage);
    }
    
    public boolean isNotEnd() {
        return !isEnd();
    }

    private boolean isEnd() {
        return currentPage >= totalPage;
    }

    public int findStartIndex() {
        return currentPage * lengthPerPage;
    }

    public int findCurrentDoneCount() {
        // This can exceed totalCount on the last page: the third page (page 2) of 25 items at 10
        // per page gives 30.
        return (currentPage + 1) * lengthPerPage;
    }

    public ServerPacketOrder findCurrentServerPacketOrder() {
        // The first page is FIRST even when it is also the only page; any page at or past the last
        // index is LAST.
        if (currentPage == 0) {
            return ServerPacketOrder.FIRST;
        }
        if (totalPage - 1 <= currentPage ) {
            return ServerPacketOrder.LAST;
        }
        return ServerPacketOrder.MIDDLE;
    }
    
    public int getLengthPerPage() {
        return lengthPerPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
