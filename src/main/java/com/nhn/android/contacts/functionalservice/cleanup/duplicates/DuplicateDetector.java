package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * 중복 후보 연락처 클러스터를 생성한다.
 * 
 * 1. 주소록 연락처 정보를 하나의 리스트로 구성한다. 이때 중복 판별 기준으로 사용될 데이터 타입(전화번호, 이름+전화번호, 이메일, 네이버ID, 이름) 정보를
 * 키 값과 함께 저장한다. - 전화번호, 이메일, 네이버ID : 검색용 값 그대로 사용 - 이름+전화번호 : 이름+전화번호 형태로 합성 - 이름 : 소문자로 바꾸고 공백 제거
 * 2. 리스트를 순회하며, 앞서 등록된 필드 값이 현재 필드 값과 일치하면 두 컨택은 중복 관계로 판별되며, 중복 연락처 노드 간 쌍대 관계(Element Pair)를
 * 클러스터에 편입시킨다.
 */
public class DuplicateDetector {

    /**
     * Groups contacts that share a phone, email, Naver ID or name key into clusters of duplicate
     * candidates.
     */
    private final List<Contact> contactList;

    public DuplicateDetector(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public List<DuplicateClusterInfo> getDuplicateClusters() {
        // Clusters are always built in strict mode; only the count method lets the caller choose.
        List<AtomizedContactData> atomizedContactDataList = atomizeAllContactData(contactList, true);
        DuplicateClusterFactory duplicateClusterFactory = new DuplicateClusterFactory();
        boolean found = doClusteringFrom(duplicateClusterFactory, atomizedContactDataList);
        List<DuplicateClusterInfo> clusterInfoList = found ?
                duplicateClusterFactory.getClusterInfoList() : Collections.<DuplicateClusterInfo> emptyList();

        return clusterInfoList;
    }

    /**
     * 중복 클러스터 정보를 생성하지 않고, 중복 후보 연락처 카운트만 구한다.
     */
    public int getDuplicateCandidatesCount(boolean strictMode) {
        List<AtomizedContactData> atomizedContactDataList = atomizeAllContactData(contactList, strictMode);
        DuplicateClusterFactory duplicateClusterFactory = new DuplicateClusterFactory();
        boolean found = doClusteringFrom(duplicateClusterFactory, atomizedContactDataList);
        return found ? duplicateClusterFactory.getTotalNodeCount() : 0;
    }

    /**
     * 1) 컨택의 각 필드별 중복 판단 근거값인 키를 추출한다 (ex, 전화번호, 이메일, 이름 등)
     *
     * 2) 키 값과 타입 정보를 함께 가지도록 구성한다.
     */
    private List<AtomizedContactData> atomizeAllContactData(List<Contact> contactList, boolean strictMode) {
        List<AtomizedContactData> atomizedContactDataList = new ArrayList<AtomizedContactData>();
        for (Contact contact : contactList) {
            long targetContactId = contact.getContactId();
            List<Phone> phones = contact.getPhones();
            for (Phone phone : phones) {
                // In strict mode, mobile numbers match by number alone and other numbers only
                // together with the name; a contact with an empty name contributes no key for a
                // non-mobile number.
                if (strictMode) {
                    // 휴대폰 번호는 번호만으로 중복을 판별한다
                    if (PhoneNumberFormatUtils.isMobile(phone.getValue())) {
                        AtomizedContactData targetContactData = new AtomizedContactData(targetContactId,
                                AtomizedContactData.ContactType.TYPE_PHONE, phone.getSearchValue());
                        atomizedContactDataList.add(targetContactData);

                    } else {
                        // 휴대폰 번호가 아니면 이름과 번호가 모두 같은 경우만 중복으로 본다
                        String name = contact.getDisplayName();
                        if (StringUtils.isNotEmpty(name)) {
                            // Example: name "Kim Lee" and number "0212345678" give the key
                            // "kimlee0212345678".
                            String nameAndPhoneKey = StringUtils.deleteWhitespace(StringUtils.lowerCase(name)) + phone.getSearchValue();
                            AtomizedContactData targetContactData = new AtomizedContactData(targetContactId,
                                    AtomizedContactData.ContactType.TYPE_NAME_AND_PHONE, nameAndPhoneKey);
                            atomizedContactDataList.add(targetContactData);
                        }
                    }
                } else {
                    AtomizedContactData targetContactData = new AtomizedContactData(targetContactId,
                            AtomizedContactData.ContactType.TYPE_PHONE, phone.getSearchValue());
                    atomizedContactDataList.add(targetContactData);
                }
            }

            List<Email> emails = contact.getEmails();
            for (Email email : emails) {
                AtomizedContactData targetContactData = new AtomizedContactData(targetContactId,
                        AtomizedContactData.ContactType.TYPE_EMAIL, email.getSearchValue());
                atomizedContactDataList.add(targetContactData);
            }

            NaverId naverId = contact.getNaverId();
            if (naverId != null) {
                AtomizedContactData targetContactData = new AtomizedContactData(targetContactId,
                        AtomizedContactData.ContactType.TYPE_NAVERID, naverId.getSearchValue());
                atomizedContactDataList.add(targetContactData);
            }

            // Plain name keys are produced only in non-strict mode.
            if (strictMode == false) {
                String name = contact.getDisplayName();
                if (StringUtils.isNotEmpty(name)) {
                    String nameKey = StringUtils.deleteWhitespace(StringUtils.lowerCase(name));
                    AtomizedContactData targetContactData = new AtomizedContactData(targetContactId,
                            AtomizedContactData.ContactType.TYPE_NAME, nameKey);
                    atomizedContactDataList.add(targetContactData);
                }
            }
        }

        return atomizedContactDataList;
    }

    /**
     * 1) Phone, Email, Etc 타입별로 중복 필드를 가진 연락처를 그룹한다. 2) 필드 타입별로 따로 기준 데이터 집합을 관리한다 (중복 후보 전화번호가 이메일과 섞이는 경우를 막는다)
     * 3) 중복 관계는 element pair 단위로 클러스터에 편입시킨다.
     */
    private boolean doClusteringFrom(DuplicateClusterFactory duplicateClusterFactory, List<AtomizedContactData> atomizedContactDataList) {
        boolean found = false;
        // Each type class has its own seed set so that equal values of different classes never
        // match; names, name+phone and Naver IDs share one set, so their equality must also
        // compare type to stay separate.
        Set<AtomizedContactData> uniquePhoneContactDataSet = new HashSet<AtomizedContactData>();
        Set<AtomizedContactData> uniqueEmailContactDataSet = new HashSet<AtomizedContactData>();
        Set<AtomizedContactData> uniqueEtcContactDataSet = new HashSet<AtomizedContactData>();
        for (AtomizedContactData targetContactData : atomizedContactDataList) {
            long targetContactId = targetContactData.getRawContactId();
            Set<AtomizedContactData> uniqueContactDataSet;
            if (targetContactData.getContactType() == AtomizedContactData.ContactType.TYPE_PHONE) {
                uniqueContactDataSet = uniquePhoneContactDataSet;
            } else if (targetContactData.getContactType() == AtomizedContactData.ContactType.TYPE_EMAIL) {
                uniqueContactDataSet = uniqueEmailContactDataSet;
            } else {
                uniqueContactDataSet = uniqueEtcContactDataSet;
            }

            // The first field with a given value becomes the seed; each later equal field is
            // paired with that seed only, and clusters join transitively through those pairs.
            AtomizedContactData seedContactData = getDuplicateSeedContact(uniqueContactDataSet, targetContactData);
            if (seedContactData == null) {
                addSeedContact(uniqueContactDataSet, targetContactData);
            } else {
                // Equal fields from the same contact are ignored, so a contact is never paired
                // with itself.
                if (seedContactData.getRawContactId() != targetContactId) {
                    duplicateClusterFactory.accreteClustersWithElementPair(seedContactData, targetContactData);
                    if (!found) {
                        found = true;
                    }
                }
            }
        }

        return found;
    }

    /**
     * 집합에 현재 입력된 필드와 같은 값이 존재하는 경우, 먼저 등록되어 있던 해당 필드를 반환한다. 없으면 null을 반환한다.
     */
    private AtomizedContactData getDuplicateSeedContact(Set<AtomizedContactData> uniqueContactSet,
            AtomizedContactData currentContact) {
        AtomizedContactData duplicateContact = null;

        // The HashSet cannot return its stored element, so after contains succeeds a linear scan
        // finds it; this is O(n) per hit.
        if (uniqueContactSet.contains(currentContact)) {
            for (AtomizedContactData seedContact : uniqueContactSet) {
                if (seedContact.equals(currentContact)) {
                    duplicateContact = seedContact;
                    break;
                }
            }
        }

        return duplicateContact;
    }

    private boolean addSeedContact(Set<AtomizedContactData> uniqueContactSet, AtomizedContactData currentContact) {
        return uniqueContactSet.add(currentContact);
    }

    /**
     * 기준 컨택과 같은 값을 가진 필드가 있는 컨택을 탐색한다.
     */
    public List<Long> findDuplicateCandidatesFrom(long rawContactId) {
        List<AtomizedContactData> atomizedContactDataList = atomizeAllContactData(contactList, false);
        List<AtomizedContactData> referenceContactDataList = new ArrayList<AtomizedContactData>();
        for (AtomizedContactData atomizedContactData : atomizedContactDataList) {
            if (atomizedContactData.getRawContactId() == rawContactId) {
                referenceContactDataList.add(atomizedContactData);
            }
        }

        // 중복 후보 컨택 ID를 정렬된 상태로 모은다.
        TreeSet<Long> duplicateContactIdSet = new TreeSet<Long>();
        for (AtomizedContactData targetContactData : atomizedContactDataList) {
            long targetContactId = targetContactData.getRawContactId();
            if (targetContactId == rawContactId) {
                continue;
            }
            // IDs already found are skipped to avoid comparing their remaining fields again.
            if (duplicateContactIdSet.contains(targetContactId)) {
                continue;
            }

            for (AtomizedContactData referenceContactData : referenceContactDataList) {
                if (referenceContactData.equals(targetContactData)) {
                    duplicateContactIdSet.add(targetContactId);
                    break;
                }
            }
        }

        return new ArrayList<Long>(duplicateContactIdSet);
    }

}
