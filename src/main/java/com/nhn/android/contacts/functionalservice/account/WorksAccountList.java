/*
 * Wraps the list of Works accounts and answers sharing questions from the first entry only,
 * treated as the main account. A null or empty list gives false and 0 instead of failing.
 */
package com.nhn.android.contacts.functionalservice.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WorksAccountList {
    public static final int MAIN_ACCOUNT_INDEX = 0;
    private List<WorksAccount> list;

    /**
     * Lets Jackson build the wrapper straight from a JSON array. The list is stored as given and
     * may be null.
     */
    @JsonCreator
    WorksAccountList(List<WorksAccount> list) {
        this.list = list;
    }

    public WorksAccountList() {
        this.list = new ArrayList<>();
    }

    /**
     * Returns the held list itself, so changes a caller makes to it also change what the share
     * queries see.
     */
    public List<WorksAccount> getList() {
        return list;
    }

    private WorksAccount getMainAccount() {
        return CollectionUtils.isEmpty(list) ? null : list.get(MAIN_ACCOUNT_INDEX);
    }

    public boolean isShowingShareContact() {
        WorksAccount mainAccount = getMainAccount();
        return mainAccount == null ? false : mainAccount.isShowingShareContact();
    }

    public int getShareContactGroupCount() {
        WorksAccount mainAccount = getMainAccount();
        return mainAccount == null ? 0 : mainAccount.getShareContactGroupCount();
    }
}
