/*
 * Represents a contact group as one value, whether it comes from the Android contacts provider,
 * from server JSON or from a parcel. The static factories and the JSON creator all go through one
 * private constructor that fixes category, domain id, id and name. They then fill whichever
 * mutable extras apply to that source: server id, member count, child flag, account and version.
 * GroupType maps the server's groupType string to a GroupCategory for the JSON path. Ordering uses
 * groupOrder and then id, and the parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.nhn.android.contacts.functionalservice.group;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.support.ObjectSupport;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 로컬(Android) 그룹과 서버에서 받은 그룹(도메인, 공유 연락처, DL)을 함께 표현하는 객체.
 *
 * @see AndroidGroup,AndroidSystemGroup
 */
public class Group extends ObjectSupport implements Comparable<Group>, Parcelable {

    /**
     * 그룹의 분류. 이름 변경용 객체는 null일 수 있다.
     */
    private final GroupCategory groupCategory;

    /**
     * 그룹이 속한 도메인의 Id. 로컬 그룹은 0이다.
     */
    private final long domainId;

    /**
     * Group의 Id이다.
     */
    private final long id;
    
    /**
     * Group의 실제 이름이다.<br>
     * UI상에 보여주는 이름은 {@link #getUiName()}을 사용하자.
     */
    private final String name;
    /**
     * 서버 그룹 번호. 서버에서 받은 그룹은 groupNo 값을 가진다.
     */
    private long serverId;

    /**
     * 그룹의 정렬순서
     */
    private int groupOrder;

    /**
     * 포함한 그룹에 속한 사람의 수.
     */
    private int contactCount;
    /**
     * 하위그룹을 가질 수 있는 경우 하위그룹 존재유무
     */
    private boolean hasChild;

    /**
     * native의 경우만 값이 채워진다.
     */
    private Account account;

    /**
     * native의 경우에만 값이 채워진다.
     */
    private int version;

    /**
     * Jackson entry point for server groups. groupNo becomes both the local id and the server id,
     * so the two match for every group built here. groupType picks the category through
     * GroupType.findByServerCode, which falls back to DOMAIN (category WORKS) for a blank or
     * unknown code; for example, "card" yields WORKS_SHARE. hasChild is true only when
     * childGroupCount is positive.
     */
    @JsonCreator
    private Group(@JsonProperty("domainId") long domainId, @JsonProperty("groupNo") long groupId,
            @JsonProperty("groupName") String groupName, @JsonProperty("memberCount") int memberCount,
            @JsonProperty("childGroupCount") int childGroupCount, @JsonProperty("groupType") String groupType,
            @JsonProperty("groupLevel") int groupLevel) {
        this(GroupType.findByServerCode(groupType).getGroupCategory(), domainId, groupId, groupName);

        this.serverId = groupId;
        this.contactCount = memberCount;
        this.hasChild = childGroupCount > 0;
    }

    /**
     * Sets the four final fields that every other path relies on; the rest keep their Java
     * defaults (0, false, null) until a factory fills them.
     */
    private Group(GroupCategory groupCategory, long domainId, long id, String name) {
        this.domainId = domainId;
        this.groupCategory = groupCategory;

        this.id = id;
        this.name = name;
    }

    /**
     * Builds a local group with domain id 0 and server id left at 0. An Account is attached only
     * when both account name and type are non-blank, so if either is missing the account stays
     * null.
     */
    public static Group valueOfLocalGroup(AndroidGroup androidGroup) {
        Group result = new Group(GroupCategory.LOCAL, 0, androidGroup.getId(), androidGroup.getTitle());
        if (StringUtils.isNotBlank(androidGroup.getAccountName()) && StringUtils.isNotBlank(androidGroup.getAccountType())) {
            Account account = new Account(androidGroup.getAccountName(), androidGroup.getAccountType());
            result.account = account;
        }
        result.version = androidGroup.getVersion();
        return result;
    }

    public static Group valueOfLocalGroup(AndroidGroup androidGroup, AndroidGroupSummary androidGroupSummary) {
        Group result = valueOfLocalGroup(androidGroup);
        // A null summary leaves the contact count at 0 instead of failing.
        if (androidGroupSummary != null) {
            result.contactCount = androidGroupSummary.getSummaryCount();
        }
        return result;
    }

    public static Group valueOfLocalGroup(AndroidGroup androidGroup, int memberCount) {
        Group result = valueOfLocalGroup(androidGroup);
        result.contactCount = memberCount;
        return result;
    }

    public static Group valueOfDl(long domainId, String name) {
        // Both id and serverId are the fixed DL system group id, so every DL group built here
        // shares one id whatever the domain; only domainId and name tell them apart.
        long dlId = SystemGroupId.DL_GROUP_ID.getGroupId();
        Group group = new Group(GroupCategory.WORKS_DL, domainId, dlId, name);
        group.serverId = dlId;
        return group;
    }

    public static Group valueOfShareContact(long domainId, String name, boolean hasChild) {
        // The root shared-contacts entry takes the ALL system group id as both id and serverId.
        long id = SystemGroupId.ALL_GROUP_ID.getGroupId();
        Group group = new Group(GroupCategory.WORKS_SHARE, domainId, id, name);
        group.serverId = id;
        group.hasChild = hasChild;
        return group;
    }

