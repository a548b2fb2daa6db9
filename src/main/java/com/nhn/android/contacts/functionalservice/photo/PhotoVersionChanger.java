/*
 * Rewrites the stored version records for the raw contacts that own a list of photos. All reads
 * happen before any write, and deletion precedes the final replace.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersion;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersionDAO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * {@link ContactVersion}은 해당 RawContact의 version을 새로 만들어 교체하고,
 * {@link PhotoDataVersion}은 별도로 조회해서 기존 값을 지우고 교체한다.
 * </pre>
 */
public class PhotoVersionChanger {

    private final AndroidPhotoDAO androidPhotoDAO;
    private final AndroidContactDAO androidContactDAO;
    private final ContactVersionDAO contactVersionDAO;
    private final PhotoDataVersionDAO photoDataVersionDAO;

    public PhotoVersionChanger(AndroidPhotoDAO androidPhotoDAO) {
        this.androidPhotoDAO = androidPhotoDAO;
        androidContactDAO = new AndroidContactDAO();
        contactVersionDAO = new ContactVersionDAO();
        photoDataVersionDAO = new PhotoDataVersionDAO();
    }

    public void modifyVersion(List<Photo> photos) {
        // The Set drops repeats, so two photos of one raw contact yield a single id. The resulting
        // list follows the set's order, not the input order.
        Set<Long> rawContactIdSet = new HashSet<Long>();
        for (Photo each : photos) {
            rawContactIdSet.add(each.getRawContactId());
        }
        List<Long> uniqueRawContactIds = new ArrayList<Long>(rawContactIdSet);

        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(uniqueRawContactIds);
        // Read from the Android side before any version table is written, so the values reflect
        // photos already saved by the caller.
        List<PhotoDataVersion> photoDataVersions = androidPhotoDAO.selectPhotoDataVersions(uniqueRawContactIds);

        List<ContactVersion> contactVersions = new ArrayList<ContactVersion>();
        for (RawContact each : rawContacts) {
            contactVersions.add(ContactVersion.createNewContactVersion(each));
        }

        contactVersionDAO.bulkReplace(contactVersions);
        // Deleting by id before replacing means that any old rows for these raw contacts which the
        // new read did not return are gone afterward. Doing the replace first would let this
        // delete wipe the new rows.
        photoDataVersionDAO.bulkDeleteByRawContactIds(uniqueRawContactIds);
        photoDataVersionDAO.bulkReplace(photoDataVersions);
    }
}
