/*
 * Models one contact category for selection: a fixed total, a CheckState and a set of contact
 * numbers read according to that state. Static factories build the NORMAL, NO_NAME and OLD_FORMAT
 * rows, either from a server result or as zeroed placeholders. Toggling single contacts moves the
 * state, getCount turns state and set into a selected count, and setAllCheck or setAllUnCheck
 * reset both at once.
 */
package com.nhn.android.contacts.ui.category.model;

import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategory;
import com.nhn.android.contacts.functionalservice.backup.category.ServerContactCategoryResult;
import com.nhn.android.contacts.support.ObjectSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryInfo extends ObjectSupport implements Serializable {

    private static final int MAX_DESC_NAME_COUNT = 10;

    private final ServerContactCategory type;

    private String mainData;

    private String subData;

    private final int totalCount;

    /**
     * Under CHECK it holds the selected contacts and under UNCHECK the deselected ones; under ALL
     * or NONE it may still hold numbers left from toggling, which getCount ignores.
     */
    private Set<Long> contactNos = new HashSet<Long>();

    private CheckState checkState;

    public CategoryInfo(ServerContactCategory type, int totalCount, CheckState checkState) {
        this.type = type;
        this.totalCount = totalCount;
        this.checkState = checkState;
    }

    public CategoryInfo(ServerContactCategory type, int totalCount, CheckState checkState, String subData) {
        this.type = type;
        this.totalCount = totalCount;
        this.checkState = checkState;
        this.subData = subData;
    }

    /**
     * Rows come in the order NORMAL, NO_NAME, OLD_FORMAT, all fully checked; only NORMAL gets a
     * sub text, built from the server's normal names.
     */
    public static List<CategoryInfo> valueOf(ServerContactCategoryResult result) {
        List<CategoryInfo> setupCategories = new ArrayList<CategoryInfo>();
        setupCategories.add(new CategoryInfo(ServerContactCategory.NORMAL, result.getNormalCount(), CheckState.ALL,
                getNormalNamesToString(result.getNormalNames())));
        setupCategories.add(new CategoryInfo(ServerContactCategory.NO_NAME, result.getNoNameCount(), CheckState.ALL));
        setupCategories.add(new CategoryInfo(ServerContactCategory.OLD_FORMAT, result.getOldFormatCount(), CheckState.ALL));
        return setupCategories;
    }

    /**
     * Same three rows with zero counts, nothing checked and empty sub text.
     */
    public static List<CategoryInfo> createEmptyList() {
        List<CategoryInfo> setupCategories = new ArrayList<CategoryInfo>();
        setupCategories.add(new CategoryInfo(ServerContactCategory.NORMAL, 0, CheckState.NONE, ""));
        setupCategories.add(new CategoryInfo(ServerContactCategory.NO_NAME, 0, CheckState.NONE, ""));
        setupCategories.add(new CategoryInfo(ServerContactCategory.OLD_FORMAT, 0, CheckState.NONE, ""));
        return setupCategories;
    }

    private static CategoryInfo createEmptyInfo() {
        return new CategoryInfo(ServerContactCategory.NORMAL, 0, CheckState.ALL, "");
    }

    /**
     * Joins at most the first ten names with ", " and no trailing separator; three names "a", "b",
     * "c" give "a, b, c", and for twelve names the separator is skipped after the tenth.
     */
    private static String getNormalNamesToString(List<String> names) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < names.size() && i < MAX_DESC_NAME_COUNT; i++) {
            stringBuffer.append(names.get(i));

            if (i < names.size() - 1 && i < (MAX_DESC_NAME_COUNT -1))
                stringBuffer.append(", ");
        }
        return stringBuffer.toString();
    }

    public ServerContactCategory getType() {
        return type;
    }

    public String getMainData() {
        return mainData;
    }

    public void setMainData(String mainData) {
        this.mainData = mainData;
    }

    public String getSubData() {
        return subData;
    }

    public void setSubData(String subData) {
        this.subData = subData;
    }

    /**
     * ALL counts every contact, CHECK counts the set, UNCHECK subtracts the set from the total,
     * and NONE gives 0; for example, total 5 under UNCHECK with two numbers gives 3.
     */
    public int getCount() {
        return  checkState == CheckState.ALL ?
                totalCount :
                checkState == CheckState.CHECK ?
                        contactNos.size()
                        : checkState == CheckState.UNCHECK ?
                        totalCount - contactNos.size()
                        : 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    public Set<Long> getContactNos() {
        return contactNos;
    }

    /**
     * Called for a contact not yet in the set. With total 3 from NONE, one add gives CHECK, and
     * the third, making size equal total, gives ALL without clearing the set. UNCHECK reaching the
     * total means nothing is selected, so it becomes NONE. With a total of 1, the one toggle flips
     * between NONE and ALL.
     */
    public void addToContactNos(Long contactNo) {
        contactNos.add(contactNo);
        int contactCount = contactNos.size();

        if (contactCount == totalCount) {
            if (contactCount == 1) {
                if (checkState == CheckState.NONE) {
                    checkState = CheckState.ALL;
                } else if (checkState == CheckState.ALL) {
                    checkState = CheckState.NONE;
                }
            } else {
                if (checkState == CheckState.NONE || checkState == CheckState.CHECK) {
                    checkState = CheckState.ALL;
                } else if (checkState == CheckState.UNCHECK) {
                    checkState = CheckState.NONE;
                }
            }
        } else {
            if (checkState == CheckState.NONE) {
                checkState = CheckState.CHECK;
            } else if (checkState == CheckState.ALL) {
                checkState = CheckState.UNCHECK;
            }
        }
    }

    /**
     * Reverse of addToContactNos: from ALL holding all three of three numbers, removing one gives
     * CHECK with two selected. Emptying the set sends CHECK to NONE and UNCHECK to ALL, while
     * CHECK and UNCHECK stay put in between.
     */
    public void removeFromContactNos(Long contactNo) {
        contactNos.remove(contactNo);
        int contactCount = contactNos.size();

        if (contactCount == 0) {
            if (checkState == CheckState.ALL || checkState == CheckState.CHECK) {
                checkState = CheckState.NONE;
            } else if (checkState == CheckState.UNCHECK || checkState == CheckState.NONE) {
                checkState = CheckState.ALL;
            }
        } else if (contactCount == 1 && contactCount == totalCount) {
            if (checkState == CheckState.ALL) {
                checkState = CheckState.NONE;
            } else if (checkState == CheckState.NONE) {
                checkState = CheckState.ALL;
            }
        } else {
            if (checkState == CheckState.NONE) {
                checkState = CheckState.UNCHECK;
            } else if (checkState == CheckState.ALL) {
                checkState = CheckState.CHECK;
            }
        }
    }

    public boolean hasContactNos(Long contactNo) {
        return  contactNos.contains(contactNo);
    }

    /**
     * Three-valued: TRUE when there are contacts and all are checked, FALSE when the total is zero
     * or nothing is checked, and null for a partial CHECK or UNCHECK selection.
     */
    public Boolean isAllChecked() {
        return (totalCount > 0 && checkState == CheckState.ALL) ? Boolean.TRUE :
                (totalCount == 0 || checkState == CheckState.NONE) ? Boolean.FALSE : null;
    }

    /**
     * Clearing the set makes later toggles record exceptions against the new whole-category state.
     */
    public void setAllCheck() {
        checkState = CheckState.ALL;
        contactNos.clear();
    }

    public void setAllUnCheck() {
        checkState = CheckState.NONE;
        contactNos.clear();
    }
}