    public static Group valueOfShareContactGroup(long domainId, long id, String name) {
        Group group = new Group(GroupCategory.WORKS_SHARE, domainId, id, name);
        group.serverId = id;
        return group;
    }

    public static Group valueOfUpdatingName(long id, String name) {
        // Carries only an id and a trimmed name for a rename, with a null category and domain id
        // 0. StringUtils.trim returns null for a null name.
        return new Group(null, 0, id, StringUtils.trim(name));
    }

    /**
     * The display name comes from AndroidSystemGroup.findSimpleGroupName applied to the stored
     * name; getRealName returns that name unchanged.
     */
    public String getUiName() {
        return AndroidSystemGroup.findSimpleGroupName(this.name);
    }


    public GroupCategory getGroupCategory() {
        return groupCategory;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getId() {
        return id;
    }

    public String getRealName() {
        return name;
    }

    public long getServerId() {
        return serverId;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public int getContactCount() {
        return contactCount;
    }

    public Account getAccount() {
        return account;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Sorts by groupOrder ascending, and for equal orders by id descending. Example: orders 2 and
     * 2 with ids 5 and 9 put id 9 first; orders 1 and 3 put the order-1 group first whatever the
     * ids.
     */
    @Override
    public int compareTo(Group another) {
        return this.groupOrder == another.groupOrder ? (int) (this.id - another.id == 0 ? 0 : this.id - another.id > 0 ? -1 : 1)
                : (this.groupOrder - another.groupOrder);
    }

    public enum GroupType {

        DOMAIN("domain", GroupCategory.WORKS), SHARE_CONTACT("card", GroupCategory.WORKS_SHARE);

        static final Map<String, GroupType> CODE_LOOKUP_BY_SERVER_CODE = new HashMap<String, GroupType>();

        static final Map<String, GroupType> CODE_LOOKUP_BY_GROUP_CATEGORY = new HashMap<String, GroupType>();
        static {
            // Enum static fields are initialized after the constants, so values() is complete
            // here. Server-code keys are stored lowercase ("domain", "card"), which is why
            // findByServerCode lowercases its input.
            for (GroupType groupType : values()) {
                CODE_LOOKUP_BY_SERVER_CODE.put(groupType.getServerCode(), groupType);
                CODE_LOOKUP_BY_GROUP_CATEGORY.put(groupType.getGroupCategory().getCode(), groupType);
            }
        }

        private String serverCode;
        private GroupCategory groupCategory;

        private GroupType(String serverCode, GroupCategory groupCategory) {
            this.serverCode = serverCode;
            this.groupCategory = groupCategory;
        }

        GroupCategory getGroupCategory() {
            return groupCategory;
        }

        /**
         * Blank and unknown codes both resolve to DOMAIN, so this never returns null; matching
         * ignores case, so "CARD" finds SHARE_CONTACT.
         */
        static GroupType findByServerCode(String serverCode) {
            GroupType ret = null;
            if (StringUtils.isBlank(serverCode)) {
                ret = DOMAIN;
            } else {
                ret = CODE_LOOKUP_BY_SERVER_CODE.get(serverCode.toLowerCase());
                ret = (ret == null ? DOMAIN : ret);
            }

            return ret;
        }

        public static GroupType findByGroupCategory(GroupCategory groupCategory) {
            GroupType ret = CODE_LOOKUP_BY_GROUP_CATEGORY.get(groupCategory.getCode());
            return (ret == null ? DOMAIN : ret);
        }

        public String getServerCode() {
            return serverCode;
        }
    }

    @Override
    public String toString() {
        return "Group{" +
                "groupCategory=" + groupCategory +
                ", domainId=" + domainId +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", serverId=" + serverId +
                ", groupOrder=" + groupOrder +
                ", contactCount=" + contactCount +
                ", hasChild=" + hasChild +
                ", account=" + account +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null category is written as -1 and any other category as its ordinal, so reading back
        // depends on GroupCategory keeping the same constant order.
        dest.writeInt(this.groupCategory == null ? -1 : this.groupCategory.ordinal());
        dest.writeLong(this.domainId);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.serverId);
        dest.writeInt(this.groupOrder);
        dest.writeInt(this.contactCount);
        dest.writeByte(hasChild ? (byte) 1 : (byte) 0);
        // Account is itself Parcelable, and a null account is written and read back as null.
        dest.writeParcelable(this.account, 0);
        dest.writeInt(this.version);
    }

    /**
     * Parcelable needs this public static CREATOR; it delegates to the Parcel constructor.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel writes them, so a new field must be added
     * to both in step. Example: a stored category of -1 becomes null, and 0 becomes
     * GroupCategory.values()[0].
     */
    protected Group(Parcel in) {
        int tmpGroupCategory = in.readInt();
        this.groupCategory = (tmpGroupCategory == -1) ? null : GroupCategory.values()[tmpGroupCategory];
        this.domainId = in.readLong();
        this.id = in.readLong();
        this.name = in.readString();
        this.serverId = in.readLong();
        this.groupOrder = in.readInt();
        this.contactCount = in.readInt();
        this.hasChild = in.readByte() != 0;
        this.account = in.readParcelable(Account.class.getClassLoader());
        this.version = in.readInt();
    }
}
