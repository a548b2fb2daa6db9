/*
 * Models one row of the groups_more_info table, holding a group's display order together with the
 * account type and name it belongs to. Factories fill the account fields from an Android Account
 * and take the order from a caller, from a server group's sort order, or default it to
 * Integer.MAX_VALUE. compareTo sorts by ascending order and breaks ties by larger id first.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.support.ObjectSupport;

/**
 * Local의 "groups_more_info"테이블에 대응되는 클래스.
 */
public class GroupMoreInfo extends ObjectSupport implements Comparable<GroupMoreInfo> {

    /** groups_more_info.id와 매핑 */
    private final long id;

    /** 그룹 별 순서 저장 */
    private int groupOrder;

    private final String accountType;

    private final String accountName;

    // ========================================
    // : Constructor
    // ========================================
    /* package */GroupMoreInfo(long id, String accountType, String accountName, int groupOrder) {
        this.id = id;
        this.groupOrder = groupOrder;
        this.accountType = accountType;
        this.accountName = accountName;
    }

    public static GroupMoreInfo createNewGroupMoreInfo(long id, Account account) {
        // Integer.MAX_VALUE as the order puts a new group after every group with a real order when
        // sorted ascending.
        return new GroupMoreInfo(id, account.type, account.name, Integer.MAX_VALUE);
    }

    public static GroupMoreInfo createNewGroupMoreInfo(long id, Account account, int groupOrder) {
        return new GroupMoreInfo(id, account.type, account.name, groupOrder);
    }

    public static GroupMoreInfo createGroupMoreInfo(long id, ServerGroup serverGroup, Account account) {
        // The order is taken straight from the server group's sort order, so local sorting follows
        // the server's.
        int groupOrder = serverGroup.getSortOrder();
        return new GroupMoreInfo(id, account.type, account.name, groupOrder);
    }

    public static GroupMoreInfo createGroupMoreInfo(long id, int groupOrder, Account account) {
        return new GroupMoreInfo(id, account.type, account.name, groupOrder);
    }

    public long getId() {
        return id;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    /** 그룹 별 순서 리턴 */
    public int getGroupOrder() {
        return groupOrder;
    }

    /** 그룹 별 순서 설정 */
    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    /**
     * Example: orders 2 and 7 give 2 - 7 = -5, so order 2 sorts first. With equal orders and ids 5
     * and 3, 5 - 3 > 0 returns -1, so id 5 comes before id 3.
     */
    @Override
    public int compareTo(GroupMoreInfo another) {
        /* 순서가 같으면 id가 큰 그룹이 앞에 온다 */
        if (this.groupOrder == another.groupOrder) {
            return (this.id - another.id > 0) ? -1 : 1;
        } else {
            return this.groupOrder - another.groupOrder;
        }

    }

}
