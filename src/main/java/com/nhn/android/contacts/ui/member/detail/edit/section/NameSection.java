/*
 * Shows and edits a contact's structured name and nickname in two view groups: a read-only one and
 * one with input fields. changeMode switches between them with a fade-in. The constructor only
 * looks up views and stores the given data. setSection, or resetSection, which first blanks every
 * field, fills both groups from that data. getName and getNicknames read the edit fields back at
 * call time, merging the typed family and given names into the name parts kept from the original
 * StructuredName.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.NicknameTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.StructuredNameTextWatcher;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/*
 * 이름, 닉네임 처리.
 * */
public class NameSection {

    protected final BaseEditContactActivity activity;

    /**
     * Name the section was built or last reset with. Its untyped parts are carried into getName's
     * result, and its raw contact id is used for nicknames.
     */
    private StructuredName name;
    private List<Nickname> nicknames;
    /**
     * Shown as-is in the detail name label; it is never derived from name here.
     */
    private String formattedName;

    private final ViewGroup detailControl;
    private final ViewGroup editControl;

    private final TextView detailNameLabel;
    private final TextView detailNicknameLabel;

    private final AutoCompleteTextView editFirstnameLabel;
    private final AutoCompleteTextView editLastnameLabel;
    private final EditText editNicknameLabel;

    private final Animation in;

    private static final int ANI_ADD = R.anim.fast_fade_in;

    /**
     * Builds a new object from the current field text on each call, so it reflects unsaved edits.
     * Returns null when both name fields are blank.
     */
    public StructuredName getName() {
        return extractName();
    }

    /**
     * Returns a fresh list on each call, holding at most one nickname taken from the edit field.
     */
    public List<Nickname> getNicknames() {
        return extracNicknames();
    }

    public NameSection(BaseEditContactActivity activity, String formattedName, StructuredName name, List<Nickname> nicknames) {
        this.activity = activity;
        this.name = name;
        this.nicknames = nicknames;
        this.formattedName = formattedName;

        this.detailControl = (ViewGroup) activity.findViewById(R.id.name_section_detail);
        this.editControl = (ViewGroup) activity.findViewById(R.id.name_section_edit);

        this.detailNameLabel = (TextView) activity.findViewById(R.id.name_label);
        this.detailNicknameLabel = (TextView) activity.findViewById(R.id.nickname_label);

        this.editFirstnameLabel = (AutoCompleteTextView) activity.findViewById(R.id.autocomplete_textview_firstname);
        this.editLastnameLabel = (AutoCompleteTextView) activity.findViewById(R.id.autocomplete_textview_lastname);
        this.editNicknameLabel = (EditText) activity.findViewById(R.id.edit_nickname);

        setSoftwareKeyboardActionListener();

        in = AnimationUtils.loadAnimation(activity, R.anim.fast_fade_in);
    }

    private void setSoftwareKeyboardActionListener() {
        EditActionListener softwareKeyboardActionListener = new EditActionListener();

        editLastnameLabel.setOnEditorActionListener(softwareKeyboardActionListener);
        editFirstnameLabel.setOnEditorActionListener(softwareKeyboardActionListener);
    }

    public void setSection() {
        setDetailElements();
        setEditElements();
    }

    private void setDetailElements() {
        setDetailName();
        setDetailNickname();
    }

    private void setDetailName() {
        detailNameLabel.setText(formattedName);
        detailNameLabel.setSelected(true);
    }

    /**
     * Only the first nickname is shown. The label is hidden entirely when isNotEmpty reports none,
     * so no empty line takes space.
     */
    private void setDetailNickname() {

        if (CollectionUtils.isNotEmpty(nicknames)) {
            detailNicknameLabel.setText(nicknames.get(0).getValue());
            detailNicknameLabel.setVisibility(View.VISIBLE);
            detailNicknameLabel.setSelected(true);
        }
        else {
            detailNicknameLabel.setVisibility(View.GONE);
        }
    }

    /**
     * mode must not be null, since equals is called on it. A mode other than DETAIL or EDIT
     * changes nothing. Each switch hides one group before showing and animating the other.
     */
    public void changeMode(Section.Mode mode) {

        if (mode.equals(Section.Mode.DETAIL)) {
            editControl.setVisibility(View.GONE);
            detailControl.setVisibility(View.VISIBLE);
            detailControl.startAnimation(in);
        }
        else if (mode.equals(Section.Mode.EDIT)) {
            detailControl.setVisibility(View.GONE);
            editControl.setVisibility(View.VISIBLE);
            editControl.startAnimation(in);
        }
    }

    /**
     * Each call adds new text watchers to the three fields without removing earlier ones, so every
     * resetSection puts another set on top of those already present.
     */
    protected void setEditElements() {
        setEditLastName();
        setEditFirstName();
        setEditNickName();
    }

    /**
     * When name is null the field keeps its current text, which after clearSection is the empty
     * string.
     */
    private void setEditFirstName() {
        if(this.name != null) {
            editFirstnameLabel.setText(this.name.getGivenName());
        }
        setNameListeners(editFirstnameLabel);
        addLengthTextWathcer(editFirstnameLabel);
    }

