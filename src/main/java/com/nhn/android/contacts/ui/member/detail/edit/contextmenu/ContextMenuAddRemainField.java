/*
 * Builds the add-field menu for the contact edit screen, offering an entry only for sections the
 * SectionManager does not yet hold. On every beforeShow, one of two decide methods sorts the entry
 * rows into necessaryFields (to show) and unnecessaryFields (to hide). The hide, show,
 * empty-message and last-row background steps then read those lists in that order, so they depend
 * on the decide step running first. The layout and the set of rows considered both follow
 * ContactsType.isShareDetail(), and isForMyProfile removes some rows from the plain layout.
 */
package com.nhn.android.contacts.ui.member.detail.edit.contextmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.SectionManager;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuAddRemainField extends BaseContextMenuDialog {

    /**
     * Each *Exist method below is true when the matching getter here returns non-null, meaning
     * that section is already on the contact and its add entry is hidden.
     */
    private final SectionManager sectionManager;

    /**
     * Rows to hide and rows to show, filled in menu order by the decide methods; the order of
     * necessaryFields decides which shown row counts as the last one.
     */
    private final List<ViewGroup> unnecessaryFields;
    private final List<ViewGroup> necessaryFields;
    /**
     * When true, the plain layout also hides the Naver ID, group and memo rows, even if those
     * sections are absent.
     */
    private final boolean isForMyProfile;

    public boolean phoneExist() {
        return sectionManager.getPhoneSection() != null;
    }

    public boolean naverIdExist() {
        return sectionManager.getNaverIdSection() != null;
    }

    public boolean emailExist() {
        return sectionManager.getEmailSection() != null;
    }

    public boolean eventExist() {
        return sectionManager.getEventSection() != null;
    }

    public boolean messengerExist() {
        return sectionManager.getMessengerSection() != null;
    }

    public boolean organizationExist() {
        return sectionManager.getOrganizationSection() != null;
    }

    public boolean groupExist() {
        return sectionManager.getGroupSection() != null;
    }

    public boolean addressExist() {
        return sectionManager.getAddressSection() != null;
    }

    public boolean websiteExist() {
        return sectionManager.getWebsiteSection() != null;
    }

    public boolean memoExist() {
        return sectionManager.getMemoSection() != null;
    }
    
    public boolean contactImageExist(){
        return sectionManager.getPictureSection() != null;
    }

    public ContextMenuAddRemainField(Activity context, SectionManager sectionManager, boolean isForMyProfile) {
        super(context);
        this.sectionManager = sectionManager;
        // Both lists start empty and stay empty until beforeShow runs, so no row visibility
        // changes before the first show.
        this.unnecessaryFields = new ArrayList<ViewGroup>();
        this.necessaryFields = new ArrayList<ViewGroup>();
        this.isForMyProfile = isForMyProfile;

    }

    @Override
    protected int getLayout() {

        // The share layout is paired with decideWhichFieldsHaveToDisplayForWorksShare, which also
        // looks up the messenger and contact image rows that the plain decide method never
        // touches.
        return ContactsType.isShareDetail() ? R.layout.add_type_context_menu_for_share_contact
                : R.layout.add_type_context_menu;
    }

    @Override
    protected void beforeShow() {

        // Same check as getLayout, so the decide method always matches the layout that was
        // inflated.
        if (ContactsType.isShareDetail()) {
            decideWhichFieldsHaveToDisplayForWorksShare();

        } else {
            decideWhichFieldsHaveToDisplay();
        }

        // The lists must be filled before this step, and the last two steps read the same
        // necessaryFields, so reordering these calls shows stale rows or a wrong bottom
        // background.
        hideUnnecessaryFields();

        showNecessaryFields();

        showDefaultMsgView();

        changeBackgroundOfLastFieldDisplayed();

    }

    private void decideWhichFieldsHaveToDisplay() {

        // Cleared because beforeShow runs for each show; without this, rows from an earlier show
        // would pile up and one row could end up in both lists.
        unnecessaryFields.clear();
        necessaryFields.clear();
        ViewGroup field = (ViewGroup)findViewById(R.id.add_type_phone);
        if (phoneExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        // 네이버 아이디도 특정 상황에서만 노출
        field = (ViewGroup)findViewById(R.id.add_type_naver_id);
        // Naver ID is hidden if the section exists, if this is my profile, or if
        // ServiceEnvironment.isWorksFamily() is true; it is offered only when all three are false.
        if (naverIdExist() || isForMyProfile || ServiceEnvironment.isWorksFamily()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_email);
        if (emailExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_event);
        if (eventExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_company);
        if (organizationExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_group);
        // Group and memo rows are never offered for my profile, whatever the sections hold.
        if (groupExist() || isForMyProfile) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_address);
        if (addressExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_website);
        if (websiteExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_memo);
        if (memoExist() || isForMyProfile) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

    }
    
    /**
     * Share variant: it has no Naver ID row and no profile or works-family checks, but adds
     * messenger and contact image rows. It adds rows in its own order, for example group before
     * event, which changes which shown row is last.
     */
    private void decideWhichFieldsHaveToDisplayForWorksShare() {
        
        unnecessaryFields.clear();
        necessaryFields.clear();
        ViewGroup field = (ViewGroup)findViewById(R.id.add_type_phone);
        if (phoneExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_email);
        if (emailExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_company);
        if (organizationExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_address);
        if (addressExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_website);
        if (websiteExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }
        
        field = (ViewGroup)findViewById(R.id.add_type_group);
        if (groupExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }

        field = (ViewGroup)findViewById(R.id.add_type_event);
        if (eventExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }
        
        field = (ViewGroup)findViewById(R.id.add_type_messenger);
        if (messengerExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }
        
        field = (ViewGroup)findViewById(R.id.add_type_memo);
        if (memoExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }
        
        field = (ViewGroup)findViewById(R.id.add_type_contact_image);
        if (contactImageExist()) {
            unnecessaryFields.add(field);
        } else {
            necessaryFields.add(field);
        }
    }

    private boolean hasNoFieldToDisplay() {
        // An empty list means every entry is hidden; showDefaultMsgView uses this to decide on the
        // message.
        return CollectionUtils.isEmpty(necessaryFields);
    }

    private void changeBackgroundOfLastFieldDisplayed() {

        // Needed because size() - 1 would be -1 on an empty list and get would throw.
        if (CollectionUtils.isEmpty(necessaryFields)) {
            return;
        }

        int sizeOfList = necessaryFields.size();
        // Example: with phone, email and memo offered in that order, memo's button gets the bottom
        // background and the other two get the middle one. A reference comparison is enough
        // because each row view is added only once.
        ViewGroup lastField = necessaryFields.get(sizeOfList - 1);
        for (ViewGroup field : necessaryFields) {
            // Only the child at index 1 is restyled, and only when it is a Button; rows whose
            // second child is some other view keep their background.
            View elem = field.getChildAt(1);
            if (elem instanceof Button) {
                if (lastField == field) {
                    elem.setBackgroundDrawable(getContext().getResources()
                            .getDrawable(R.drawable.selector_context_menu_bottom_item_bkgrnd_grey));
                } else {
                    elem.setBackgroundDrawable(getContext().getResources().getDrawable(
                            R.drawable.selector_context_menu_item_bkgrnd_grey));
                }
            }
        }
    }

    private void showDefaultMsgView() {
        View messageView = findViewById(R.id.add_type_no_more);
        // The no-more message appears only when no row is offered, so the menu never opens blank.
        if (hasNoFieldToDisplay()) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    private void hideUnnecessaryFields() {
        for (ViewGroup field : unnecessaryFields) {
            field.setVisibility(View.GONE);
        }
    }

    private void showNecessaryFields() {
        for (ViewGroup field : necessaryFields) {
            field.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerEventListener() {
        ContactsType currentType = ContactsType.getCurrentType();

        // Every button id is wired on each call, whether or not beforeShow later shows its row.
        setClickListener(R.id.add_type_phone_button);
        setClickListener(R.id.add_type_naver_id_button);
        setClickListener(R.id.add_type_email_button);
        setClickListener(R.id.add_type_event_button);
        setClickListener(R.id.add_type_messenger_button);
        setClickListener(R.id.add_type_company_button);
        setClickListener(R.id.add_type_group_button);
        setClickListener(R.id.add_type_address_button);
        setClickListener(R.id.add_type_website_button);
        setClickListener(R.id.add_type_contact_image_button);

        // The memo button gets no listener when ContactsType.getCurrentType() is PROFILE.
        if (currentType != ContactsType.PROFILE) {
            setClickListener(R.id.add_type_memo_button);
        }
    }
}
