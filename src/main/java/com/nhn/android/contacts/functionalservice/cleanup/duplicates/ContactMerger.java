/*
 * Merges duplicate contacts into one target contact and writes the result through ContactBO.
 * mergeAndApplyToDb loads each target and its sources by raw contact id, calls merge, and hands
 * the merged detail to ContactBO along with a change-log id. That id is passed from one merge to
 * the next. merge gathers every source field and resolves each one against the target by its own
 * rule: first non-blank single value, starred if any is, deduplicated lists, joined notes, one
 * photo, and group memberships per option. It then writes the results back into the target object,
 * which it also returns.
 */
package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLink;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.photo.LocalPhotoLoader;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactMerger {

    private static final String LOG_TAG = "ContactMerger";

    private final ContactBO contactBO = new ContactBO();
    /**
     * Used only by reloadIfHighQualityPhoto, to swap a photo's bytes for the locally stored
     * high-quality version.
     */
    private final LocalPhotoLoader localPhotoLoader = new LocalPhotoLoader();

    /**
     * Keys are target raw contact ids and values are the raw contact ids merged into each. Targets
     * are processed in the map's key iteration order.
     */
    public void mergeAndApplyToDb(Map<Long, List<Long>> mergeTargets) {
        List<Long> mergedRawContactIds = new ArrayList<Long>();
        List<Long> deletedRawContactIds = new ArrayList<Long>();

        // Change-log id carried across iterations: each mergeContactsWithChangeLog call receives
        // the value the previous call returned, starting from 0. The two id lists are shared by
        // all calls.
        long id = 0;
        Set<Long> targetContactIds = mergeTargets.keySet();

        for (Long targetContactId : targetContactIds) {
            List<Long> sourceContactIds = mergeTargets.get(targetContactId);
            ContactDetail targetContact = findContactDetailWithoutGroups(targetContactId);

            // Skips just this entry. Targets after a missing one are still merged.
            if (targetContact == null) {
                continue;
            }

            List<ContactDetail> sourceContacts = contactBO.findContactDetailsByRawContactIds(sourceContactIds);
            // TARGET_PRIORITY leaves the target's group memberships as they are and ignores those
            // of the sources.
            ContactDetail mergedContact = merge(sourceContacts, targetContact, GroupMergeOption.TARGET_PRIORITY);
            id = contactBO.mergeContactsWithChangeLog(mergedContact, sourceContactIds, id,
                    mergedRawContactIds, deletedRawContactIds);
        }
    }

    private ContactDetail findContactDetailWithoutGroups(long rawContactId) {
        ContactDetail contactDetail = contactBO.findContactDetail(rawContactId);
        return contactDetail;
    }

    /**
     * Same as the four-argument form with withServerContactDetail false, so notes are joined and
     * photos may be reloaded from local high-quality files.
     */
    public ContactDetail merge(List<ContactDetail> sourceContacts, ContactDetail targetContact, GroupMergeOption groupMergeOption) {
        return merge(sourceContacts, targetContact, groupMergeOption, false);
    }

    /**
     * Mutates and returns targetContact. With an empty or null source list, or a null target, the
     * target comes back untouched. Source objects are changed too, since list items merged in from
     * sources get their primary flag cleared.
     */
    public ContactDetail merge(List<ContactDetail> sourceContacts, ContactDetail targetContact, GroupMergeOption groupMergeOption, boolean withServerContactDetail) {
        if (CollectionUtils.isEmpty(sourceContacts) || targetContact == null) {
            return targetContact;
        }

        List<StructuredName> sourceStructuredNames = new ArrayList<StructuredName>();
        List<NaverId> sourceNaverIds = new ArrayList<NaverId>();
        List<Note> sourceNotes = new ArrayList<Note>();
        List<Phone> sourcePhones = new ArrayList<Phone>();
        List<Email> sourceEmails = new ArrayList<Email>();
        List<Website> sourceWebsites = new ArrayList<Website>();
        List<StructuredPostal> sourceStructuredPostals = new ArrayList<StructuredPostal>();
        List<Organization> sourceOrganizations = new ArrayList<Organization>();
        List<Nickname> sourceNicknames = new ArrayList<Nickname>();
        List<InstantMessenger> sourceInstantMessengers = new ArrayList<InstantMessenger>();
        List<Event> sourceEvents = new ArrayList<Event>();
        List<GroupMembership> sourceGroupMemberships = new ArrayList<GroupMembership>();
        List<ScrapLink> sourceScrapLinks = new ArrayList<ScrapLink>();

        // Single-valued fields are collected only when present. The list getters are passed
        // straight to addAll, so each must return a non-null list.
        for (ContactDetail eachContact : sourceContacts) {
            StructuredName structuredName = eachContact.getStructuredName();
            if (structuredName != null) {
                sourceStructuredNames.add(structuredName);
            }

            NaverId naverId = eachContact.getNaverId();
            if (naverId != null) {
                sourceNaverIds.add(naverId);
            }

            Note note = eachContact.getNote();
            if (note != null) {
                sourceNotes.add(note);
            }

            ScrapLink scrapLink = eachContact.getScrapLink();
            if (scrapLink != null) {
                sourceScrapLinks.add(scrapLink);
            }

            sourcePhones.addAll(eachContact.getPhones());
            sourceEmails.addAll(eachContact.getEmails());
            sourceWebsites.addAll(eachContact.getWebsites());
            sourceStructuredPostals.addAll(eachContact.getStructuredPostals());
            sourceOrganizations.addAll(eachContact.getOrganizations());
            sourceNicknames.addAll(eachContact.getNicknames());
            sourceInstantMessengers.addAll(eachContact.getInstantMessengers());
            sourceEvents.addAll(eachContact.getEvents());
            sourceGroupMemberships.addAll(eachContact.getGroupMemberships());
        }

        // All merged values are computed before any setter runs, so every rule reads the target's
        // original fields.
        StructuredName mergedStructuredName = mergeStructuredNameField(targetContact.getStructuredName(), sourceStructuredNames);
        boolean mergedStarred = mergeStarredField(targetContact, sourceContacts);
        NaverId mergedNaverId = mergeNaverIdField(targetContact.getNaverId(), sourceNaverIds);
        ScrapLink mergedScrapLink = mergeScrapLinkField(targetContact.getScrapLink(), sourceScrapLinks);
        Note mergedNote = mergeNoteField(targetContact.getNote(), sourceNotes, withServerContactDetail);
        // The casts hold because each merged list contains only elements taken from lists of that
        // one type.
        List<Phone> mergedPhones = (List<Phone>) mergeUniqueContactData(targetContact.getPhones(), sourcePhones);
        List<Email> mergedEmails = (List<Email>) mergeUniqueContactData(targetContact.getEmails(), sourceEmails);
        List<Website> mergedWebsites = (List<Website>) mergeUniqueContactData(targetContact.getWebsites(), sourceWebsites);
        List<StructuredPostal> mergedStructuredPostals = (List<StructuredPostal>) mergeUniqueContactData(targetContact.getStructuredPostals(), sourceStructuredPostals);
        List<Organization> mergedOrganizations = (List<Organization>) mergeUniqueContactData(targetContact.getOrganizations(), sourceOrganizations);
        List<Nickname> mergedNicknames = (List<Nickname>) mergeUniqueContactData(targetContact.getNicknames(), sourceNicknames);
        List<InstantMessenger> mergedInstantMessengers = (List<InstantMessenger>) mergeUniqueContactData(targetContact.getInstantMessengers(), sourceInstantMessengers);
        List<Event> mergedEvents = (List<Event>) mergeUniqueContactData(targetContact.getEvents(), sourceEvents);
        List<Photo> mergedPhotos = mergePhotoField(targetContact, sourceContacts, withServerContactDetail);
        List<GroupMembership> mergedGroupMemberships = mergeGroupMemberships(sourceGroupMemberships, targetContact.getGroupMemberships(), groupMergeOption);

        targetContact.setStructuredName(mergedStructuredName);
        targetContact.setNaverId(mergedNaverId);
        targetContact.setNote(mergedNote);
        targetContact.setPhones(mergedPhones);
        targetContact.setEmails(mergedEmails);
        targetContact.setWebsites(mergedWebsites);
        targetContact.setStructuredPostals(mergedStructuredPostals);
        targetContact.setOrganizations(mergedOrganizations);
        targetContact.setNicknames(mergedNicknames);
        targetContact.setInstantMessengers(mergedInstantMessengers);
        targetContact.setEvents(mergedEvents);
        targetContact.setGroupMemberships(mergedGroupMemberships);
        targetContact.setScrapLink(mergedScrapLink);
        targetContact.setStarred(mergedStarred);
        targetContact.setPhotos(mergedPhotos);

        return targetContact;
    }

    /**
     * The target's name wins when its display name is not blank; otherwise the first source name
     * with a non-blank display name is taken. If none qualifies, the result is null, even when the
     * target had a name object whose display name was blank.
     */
    private StructuredName mergeStructuredNameField(StructuredName targetStructuredName, List<StructuredName> structuredNamesToCopy) {
        StructuredName result = null;
        if (targetStructuredName != null && StringUtils.isNotBlank(targetStructuredName.getDislayName())) {
            result = targetStructuredName;
            return result;
        }

        for (StructuredName each : structuredNamesToCopy) {
            if (each != null && StringUtils.isNotBlank(each.getDislayName())) {
                result = each;
                break;
            }
        }

        return result;
    }

    /**
     * TARGET_PRIORITY returns the target list unchanged. SOURCES_PRIORITY keeps only the
     * deduplicated source memberships and drops the target's. Any other value, including null,
     * returns the deduplicated union with target entries first.
     */
    public List<GroupMembership> mergeGroupMemberships(List<GroupMembership> sourceGroupMemberships,
                                                       List<GroupMembership> targetGroupMemberships,
                                                       GroupMergeOption groupMergeOption) {
        GroupMergeOption targetPriority = GroupMergeOption.TARGET_PRIORITY;
        if (!(targetPriority == groupMergeOption)) {
            if (GroupMergeOption.SOURCES_PRIORITY == groupMergeOption) {
                // An empty target list makes mergeUniqueContactData deduplicate the source
                // memberships alone.
                List<GroupMembership> dummyGroupMemberships = Collections.emptyList();
                targetGroupMemberships = (List<GroupMembership>) mergeUniqueContactData(dummyGroupMemberships, sourceGroupMemberships);
            } else {
                targetGroupMemberships = (List<GroupMembership>) mergeUniqueContactData(targetGroupMemberships, sourceGroupMemberships);
            }
        }

        return targetGroupMemberships;
    }

    /**
     * Starred if the target or any source is starred.
     */
    private boolean mergeStarredField(ContactDetail targetContact, List<ContactDetail> contactsToCopy) {
        if (targetContact.isStarred()) {
            return true;
        }

        for (ContactDetail eachContact : contactsToCopy) {
            if (eachContact.isStarred()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns at most one photo on the server path. On the local path it returns either the
     * target's own list, reordered, or a new list holding at most one source photo.
     */
    private List<Photo> mergePhotoField(ContactDetail targetContact,
                                        List<ContactDetail> contactsToCopy,
                                        boolean withServerContactDetail) {
        List<Photo> targetPhotos = targetContact.getPhotos();

        List<Photo> result;
        // Server path: keep the target's first photo if it is available, else take the first
        // available photo of the earliest source that has one. The check at the top of the outer
        // loop stops the scan once a photo is available. If nothing is available, the target's
        // first photo is still kept, available or not.
        if (withServerContactDetail) {
            Photo photo = null;
            if (CollectionUtils.isNotEmpty(targetPhotos)) {
                photo = targetPhotos.get(0);
            }

            for (ContactDetail each : contactsToCopy) {
                if (Photo.isAvailable(photo)) {
                    break;
                }

                List<Photo> photos = each.getPhotos();
                for (Photo eachPhoto : photos) {
                    if (Photo.isAvailable(eachPhoto)) {
                        photo = eachPhoto;
                        break;
                    }
                }
            }

            result = new ArrayList<Photo>();
            if (photo != null) {
                result.add(photo);
            }

            return result;
        }

        // The target's first photo is reloaded and moved to the end of the list, changing the
        // target's own list in place. For example, [A, B] becomes [B, A'].
        if (CollectionUtils.isNotEmpty(targetPhotos)) {
            Photo photo = targetPhotos.get(0);
            Photo newPhoto = reloadIfHighQualityPhoto(photo);
            targetPhotos.remove(0);
            targetPhotos.add(newPhoto);
            result = targetPhotos;
        } else {
            Photo photoToCopy = null;

            // The break leaves only the inner loop, so the outer loop keeps going and later
            // sources overwrite earlier picks. With sources holding p1 and p2 in that order, p2 is
            // copied.
            for (ContactDetail eachContact : contactsToCopy) {
                List<Photo> eachPhotos = eachContact.getPhotos();
                for (Photo photo : eachPhotos) {
                    if (photo != null) {
                        photoToCopy = photo;
                        break;
                    }
                }
            }

            if (photoToCopy == null) {
                result = new ArrayList<Photo>();
            } else {
                photoToCopy = reloadIfHighQualityPhoto(photoToCopy);
                result = new ArrayList<Photo>();
                result.add(photoToCopy);
            }
        }

        return result;
    }

    /**
     * Returns null for null. When the loader reports a high-quality file and opens it, the bytes
     * are read and the stream is closed in any case. A new Photo is then returned with the same
     * id, raw contact id, server URLs and file id but the new blob. A null stream, no high-quality
     * file, or a logged IOException falls back to the given photo.
     */
    private Photo reloadIfHighQualityPhoto(Photo photo) {
        Photo resultPhoto;
        if (photo == null) {
            resultPhoto = null;
        } else {
            long photoRawContactId = photo.getRawContactId();
            try {
                if (localPhotoLoader.hasHighQualityPhoto(photoRawContactId)) {
                    FileInputStream inputStream = localPhotoLoader.loadHighQualityPhoto(photoRawContactId);
                    if (inputStream != null) {
                        byte[] blob;
                        try {
                            blob = IOUtils.toByteArray(inputStream);
                        } finally {
                            IOUtils.closeQuietly(inputStream);
                        }
                        return new Photo(photo.getId(), photo.getRawContactId(), photo.getServerOriginalPhotoUrl(),
                                photo.getServerThumbnailPhotoUrl(), photo.getPhotoFileId(), blob);
                    }
                }
            } catch (IOException e) {
                NLog.error(LOG_TAG, "high quality photo IO error", e);
            }

            resultPhoto = photo;
        }

        return resultPhoto;
    }

    /**
     * overwrite is the withServerContactDetail flag. When it is true, the target note is kept as
     * it is and source notes are ignored.
     */
    private Note mergeNoteField(Note targetNote, List<Note> notesToCopy, boolean overwrite) {
        Note result = targetNote;
        if (!overwrite) {
            List<Note> fromNotes = new ArrayList<Note>();
            if (targetNote != null) {
                fromNotes.add(targetNote);
            }
            // The target note comes first, then the sources, deduplicated by compare key. The
            // result takes its id and raw contact id from the first surviving note, which is the
            // target's whenever the target survives deduplication.
            List<Note> mergedNotes = (List<Note>) mergeUniqueContactData(fromNotes, notesToCopy);
            String appendedNoteValue = appendNoteValue(mergedNotes);
            // No notes left, or only blank values, gives null rather than an empty note.
            if (CollectionUtils.isEmpty(mergedNotes) || StringUtils.isBlank(appendedNoteValue)) {
                result = null;
            } else {
                result = new Note(mergedNotes.get(0).getId(), mergedNotes.get(0).getRawContactId(), appendedNoteValue);
            }
        }
        return result;
    }

    /**
     * Joins non-blank values, putting a newline only between parts. For example, x, a blank value
     * and y give x and y separated by one newline.
     */
    private String appendNoteValue(List<Note> merged) {
        StringBuilder result = new StringBuilder();
        for (Note each : merged) {
            String eachValue = each.getValue();
            if (each != null && StringUtils.isNotBlank(eachValue)) {
                if (StringUtils.isNotEmpty(result)) {
                    result.append('\n');
                }
                result.append(eachValue);
            }
        }
        return result.toString();
    }

    /**
     * Same rule as the name: a non-blank target value wins, else the first non-blank source, else
     * null.
     */
    private NaverId mergeNaverIdField(NaverId targetNaverId, List<NaverId> naverIdsToCopy) {
        NaverId result = null;

        if (targetNaverId != null && StringUtils.isNotBlank(targetNaverId.getValue())) {
            result = targetNaverId;
            return result;
        }

        for (NaverId each : naverIdsToCopy) {
            if (each != null && StringUtils.isNotBlank(each.getValue())) {
                result = each;
                break;
            }
        }

        return result;
    }

    /**
     * Like the id rule but using isNotEmpty, so content made only of whitespace still counts as
     * present.
     */
    private ScrapLink mergeScrapLinkField(ScrapLink targetScrapLink, List<ScrapLink> scrapLinksToCopy) {
        ScrapLink result = null;

        if (targetScrapLink != null && StringUtils.isNotEmpty(targetScrapLink.getContent())) {
            result = targetScrapLink;
            return result;
        }

        for (ScrapLink each : scrapLinksToCopy) {
            if (each != null && StringUtils.isNotEmpty(each.getContent())) {
                result = each;
                break;
            }
        }

        return result;
    }

    /**
     * Target items come first and keep their primary flags. Sources follow with primary cleared,
     * so on a key clash the target's item is the one kept.
     */
    private List<? extends AbstractContactData> mergeUniqueContactData(List<? extends AbstractContactData> targetDataList,
                                                                       List<? extends AbstractContactData> sourceDataList) {
        List<AbstractContactData> mergeList = createMergeList(targetDataList, sourceDataList);
        return removeDuplicate(mergeList);
    }

    private List<AbstractContactData> createMergeList(List<? extends AbstractContactData> targetDataList,
                                                      List<? extends AbstractContactData> sourceDataList) {
        // Copies into a new list so the target's own list is not changed. The source items,
        // though, are modified by setPrimary even when deduplication later drops them.
        List<AbstractContactData> mergeList = new ArrayList<AbstractContactData>(targetDataList);
        for (AbstractContactData each : sourceDataList) {
            each.setPrimary(false);
            mergeList.add(each);
        }
        return mergeList;
    }

    /**
     * Keeps the first item for each compare key in encounter order and drops items whose key is
     * blank, target items included. Keys k1, k2, k1 and a blank key give the first k1 item, then
     * the k2 item.
     */
    private List<AbstractContactData> removeDuplicate(List<AbstractContactData> dataList) {
        Map<String, AbstractContactData> result = new LinkedHashMap<String, AbstractContactData>();

        for (AbstractContactData each : dataList) {
            String key = createCompareKey(each);
            if (!StringUtils.isBlank(key) && !result.containsKey(key)) {
                result.put(key, each);
            }
        }

        return new ArrayList<AbstractContactData>(result.values());
    }


    private String createCompareKey(AbstractContactData abstractContactData) {
        return CompareKeyGenerator.createCompareKey(abstractContactData);
    }

}
