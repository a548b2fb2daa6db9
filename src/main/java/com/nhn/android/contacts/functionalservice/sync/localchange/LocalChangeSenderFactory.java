/*
 * Picks the object that sends one kind of recorded local change to the server, based on its
 * LocalChangeType. getLocalChangeSender first sorts the type into the profile, contact, group or
 * trash family using LocalChangeType's predicates. It then hands off to a finder for that family,
 * which matches the exact constant and builds a new sender. No state is kept between calls. Any
 * value that no family or finder accepts, null included, ends in IllegalArgumentException.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactCopySender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactCreateSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactDeleteSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactDuplicateSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactExcludeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactGroupMappingSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactModifySender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactMoveSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.contact.LocalContactStarredSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.group.LocalGroupCreateSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.group.LocalGroupDeleteSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.group.LocalGroupExcludeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.group.LocalGroupModifyForAddSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.group.LocalGroupModifyForDeleteSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.group.LocalGroupModifySender;
import com.nhn.android.contacts.functionalservice.sync.localchange.profile.LocalProfileModifySender;
import com.nhn.android.contacts.functionalservice.sync.localchange.trash.LocalTrashDeleteSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.trash.LocalTrashRestoreSender;
import com.nhn.android.contacts.support.log.NLog;

public class LocalChangeSenderFactory {

    /**
     * The four family predicates cover disjoint sets of constants, so the order of these checks
     * does not change which finder runs. A value outside every family, such as null, is logged
     * through NLog with its text (for example "localChangeType : null") before the exception is
     * thrown.
     */
    public static LocalChangeSender getLocalChangeSender(LocalChangeType localChangeType) {
        LocalChangeSender sender;
        if (LocalChangeType.isContactType(localChangeType)) {
            sender = findContactSender(localChangeType);
        } else if (LocalChangeType.isGroupType(localChangeType)) {
            sender = findGroupSender(localChangeType);
        } else if (LocalChangeType.isProfileType(localChangeType)) {
            sender = findProfileSender(localChangeType);
        } else if (LocalChangeType.isTrashType(localChangeType)) {
            sender = findTrashSender(localChangeType);
        } else {
            NLog.errorWithNelo(LocalChangeSenderFactory.class, "localChangeType : " + localChangeType);
            throw new IllegalArgumentException();
        }
        return sender;
    }

    /**
     * PROFILE_CHANGE is the only constant isProfileType accepts, so this else branch is reached
     * only if the two checks drift apart.
     */
    private static LocalChangeSender findProfileSender(LocalChangeType localChangeType) {
        LocalChangeSender sender;
        if (LocalChangeType.PROFILE_CHANGE == localChangeType) {
            sender = new LocalProfileModifySender();
        } else {
            throw new IllegalArgumentException();
        }
        return sender;
    }

    /**
     * The sender is built with no arguments, so the change type is not passed to it here. Paired
     * types share one class: CONTACTS_DELETE and CONTACTS_DELETE_USELESS both get
     * LocalContactDeleteSender, starred and unstarred share LocalContactStarredSender, and the two
     * merge types share LocalContactDuplicateSender.
     */
    private static LocalChangeSender findContactSender(LocalChangeType localChangeType) {
        LocalChangeSender sender;
        if (LocalChangeType.CONTACTS_MODIFY == localChangeType) {
            sender = new LocalContactModifySender();

        } else if (LocalChangeType.CONTACTS_MODIFY_WITH_PHOTO == localChangeType) {
            sender = new LocalContactModifySender();

        } else if (LocalChangeType.CONTACTS_ADD == localChangeType) {
            sender = new LocalContactCreateSender();

        } else if (LocalChangeType.CONTACTS_DELETE == localChangeType || LocalChangeType.CONTACTS_DELETE_USELESS == localChangeType) {
            sender = new LocalContactDeleteSender();

        } else if (LocalChangeType.CONTACTS_MOVES == localChangeType) {
            sender = new LocalContactMoveSender();

        } else if (LocalChangeType.CONTACTS_COPIES == localChangeType) {
            sender = new LocalContactCopySender();

        } else if (LocalChangeType.CONTACTS_EXCLUDES == localChangeType) {
            sender = new LocalContactExcludeSender();

        } else if (LocalChangeType.CONTACTS_STARRED == localChangeType || LocalChangeType.CONTACTS_UNSTARRED == localChangeType) {
            sender = new LocalContactStarredSender();

        } else if (LocalChangeType.CONTACTS_DUPLICATE_MERGE == localChangeType || LocalChangeType.CONTACTS_MERGE == localChangeType) {
            sender = new LocalContactDuplicateSender();

        } else if (LocalChangeType.CONTACTS_GROUP_MAPPING == localChangeType) {
            sender = new LocalContactGroupMappingSender();

        } else {
            throw new IllegalArgumentException();
        }
        return sender;
    }

    /**
     * Each of the six group types has its own sender class. GROUP_MODIFY_ADD and
     * GROUP_MODIFY_DELETE do not reuse the GROUP_MODIFY sender.
     */
    private static LocalChangeSender findGroupSender(LocalChangeType localChangeType) {
        LocalChangeSender sender;
        if (LocalChangeType.GROUP_MODIFY == localChangeType) {
            sender = new LocalGroupModifySender();
        } else if (LocalChangeType.GROUP_ADD == localChangeType) {
            sender = new LocalGroupCreateSender();
        } else if (LocalChangeType.GROUP_DELETE == localChangeType) {
            sender = new LocalGroupDeleteSender();
        } else if (LocalChangeType.GROUP_MODIFY_ADD == localChangeType) {
            sender = new LocalGroupModifyForAddSender();
        } else if (LocalChangeType.GROUP_MODIFY_DELETE == localChangeType) {
            sender = new LocalGroupModifyForDeleteSender();
        } else if (LocalChangeType.GROUP_EXCLUDE == localChangeType) {
            sender = new LocalGroupExcludeSender();
        } else {
            throw new IllegalArgumentException();
        }
        return sender;
    }

    /**
     * The trash family holds only TRASH_DELETE and TRASH_RESTORE, and each maps to its own sender.
     */
    private static LocalChangeSender findTrashSender(LocalChangeType localChangeType) {
        LocalChangeSender sender;
        if (LocalChangeType.TRASH_DELETE == localChangeType) {
            sender = new LocalTrashDeleteSender();
        } else if (LocalChangeType.TRASH_RESTORE == localChangeType) {
            sender = new LocalTrashRestoreSender();
        } else {
            throw new IllegalArgumentException();
        }
        return sender;
    }
}
