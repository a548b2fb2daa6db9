/*
 * Holds the tutorial's progress as a static step shared across the process, and builds placeholder
 * contacts for it. The step lives only in memory. Completion is stored separately through
 * ContactsPreference, so the two are independent: setting FINISHED does not mark the tutorial
 * completed, and setTutorialCompleted does not move the step. The dummy-contact builders read
 * their strings through the application context and return new RawContactsModel objects on each
 * call.
 */
package com.nhn.android.contacts.ui.tutorial;

import android.content.Context;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialHelper {
    
    /**
     * Shared by every caller in the process and starts at PRIOR_TO_START. It is not saved, so it
     * holds PRIOR_TO_START again whenever the class is loaded in a new process.
     */
    public static TutorialStep currentStep = TutorialStep.PRIOR_TO_START;
    
    /**
     * Steps in declaration order. Within this class only PRIOR_TO_START has a meaning: it is the
     * one value for which isShowingTutorial reports false.
     */
    public static enum TutorialStep {
        
        PRIOR_TO_START,
        QUICK_CALL_CALLING,
        QUICK_CALL_CONTACT_DETAIL,
        QUICK_CALL_EDIT_MODE,
        QUICK_CALL_CLOSING_EDIT_MODE,
        DRAWER_SEND_AND_RECEIVE,
        FINISHED;
        
    }
    
    public static void setCurrentStep(TutorialStep currentStep) {
        TutorialHelper.currentStep = currentStep;
    }
    
    public static TutorialStep getCurrentStep() {
        return currentStep;
    }
    
    public static boolean isTutorialCompleted() {
        return ContactsPreference.getInstance().isTutorialCompleted();
    }
    
    public static void setTutorialCompleted() {
        ContactsPreference.getInstance().setTutorialCompleted();
    }
    
    /**
     * True for every step after PRIOR_TO_START, FINISHED included, so a caller must set the step
     * back to PRIOR_TO_START for this to return false.
     */
    public static boolean isShowingTutorial() {
        return getCurrentStep() != TutorialStep.PRIOR_TO_START;
    }
    
    public static RawContactsModel makeFirstDummyContact() {
        Context context = NaverContactsApplication.getContext();
        
        RawContactsModel dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name));
        dummyContact.setPhoneNumber(context.getString(R.string.tutorial_dummy_contact_phone_number));
        // Negative ids, running from -11 down to -18, keep each dummy distinct. This is the only
        // dummy given a phone number.
        dummyContact.setRawContactId(-11);
        dummyContact.setStarred(true);
        
        return dummyContact;
    }

    /**
     * Returns eight contacts: first the one from makeFirstDummyContact, then seven that have only
     * a name, with ids -12 to -18. The first three in the list are starred and the rest are not.
     */
    public static List<RawContactsModel> makeDummyContacts() {
        List<RawContactsModel> dummyContacts = new ArrayList<RawContactsModel>();
        
        RawContactsModel dummyContact = makeFirstDummyContact();
        dummyContacts.add(dummyContact);
        
        Context context = NaverContactsApplication.getContext();
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_2));
        dummyContact.setRawContactId(-12);
        dummyContact.setStarred(true);
        dummyContacts.add(dummyContact);
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_3));
        dummyContact.setRawContactId(-13);
        dummyContact.setStarred(true);
        dummyContacts.add(dummyContact);
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_4));
        dummyContact.setRawContactId(-14);
        dummyContacts.add(dummyContact);
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_5));
        dummyContact.setRawContactId(-15);
        dummyContacts.add(dummyContact);
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_6));
        dummyContact.setRawContactId(-16);
        dummyContacts.add(dummyContact);
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_7));
        dummyContact.setRawContactId(-17);
        dummyContacts.add(dummyContact);
        
        dummyContact = new RawContactsModel();
        dummyContact.setName(context.getString(R.string.tutorial_dummy_contact_name_8));
        dummyContact.setRawContactId(-18);
        dummyContacts.add(dummyContact);
        
        return dummyContacts;
    }
    
}
