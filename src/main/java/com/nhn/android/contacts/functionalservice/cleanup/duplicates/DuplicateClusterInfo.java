/*
 * Turns one duplicate cluster, a map from contact ID to the atomized fields that matched, into
 * display data: one DuplicateNodeInfo per contact found in the ContactCache, a main node, and a
 * summary of the matched field types. The constructor walks the map in insertion order, so the
 * first contact the cache resolves becomes the main node. While each node's description is built,
 * every field type seen is gathered into duplicateContactTypes, which getClusterDescription reads
 * later, so that call only makes sense after construction. An empty map leaves both collections
 * null and the main node ID at 0.
 */
package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.AtomizedContactData.ContactType;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class DuplicateClusterInfo {

    private static final String FIELD_DELIMITER = ", ";
    /**
     * Platform line separator, placed between the lines of one node description.
     */
    private static final String CARRAGE_RETURN = System.getProperty("line.separator");

    private List<DuplicateNodeInfo> childNodes;
    private long mainNodeId;
    private String mainNodeName;

    /**
     * A sorted set keeps each type once and iterates it in the enum's declaration order, which the
     * phone check in getClusterDescription depends on.
     */
    private Set<ContactType> duplicateContactTypes;

    public DuplicateClusterInfo(ContactCache contactCache,
            LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster) {
        Set<Long> nodeIdSet = cluster.keySet();
        int nodeCount = nodeIdSet.size();
        if (nodeCount == 0) {
            return;
        }

        // The collections are created only for a non-empty cluster.
        childNodes = new ArrayList<DuplicateNodeInfo>();
        duplicateContactTypes = new TreeSet<ContactType>();
        fillClusterAndNodesInfo(contactCache, cluster, nodeIdSet);
    }

    private void fillClusterAndNodesInfo(ContactCache contactCache,
            LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster,
            Set<Long> nodeIdSet) {

        for (Long contactId : nodeIdSet) {
            Contact contact = contactCache.findContact(contactId);
            // Contacts missing from the cache are skipped; if every one is missing, childNodes
            // stays empty and no main node is set.
            if (contact == null) {
                continue;
            }

            DuplicateNodeInfo node = new DuplicateNodeInfo();
            node.setId(contactId);
            node.setName(contact.getUiDisplayName());

            // Copying into a TreeSet visits the fields in AtomizedContactData's own ordering, so a
            // description does not depend on the HashSet's iteration order.
            Set<AtomizedContactData> fieldSet = new TreeSet<AtomizedContactData>(
                    cluster.get(contactId));
            Spannable spannedDescription = buildNodeInfo(fieldSet, contact);
            node.setDescription(spannedDescription);
            childNodes.add(node);
        }

        if (childNodes.isEmpty()) {
            return;
        }

        // The first cached node in the map's insertion order becomes the main node.
        mainNodeId = childNodes.get(0).getId();
        mainNodeName = childNodes.get(0).getName();
    }

    /**
     * Container 를 구성하는 Contact ID 들에 대해 중복 정보를 포함하는 Description 을 생성한다.
     *
     * 1) 중복된 Contact 필드 별로 Description 생성 2) Phone+Name 및 이메일 중복인 경우, 대표 필드 정보를 우선적으로 표시 3) Phone(Phone+Name 포함),
     * email, 기타 순으로 출력 (이름은 출력하지 않는다)
     */
    private Spannable buildNodeInfo(Set<AtomizedContactData> fieldSet, Contact contact) {
        // A missing primary becomes an empty string, so the equals checks below need no null test.
        Phone primaryPhone = Phone.findPrimary(contact.getPhones());
        String primaryPhoneValue = primaryPhone == null ? "" : primaryPhone.getSearchValue();

        Email primaryEmail = Email.findPrimary(contact.getEmails());
        String primaryEmailValue = primaryEmail == null ? "" : primaryEmail.getSearchValue();

        SpannableStringBuilder descriptBuilderForPhone = new SpannableStringBuilder();
        SpannableStringBuilder descriptBuilderForEMail = new SpannableStringBuilder();
        SpannableStringBuilder descriptBuilderForEtc = new SpannableStringBuilder();

        // These record whether the primary value is already among the duplicated fields; if it is
        // not, the primary is added later as an unhighlighted header.
        boolean containPrimaryPhone = false;
        boolean containPrimaryEMail = false;
        for (AtomizedContactData contactData : fieldSet) {
            ContactType contactType = contactData.getContactType();
            duplicateContactTypes.add(contactType);

            // Name matches are counted in duplicateContactTypes but never printed.
            if (contactType == ContactType.TYPE_NAME) {
                continue;
            }

            String dataValue = contactData.getValue();
            SpannableStringBuilder descriptBuilder;
            if (contactType == ContactType.TYPE_PHONE) {
                descriptBuilder = descriptBuilderForPhone;
                if (containPrimaryPhone == false) {
                    // Once set, the flag stays true; the comparison uses the raw search value
                    // before formatting.
                    containPrimaryPhone = primaryPhoneValue.equals(dataValue);
                }
                dataValue = PhoneNumberFormatUtils.format(dataValue);

            } else if (contactType == ContactType.TYPE_EMAIL) {
                descriptBuilder = descriptBuilderForEMail;
                if (containPrimaryEMail == false) {
                    containPrimaryEMail = primaryEmailValue.equals(dataValue);
                }

            } else if (contactType == ContactType.TYPE_NAME_AND_PHONE) {
                // Removes the display name from the front of the combined key, so the rest can be
                // compared with the primary phone and formatted as a number.
                dataValue = StringUtils.removeStart(dataValue, contact.getDisplayName());

                descriptBuilder = descriptBuilderForPhone;
                if (containPrimaryPhone == false) {
                    containPrimaryPhone = primaryPhoneValue.equals(dataValue);
                }
                dataValue = PhoneNumberFormatUtils.format(dataValue);

            } else {
                descriptBuilder = descriptBuilderForEtc;
            }

            // A separator goes only between entries, so a group never starts with a line break.
            if (descriptBuilder.length() > 0) {
                descriptBuilder.append(CARRAGE_RETURN);
            }
            descriptBuilder.append(dataValue);
        }

        // A null header means the primary phone is already listed. Otherwise the formatted primary
        // is put first; for example, with duplicate 01012345678 and primary 0212345678 the group
        // reads as the primary, a line break, then the highlighted duplicate.
        formatDescriptionBuilder(descriptBuilderForPhone, containPrimaryPhone ? null
                : PhoneNumberFormatUtils.format(primaryPhoneValue));

        formatDescriptionBuilder(descriptBuilderForEMail, containPrimaryEMail ? null : primaryEmailValue);
        // Other types never get a header, so their whole group is highlighted.
        formatDescriptionBuilder(descriptBuilderForEtc, null);

        // The groups are joined into the phone builder in the order phone, email, other, with one
        // line break between non-empty groups. Spans already set on each group are carried over by
        // append.
        if (descriptBuilderForEMail.length() > 0) {
            if (descriptBuilderForPhone.length() > 0) {
                descriptBuilderForPhone.append(CARRAGE_RETURN);
            }
            descriptBuilderForPhone.append(descriptBuilderForEMail);
        }

        if (descriptBuilderForEtc.length() > 0) {
            if (descriptBuilderForPhone.length() > 0) {
                descriptBuilderForPhone.append(CARRAGE_RETURN);
            }
            descriptBuilderForPhone.append(descriptBuilderForEtc);
        }

        return descriptBuilderForPhone;
    }

    /**
     * Phone/Email 그룹인 경우, 대표 Phone/Email을 우선 배치한다.
     */
    private void formatDescriptionBuilder(SpannableStringBuilder stringBuilder, String header) {
        // The line break is inserted only when the group already has text below the header.
        if (header != null) {
            if (stringBuilder.length() > 0) {
                stringBuilder.insert(0, CARRAGE_RETURN);
            }
            stringBuilder.insert(0, header);
        }

        int endIndex = stringBuilder.length();
        // An empty group with no header gets no span.
        if (endIndex == 0) {
            return;
        }

        TextAppearanceSpan spanWhat = ContactsResources.getInstance().findHighlightTextAppearanceSpan();
        stringBuilder.setSpan(spanWhat, (header == null ? 0 : header.length()), endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public long getMainNodeId() {
        return mainNodeId;
    }

    /**
     * Lets a caller replace the main node chosen by the constructor.
     */
    public void setMainNodeId(long mainNode) {
        this.mainNodeId = mainNode;
    }

    public String getMainNodeName() {
        return mainNodeName;
    }

    public void setMainNodeName(String mainNodeName) {
        this.mainNodeName = mainNodeName;
    }

    /**
     * 클러스터 정보를 표시할 때 사용할 문구를 반환한다. phone인 경우, phone과 name+phone을 중복 표시하지 않는다. (둘 다 전화번호를
     * 기준으로 중복을 판별하기 때문이다)
     */
    public String getClusterDescription(Resources resources) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isPhoneTypeExist = false;
        for (ContactType contactType : duplicateContactTypes) {
            // Name+phone is skipped only if TYPE_PHONE was already met earlier in the sorted
            // iteration, since both match on the phone number. For example, {PHONE, EMAIL,
            // NAME_AND_PHONE} yields "Phone, Email".
            if (contactType == ContactType.TYPE_PHONE) {
                isPhoneTypeExist = true;

            } else if (contactType == ContactType.TYPE_NAME_AND_PHONE && isPhoneTypeExist) {
                continue;
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.append(FIELD_DELIMITER);
            }

            stringBuilder.append(getContactTypeName(resources, contactType));
        }

        // The joined type names fill the single format argument of tag_duplicated_data.
        return resources.getString(R.string.tag_duplicated_data, stringBuilder.toString());
    }

    private String getContactTypeName(Resources resources, ContactType contactType) {
        String string = "";
        switch (contactType) {
            case TYPE_PHONE:
                string = resources.getString(R.string.phone);
                break;
            case TYPE_EMAIL:
                string = resources.getString(R.string.email);
                break;
            case TYPE_NAVERID:
                string = resources.getString(R.string.naver_id);
                break;
            case TYPE_NAME:
                string = resources.getString(R.string.name);
                break;
            case TYPE_NAME_AND_PHONE:
                // The label is the name label, "+", then the phone label.
                string = resources.getString(R.string.name) + "+" + resources
                        .getString(R.string.phone);
                break;
            // Any other type yields an empty string, which the caller still joins with a
            // delimiter.
            default:
        }

        return string;
    }

    /**
     * Returns the list itself, not a copy; it is null if the cluster was empty.
     */
    public List<DuplicateNodeInfo> getChildNodes() {
        return childNodes;
    }

}