    private void setEditLastName() {
        if(this.name != null) {
            editLastnameLabel.setText(this.name.getFamilyName());
        }
        setNameListeners(editLastnameLabel);
        addLengthTextWathcer(editLastnameLabel);
    }

    private void setNameListeners(final AutoCompleteTextView nameEditText) {
        nameEditText.addTextChangedListener(new StructuredNameTextWatcher(activity, nameEditText));
    }



    private void addLengthTextWathcer(final EditText nameEditText) {
        final InputLengthTextWatcher lengthTextWatcher = new InputLengthTextWatcher(activity, FieldType.NAME);
        nameEditText.addTextChangedListener(lengthTextWatcher);
    }


    /**
     * Only the first nickname is editable; later entries of the list are neither shown nor
     * returned by getNicknames.
     */
    private void setEditNickName() {

        if (CollectionUtils.isNotEmpty(nicknames)) {
            editNicknameLabel.setText(nicknames.get(0).getValue());
        }
        addLengthTextWathcer(editNicknameLabel);
    }

    /**
     * Example: a last name of "Kim " and an empty first name give familyName "Kim" and givenName
     * "". Since one part is non-blank, a StructuredName is built; both blank returns null. The ids
     * are always 0L. Display name, prefix, middle name, suffix and phonetic parts come from the
     * stored name, or stay null when there is none.
     */
    private StructuredName extractName() {

        StructuredName name = null;

        String familyName = editLastnameLabel.getText().toString().trim();
        String givenName = editFirstnameLabel.getText().toString().trim();

        if (StringUtils.isNotBlank(familyName) || StringUtils.isNotBlank(givenName)) {

            StructuredName oldName = copyName();

            String displayName = null;
            String prefix = null;
            String middleName = null;
            String suffix = null;
            String phoneticGivenName = null;
            String phoneticMiddleName = null;
            String phoneticFamilyName = null;

            if(oldName != null) {
                displayName = oldName.getDislayName();
                prefix = oldName.getPrefix();
                middleName = oldName.getMiddleName();
                suffix = oldName.getSuffix();
                phoneticGivenName = oldName.getPhoneticGivenName();
                phoneticMiddleName = oldName.getPhoneticMiddleName();
                phoneticFamilyName = oldName.getPhoneticFamilyName();
            }

            name = new StructuredName(
                    0L,
                    0L,
                    displayName,
                    givenName,
                    familyName,
                    prefix,
                    middleName,
                    suffix,
                    phoneticGivenName,
                    phoneticMiddleName,
                    phoneticFamilyName);
        }
        return name;
    }

    /**
     * Field-by-field copy of the stored name, keeping its id and raw contact id; null when no name
     * was given.
     */
    private StructuredName copyName() {
        return this.name == null ? null : new StructuredName(
                this.name.getId(),
                this.name.getRawContactId(),
                this.name.getDislayName(),
                this.name.getGivenName(),
                this.name.getFamilyName(),
                this.name.getPrefix(),
                this.name.getMiddleName(),
                this.name.getSuffix(),
                this.name.getPhoneticGivenName(),
                this.name.getPhoneticMiddleName(),
                this.name.getPhoneticFamilyName());
    }

    /**
     * The trimmed text is tested, so whitespace-only input yields an empty list, never null. The
     * raw contact id comes from the stored name, or is 0 when there is none.
     */
    private List<Nickname> extracNicknames() {

        List<Nickname> result = new ArrayList<Nickname>();

        String nicknameText = editNicknameLabel.getText().toString().trim();
        if (StringUtils.isNotEmpty(nicknameText)) {
            long l = this.name == null ? 0 : this.name.getRawContactId();
            Nickname nick = new Nickname(
                    0,
                    l,
                    true,
                    nicknameText,
                    null,
                    NicknameTypeCode.DEFAULT);
            result.add(nick);
        }

        return result;
    }

    /**
     * Blanking before repopulating matters because setEditFirstName, setEditLastName and
     * setEditNickName skip setText when the new name is null or the nickname list is empty.
     * Without it the previous text would stay visible. Clearing also fires any watchers already
     * attached to the fields.
     */
    public void resetSection(String newFormattedName, StructuredName newName, List<Nickname> newNickNames) {
        this.formattedName = newFormattedName;
        this.name = newName;
        this.nicknames = newNickNames;
        clearSection();
        setSection();
    }

    private void clearSection() {
        detailNameLabel.setText("");
        detailNicknameLabel.setText("");
        editLastnameLabel.setText("");
        editFirstnameLabel.setText("");
        editNicknameLabel.setText("");
    }

    /**
     * Only the first-name field is focused, and the keyboard is shown after a delay rather than at
     * once.
     */
    public void setFocus() {
        editFirstnameLabel.requestFocus();
        PWEKeyboardUtil.delayedShowSoftKeyboard(activity, editFirstnameLabel);
    }

    /**
     * Returning true marks every editor action on the two name fields as handled, so the
     * keyboard's action key never runs its default behaviour.
     */
    class EditActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

            return true;
        }
    }

}
