package com.nhn.android.contacts.support.util;

public class PagingCalcurator {
    private PagingCalcurator() {
    }

    public static int calcurateTotalPageCount(int totalCount, int lengthPerPage) {
        // Rounds up without floating point: 20 items at 10 per page give 19/10+1 = 2, 21 give 3. A
        // totalCount of 0 gives 1, and a lengthPerPage of 0 throws.
        return (totalCount - 1) / lengthPerPage + 1; // totalCount가 p의 배수가 되더라도 정확한 페이지 계산.
    }
}
