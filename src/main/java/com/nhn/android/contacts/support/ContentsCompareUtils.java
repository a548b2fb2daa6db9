/*
 * Decides whether two ContentsCompare objects, or two lists of them, have equal contents, using
 * either contentsEquals or contentsEqualsWithServer. For single objects, two nulls are equal, one
 * null is unequal, and the same reference is equal without any call. The list forms sort both
 * lists in place with ContentsComparator and compare items pair by pair at each index. The server
 * list form first removes items whose isAvailable is false from both lists. Callers must pass
 * lists that can be modified, and afterwards they see the new order and contents.
 */
package com.nhn.android.contacts.support;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * ContentsCompare 를 던지면 내용을 비교해서 같은지  true/false 알려주는 유틸
 *
 */
public class ContentsCompareUtils {
    /**
     * 내용이 같은지를 비교하는 유틸메소드
     */
    public static boolean equals(ContentsCompare sourceContents, ContentsCompare targetContents) {
        boolean comparison = true;

        if (sourceContents == null && targetContents == null) {
            comparison = true;
        } else if (sourceContents == null && targetContents != null) {
            comparison = false;
        } else if (sourceContents != null && targetContents == null) {
            comparison = false;
        } else if (sourceContents != targetContents) {
            if (!sourceContents.contentsEquals(targetContents)) {
                comparison = false;
            }
        }
        return comparison;
    }

    /**
     * 내용이 같은지를 비교하는 유틸메소드
     */
    public static boolean equals(List<? extends ContentsCompare> sourceContents,
                                 List<? extends ContentsCompare> targetContents) {
        boolean comparison = true;

        if (sourceContents == null && targetContents == null) {
            comparison = true;
        } else if (sourceContents == null && targetContents != null) {
            comparison = false;
        } else if (sourceContents != null && targetContents == null) {
            comparison = false;
        } else if (sourceContents != targetContents) {
            // The size check guarantees that the index loop below can read target by the source
            // size.
            if (sourceContents.size() != targetContents.size()) {
                comparison = false;
            } else {
                if (isNotEqualsContents(sourceContents, targetContents)) {
                    comparison = false;
                }
            }
        }

        return comparison;
    }

    private static boolean isNotEqualsContents(List<? extends ContentsCompare> sourceContents,
                                               List<? extends ContentsCompare> targetContents) {
        // Sorting makes the order irrelevant, so [B, A] matches [A, B]. The sort is stable, so
        // items with equal compareValue keep their original relative order when they are paired. A
        // list that cannot be modified makes Collections.sort throw.
        Collections.sort(sourceContents, ContentsComparator.getInstance());
        Collections.sort(targetContents, ContentsComparator.getInstance());
        int listMaxSize = sourceContents.size();
        for (int i = 0; i < listMaxSize; i++) {
            if (!sourceContents.get(i).contentsEquals(targetContents.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 동기화 서버와의 동기화 체크를 위해서 내용이 같은지를 비교하는 유틸메소드 . 연락처의 엔티티가 ContentsCompare 를 구현했다면 사용가능한 함수다.
     */
    public static boolean equalsWithServer(ContentsCompare sourceContents, ContentsCompare targetContents) {
        boolean comparison = true;
        if (sourceContents == null && targetContents == null) {
            comparison = true;
        } else if (sourceContents == null && targetContents != null) {
            comparison = false;
        } else if (sourceContents != null && targetContents == null) {
            comparison = false;
        } else if (sourceContents != targetContents) {
            if (!sourceContents.contentsEqualsWithServer(targetContents)) {
                comparison = false;
            }
        }
        return comparison;
    }

    /**
     * 서버와의 동기화를 위해서 내용이 같은지를 비교하는 메소드 . 내부적으로 isAvaiable 체크해서 유효한것만 비교한다. 서버와의 동기화 메소드에서 주로 사용됨.
     */
    public static boolean equalsWithServer(List<? extends ContentsCompare> sourceContents,
                                           List<? extends ContentsCompare> targetContents) {
        boolean comparison = true;

        if (sourceContents == null && targetContents == null) {
            comparison = true;
        } else {

            if (sourceContents != null) {
                // Unavailable items are removed before the empty check, so a list holding only
                // unavailable items counts as empty. For example, null compared with [unavailable
                // x] is equal.
                removeUnavailables(sourceContents);
            }

            if (targetContents != null) {
                removeUnavailables(targetContents);
            }

            if ((sourceContents == null || sourceContents.isEmpty())
                    && (targetContents == null || targetContents.isEmpty())) {
                comparison = true;
            } else {
                // Reaching this point means at least one list is non-empty, so a null on either
                // side means a mismatch.
                if (sourceContents == null || targetContents == null) {
                    comparison = false;
                } else if (sourceContents.size() != targetContents.size()) {
                    comparison = false;
                } else if (isNotEqualsContentsWithServer(sourceContents, targetContents)) {
                    comparison = false;
                }
            }
        }
        return comparison;
    }

    private static boolean isNotEqualsContentsWithServer(List<? extends ContentsCompare> sourceContents,
                                                         List<? extends ContentsCompare> targetContents) {
        Collections.sort(sourceContents, ContentsComparator.getInstance());
        Collections.sort(targetContents, ContentsComparator.getInstance());
        int listMaxSize = sourceContents.size();
        for (int i = 0; i < listMaxSize; i++) {
            if (!sourceContents.get(i).contentsEqualsWithServer(targetContents.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static void removeUnavailables(List<? extends ContentsCompare> list) {
        Iterator<? extends ContentsCompare> iterator = list.iterator();
        // Iterator.remove lets items be deleted during traversal without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            ContentsCompare contentsCompare = iterator.next();
            if (!contentsCompare.isAvailable()) {
                iterator.remove();
            }
        }
    }

}
