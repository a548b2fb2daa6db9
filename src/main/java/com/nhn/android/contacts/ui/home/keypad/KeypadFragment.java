/*
 * A dial-pad screen that builds a number key by key, keeps it in a raw buffer, and shows it
 * formatted in a text view. Every change to that text view triggers a contact search through the
 * presenter, always keyed by the raw buffer. Results come back through the KeypadDisplay
 * callbacks: local matches replace the list, and Works matches are appended to it. Callbacks whose
 * keyword no longer matches the buffer are dropped. A UI mode then picks which of the list, the
 * no-result views and the footer's progress or error text are visible. When the fragment's exit
 * animation ends, the buffer, the display and the list are reset.
 */
package com.nhn.android.contacts.ui.home.keypad;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.nhn.android.contacts.functionalservice.search.SearchItemCategory;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.ncscontacts.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class KeypadFragment extends BaseFragment implements KeypadPresenter.KeypadDisplay, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = KeypadFragment.class.getSimpleName();

    public static final int LATEST = 0;

    private static final String EMPTY = "";

    /**
     * Matches any character that no key can type, meaning anything other than +, *, # or a digit.
     * Clipboard text is stripped with it.
     */
    public static final String REGEX_NO_KEYPAD_BUTTON_VALUE = "[^+*#0-9]";

    @InjectView(R.id.keypad_display_text)
    TextView inputNumberTextView;

    @InjectView(R.id.dialpad_digits_table)
    ViewGroup dialpadLayout;

    @InjectView(R.id.keypad_add_contact)
    View addContactView;

    @InjectView(R.id.keypad_no_result_text)
    View noResultTextView;

    @InjectView(R.id.keypad_no_result_bottom_view)
    View noResultBottomView;

    @InjectView(R.id.keypad_contact_list)
    ListView contactListView;

    @InjectView(R.id.keypad_toggle_dialpad_open)
    View dialpadOpen;

    @InjectView(R.id.keypad_toggle_dialpad_close)
    View dialpadClose;

    @InjectView(R.id.call_view)
    View callView;

    /**
     * Progress and not-connected indicators live in the list footer, so they scroll with the
     * results instead of covering them.
     */
    private View searchProgressBar;

    private View searchNotConnectedView;

    private KeypadSearchContactAdapter searchContactAdapter;

    private KeypadPresenter presenter;

    /**
     * The raw keyed characters with no formatting. This buffer, not the formatted display text, is
     * what searches, calls and the add-contact dialog use, so every edit must update both.
     */
    private StringBuilder inputNumber = new StringBuilder();

    private Animation animationDialpadIn;

    private Animation animationDialpadOut;

    /**
     * Separate instances from the dial-pad animations, because the out animation carries a
     * listener that resets the screen.
     */
    private Animation animationFragmentIn;

    private Animation animationFragmentOut;

    public static KeypadFragment newInstance() {
        KeypadFragment result = new KeypadFragment();
        return result;
    }

    /**
     * Resets the screen after it is closed. Setting empty text fires the text watcher, which
     * disables call and runs an empty search; that cancels any pending search and switches to the
     * empty mode. The list is then emptied once more explicitly.
     */
    private void init() {
        clearInputNumber();
        inputNumberTextView.setText(inputNumber.toString());
        showDialpad();
        searchContactAdapter.setContactsAndNotifyDataSetChanged(Collections.<KeypadSearchContact>emptyList());
    }

    private void clearInputNumber() {
        inputNumber.delete(0, inputNumber.length());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list has a footer row, so a tap on the footer arrives with a position equal to the
        // adapter count and must be ignored.
        if (position >= searchContactAdapter.getCount()) {
            return;
        }

        KeypadSearchContact contact = searchContactAdapter.getItem(position);

        final Intent intent;
        // Works and shared Works contacts open the same Works editor and differ only in the
        // contacts type. Any other category is opened as a local contact by id.
        if (contact.getSearchItemCategory() == SearchItemCategory.WORKS) {
            intent =
                    BaseEditContactActivityIntentCreator.createIntentForWorksContact(getActivity(), contact.getId(),
                            contact.getDomainId(), contact.getDisplayName(), contact.getThumbnailUrl(),
                            ContactsType.WORKS);
        } else if (contact.getSearchItemCategory() == SearchItemCategory.WORKS_SHARE) {
            intent =
                    BaseEditContactActivityIntentCreator.createIntentForWorksContact(getActivity(), contact.getId(),
                            contact.getDomainId(), contact.getDisplayName(), contact.getThumbnailUrl(),
                            ContactsType.SHARE);
        } else {
            intent =
                    BaseEditContactActivityIntentCreator
                            .createIntentForLocalContactView(getActivity(), contact.getId());
        }

        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_keypad, null);

        // Injection must come before the setup calls, because each of them reads injected fields.
        ButterKnife.inject(this, rootView);

        setupListView();
        setupDialpadButton(rootView);
        setUpDisplayNumberView();
        setUpAnimation();

        presenter = new KeypadPresenter(this);

        // Call starts disabled because the buffer is empty; the text watcher enables it once the
        // display has text.
        callView.setEnabled(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen repeats the search for a non-blank buffer, so the results
        // reflect contacts that may have changed meanwhile.
        reSearchIfExistInputNumber();
    }

    private void reSearchIfExistInputNumber() {

        String inputNumber = this.inputNumber.toString();
        if (StringUtils.isNotBlank(inputNumber)) {
            searchContactsByInputNumber(inputNumber);
        }

    }

    private void setUpAnimation() {
        setUpDialpadLayoutAnimation();
        setUpFragmentAnimation();
    }

    private void setUpDialpadLayoutAnimation() {
        animationDialpadIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fast_fade_in);
        animationDialpadOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fast_fade_out);
    }

    private void setUpFragmentAnimation() {
        animationFragmentIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fast_fade_in);
        animationFragmentOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fast_fade_out);
        animationFragmentOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                init();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setUpDisplayNumberView() {
        // Both watchers react to every text change. The formatter may rewrite the text it just
        // saw, which can fire the search watcher again for the same buffer.
        inputNumberTextView.addTextChangedListener(new InputPhoneNumberTextWatcher());
        inputNumberTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    private void setupListView() {

        LinearLayout footer = (LinearLayout) View.inflate(getActivity(), R.layout.search_result_footer, null);
        contactListView.addFooterView(footer);
        searchProgressBar = footer.findViewById(R.id.search_load_progress_bar);
        searchNotConnectedView = footer.findViewById(R.id.search_result_not_connected_text);

        searchContactAdapter = new KeypadSearchContactAdapter(getActivity());
        searchContactAdapter.setContactsAndNotifyDataSetChanged(Collections.<KeypadSearchContact>emptyList());
        contactListView.setAdapter(searchContactAdapter);

        contactListView.setOnItemClickListener(this);

        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change hides an open dial pad so the results can be seen. The
                // check uses the adapter's own count, which leaves out the footer, so scrolling an
                // empty result list keeps the pad open.
                if (KeypadFragment.this.dialpadLayout.getVisibility() == View.VISIBLE
                        && KeypadFragment.this.searchContactAdapter.getCount() >= 1) {
                    KeypadFragment.this.hideDialpad();
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }

    private void setupDialpadButton(View layout) {

        ViewGroup keypadDigitsView = (ViewGroup) layout.findViewById(R.id.dialpad_digits_table);

        int childCount = keypadDigitsView.getChildCount();

        // Key views are paired with the enum constants in declaration order, row by row. With four
        // rows of three keys the pad reads 1 2 3 / 4 5 6 / 7 8 9 / * 0 #.
        DigitKey[] values = DigitKey.values();

        int digitIdx = 0;

        OnDialpadClickListener onDialpadClickListener = new OnDialpadClickListener();

        OnDialpadLongClickListener onDialpadLongClickListener = new OnDialpadLongClickListener();

        for (int rowIdx = 0; rowIdx < childCount; rowIdx++) {

            ViewGroup rowView = (ViewGroup) keypadDigitsView.getChildAt(rowIdx);

            int buttonCount = rowView.getChildCount();

            for (int buttonIdx = 0; buttonIdx < buttonCount; buttonIdx++) {

                DigitKey digitKey = values[digitIdx];

                View childView = rowView.getChildAt(buttonIdx);

                // Only ViewGroup children count as keys and move the enum index forward, so spacer
                // views in a row are skipped. The layout must hold no more than twelve such keys.
                if (childView instanceof ViewGroup) {
                    ViewGroup keyView = (ViewGroup) childView;
                    keyView.setOnClickListener(onDialpadClickListener);
                    if (digitKey.hasLongCoick) {
                        keyView.setOnLongClickListener(onDialpadLongClickListener);
                    }
                    // The tag holds the digit string, which the shared listeners use to find the
                    // key that was pressed.
                    keyView.setTag(digitKey.digit);
                    ImageView numberImageView = (ImageView) keyView.findViewById(R.id.dialpad_digit);
                    numberImageView.setImageResource(digitKey.resId);
                    digitIdx++;
                }

            }
        }
    }


    @OnClick(R.id.keypad_close)
    public void onClickClose() {
        // Closing is not done here: a CLOSE event is posted, and its subscriber decides what to
        // do.
        EventBusProvider.getEventBus().post(HomePresenter.KeypadEvent.CLOSE);
    }

    @OnClick(R.id.call_view)
    public void onClickCall() {
        call();
    }

    @OnClick(R.id.keypad_add_contact)
    public void onClickAddContact() {
        ContactAdditionDialog dialog = ContactAdditionDialog.newInstacne(getActivity());
        // The dialog gets the raw buffer, without the display's formatting.
        dialog.setAddPhoneNumber(inputNumber.toString());
        dialog.show();
    }

    @OnClick(R.id.keypad_toggle_dialpad)
    public void onClickToggleDialpad() {
        if (dialpadLayout.getVisibility() == View.VISIBLE) {
            hideDialpad();
        } else {
            showDialpad();
        }
    }

    @OnClick(R.id.keypad_root_layout)
    public void onClickRootLayout() {
        EventBusProvider.getEventBus().post(HomePresenter.KeypadEvent.CLOSE);
    }

    @OnClick(R.id.keypad_display_text)
    public void onClickDisplayText() {
        showDialpad();
        NLog.debug(LOG_TAG, "onClickDisplayText");
    }

    @OnLongClick(R.id.keypad_display_text)
    public boolean onLongClickDisplayText() {
        overwriteInputNumberWithClipboardText();
        // Returning true consumes the long press, so the click handler that shows the dial pad
        // does not also run.
        return true;
    }

    @OnClick(R.id.keypad_delete)
    public void onClickDelete() {

        if (!TextUtils.isEmpty(inputNumber)) {
            // Removes the last raw character, then re-renders the whole display, because the
            // formatted text cannot be trimmed one character at a time.
            inputNumber.deleteCharAt(inputNumber.length() - 1);
            showInputNumber();
        }
    }

    @OnLongClick(R.id.keypad_delete)
    public boolean onLongClickDelete() {

        if (!TextUtils.isEmpty(inputNumber)) {
            // The buffer is cleared before the text, because the watcher that then fires searches
            // with the buffer. It sees an empty keyword, which cancels the search and empties the
            // list.
            clearInputNumber();
            inputNumberTextView.setText(EMPTY);
            showDialpad();
        }

        return true;
    }

    private void searchContactsByInputNumber(String keyword) {

        // An empty keyword cancels any search still running and clears the list at once, so late
        // results cannot fill it again.
        if (TextUtils.isEmpty(keyword)) {
            presenter.cancelSearchContacts();
            searchContactAdapter.setContactsAndNotifyDataSetChanged(Collections.<KeypadSearchContact>emptyList());
            changeUIMode(UIMode.EMPTY_CONTACTS);
        } else {
            presenter.searchContacts(keyword);
        }

    }

    @Override
    public void onLocalSearchComplete(List<KeypadSearchContact> result, String keyword) {

        // Stale results are dropped. If the user typed "12" and then "123", the callback for "12"
        // no longer equals the buffer and is ignored.
        if (StringUtils.equals(keyword, inputNumber.toString())) {
            if (CollectionUtils.isEmpty(result)) {
                showResult(Collections.<KeypadSearchContact>emptyList(), UIMode.SEARCH_NO_RESULT);
            } else {
                showResult(result, UIMode.LOCAL_CONTACTS_SEARCH_COMPLTETE);
            }

            // The second search starts only after local results are shown, and only for the
            // current keyword.
            presenter.searchWorksContactsIfWorksFamily(keyword);
        }

    }

    private void showResult(List result, UIMode uiMode) {
        searchContactAdapter.setContactsAndNotifyDataSetChanged(result);
        changeUIMode(uiMode);
    }

    @Override
    public void onWorksSearchStart() {
        changeUIMode(UIMode.WORKS_SEARCH_START);
    }

    @Override
    public void onWorksSearchComplete(List<KeypadSearchContact> result, String keyword) {

        if (StringUtils.equals(keyword, inputNumber.toString())) {
            // With no Works matches, the footer progress is hidden first, and the screen falls
            // back to the no-result view only when the local search also found nothing.
            if (CollectionUtils.isEmpty(result)) {
                changeUIMode(UIMode.WORKS_SEARCH_COMPLETE);

                if (searchContactAdapter.getCount() == 0) {
                    changeUIMode(UIMode.SEARCH_NO_RESULT);
                }

            } else {
                // Works matches are appended after the local ones and do not replace them.
                searchContactAdapter.addContactsAndNotifyDataSetChanged(result);
                changeUIMode(UIMode.WORKS_SEARCH_COMPLETE);
            }
        }

    }

    @Override
    public void onWorksSearchError() {
        // Unlike the completion callbacks, this one has no keyword check, so an error from an
        // older search still shows the not-connected text.
        changeUIMode(UIMode.WORKS_SEARCH_ERROR);
    }

    /**
     * Each mode sets all six views together, so a view never keeps visibility left over from an
     * earlier mode.
     */
    private void changeUIMode(UIMode mode) {
        if (mode == UIMode.EMPTY_CONTACTS) {
            changeToEmptyView();
        } else if (mode == UIMode.SEARCH_NO_RESULT) {
            changeToNoResultView();
        } else if (mode == UIMode.LOCAL_CONTACTS_SEARCH_COMPLTETE) {
            changeToLocalContactsSearchCompleteView();
        } else if (mode == UIMode.WORKS_SEARCH_START) {
            changeToWorksSearchStartView();
        } else if (mode == UIMode.WORKS_SEARCH_COMPLETE) {
            changeToWorksSearchCompleteView();
        } else if (mode == UIMode.WORKS_SEARCH_ERROR) {
            changeToWorksSearchErrorView();
        }
    }

    private void changeToEmptyView() {
        noResultTextView.setVisibility(View.INVISIBLE);
        noResultBottomView.setVisibility(View.INVISIBLE);
        addContactView.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.INVISIBLE);

        // The footer views use GONE rather than INVISIBLE so they take no space in the list when
        // hidden.
        searchNotConnectedView.setVisibility(View.GONE);
        searchProgressBar.setVisibility(View.GONE);
    }

    private void changeToNoResultView() {
        noResultTextView.setVisibility(View.VISIBLE);
        noResultBottomView.setVisibility(View.VISIBLE);
        addContactView.setVisibility(View.VISIBLE);
        contactListView.setVisibility(View.INVISIBLE);

        searchProgressBar.setVisibility(View.GONE);
        searchNotConnectedView.setVisibility(View.GONE);
    }

    private void changeToLocalContactsSearchCompleteView() {
        noResultTextView.setVisibility(View.INVISIBLE);
        noResultBottomView.setVisibility(View.INVISIBLE);
        addContactView.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.VISIBLE);

        searchProgressBar.setVisibility(View.GONE);
        searchNotConnectedView.setVisibility(View.GONE);
    }

    private void changeToWorksSearchStartView() {
        noResultTextView.setVisibility(View.INVISIBLE);
        noResultBottomView.setVisibility(View.INVISIBLE);
        addContactView.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.VISIBLE);

        searchProgressBar.setVisibility(View.VISIBLE);
        searchNotConnectedView.setVisibility(View.GONE);
    }

    private void changeToWorksSearchCompleteView() {
        noResultTextView.setVisibility(View.INVISIBLE);
        noResultBottomView.setVisibility(View.INVISIBLE);
        addContactView.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.VISIBLE);

        searchProgressBar.setVisibility(View.GONE);
        searchNotConnectedView.setVisibility(View.GONE);
    }

    private void changeToWorksSearchErrorView() {
        noResultTextView.setVisibility(View.INVISIBLE);
        noResultBottomView.setVisibility(View.INVISIBLE);
        addContactView.setVisibility(View.INVISIBLE);
        contactListView.setVisibility(View.VISIBLE);

        searchProgressBar.setVisibility(View.GONE);
        searchNotConnectedView.setVisibility(View.VISIBLE);
    }

    public boolean isEmptySearchResult() {
        return searchContactAdapter.isEmpty();
    }

    public boolean isDialpadShown() {
        return dialpadLayout.getVisibility() == View.VISIBLE;
    }

    public void hideDialpad() {
        // The guard keeps the fade-out and the toggle change from running again when the pad is
        // already gone.
        if (dialpadLayout.getVisibility() != View.GONE) {
            dialpadLayout.startAnimation(animationDialpadOut);
            dialpadLayout.setVisibility(View.GONE);
            dialpadToggleButtonClosed();
        }
    }

    private void dialpadToggleButtonOpened() {
        dialpadOpen.setVisibility(View.INVISIBLE);
        dialpadClose.setVisibility(View.VISIBLE);
    }

    private void showDialpad() {
        // Only a real change from not visible to visible starts the fade-in and flips the toggle
        // icons.
        if (dialpadLayout.getVisibility() != View.VISIBLE) {
            dialpadLayout.startAnimation(animationDialpadIn);
            dialpadLayout.setVisibility(View.VISIBLE);
            dialpadToggleButtonOpened();
        }
    }

    private void dialpadToggleButtonClosed() {
        dialpadOpen.setVisibility(View.VISIBLE);
        dialpadClose.setVisibility(View.INVISIBLE);
    }

    private void showInputNumber() {
        // Clearing the text first lets the formatting watcher start over on an empty field. It
        // also fires the watcher's empty branch, which reopens the dial pad before the buffer is
        // shown again.
        inputNumberTextView.setText(EMPTY);
        inputNumberTextView.setText(inputNumber.toString());
    }

    private void call() {

        // With an empty buffer nothing happens, matching the disabled call view.
        if (!TextUtils.isEmpty(inputNumber)) {
            PhoneUtils.startDirectCallTo(getActivity(), inputNumber.toString());
        }

    }

    private void overwriteInputNumberWithClipboardText() {
        String replacedText = getKeypadValueFromClipboardText();
        if (!StringUtils.isBlank(replacedText)) {
            clearInputNumber();
            inputNumber.append(replacedText);
            showInputNumber();
        }
    }

    private String getKeypadValueFromClipboardText() {
        ClipboardManager clipboard =
                (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);

        String keypadValue;

        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null) {
            keypadValue = EMPTY;
        } else {

            // Only the first clip item is read.
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                keypadValue = EMPTY;
            } else {
                // String.valueOf turns a null text into the string "null". That is not blank, but
                // filtering removes all of it, so the result is still empty.
                String text = String.valueOf(item.getText());

                if (StringUtils.isBlank(text)) {
                    keypadValue = EMPTY;
                } else {
                    // Removes everything a key could not type. For example, "+12 (34) 5-6#"
                    // becomes "+123456#".
                    keypadValue = text.replaceAll(REGEX_NO_KEYPAD_BUTTON_VALUE, EMPTY);
                }
            }
        }

        return keypadValue;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The same two Animation objects are returned for every transition, whatever transit or
        // nextAnim is.
        return enter ? animationFragmentIn : animationFragmentOut;
    }

    /**
     * One constant per key, with the character it types, its image, and whether a long press types
     * a second value.
     */
    enum DigitKey {

        ONE("1", R.drawable.keypad_bt_normal_1, false, ""),
        TWO("2", R.drawable.keypad_bt_normal_2, false, ""),
        THREE("3", R.drawable.keypad_bt_normal_3, false, ""),
        FOUR("4", R.drawable.keypad_bt_normal_4, false, ""),
        FIVE("5", R.drawable.keypad_bt_normal_5, false, ""),
        SIX("6", R.drawable.keypad_bt_normal_6, false, ""),
        SEVEN("7", R.drawable.keypad_bt_normal_7, false, ""),
        EIGHT("8", R.drawable.keypad_bt_normal_8, false, ""),
        NINE("9", R.drawable.keypad_bt_normal_9, false, ""),
        ASTERISK("*", R.drawable.keypad_bt_normal_asterisk, false, ""),
        /**
         * Zero is the only key with a long press, which types "+".
         */
        ZERO("0", R.drawable.keypad_bt_normal_0, true, "+"),
        SHOP("#", R.drawable.keypad_bt_normal_number, false, ""),
        ;

        /**
         * Filled once the constants exist, keyed by digit string. find returns null for any string
         * that is not one of the twelve digits.
         */
        final static HashMap<String, DigitKey> LOOKUP = new HashMap<>();

        static {
            for (DigitKey value : DigitKey.values()) {
                LOOKUP.put(value.digit, value);
            }
        }

        public String digit;

        public int resId;

        public boolean hasLongCoick;

        public String longClickValue;

        private DigitKey(String digit, int resId, boolean hasLongCoick, String longClickValue) {
            this.digit = digit;
            this.resId = resId;
            this.hasLongCoick = hasLongCoick;
            this.longClickValue = longClickValue;
        }

        public static DigitKey find(String key) {
            return LOOKUP.get(key);
        }

    }

    private final class OnDialpadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // The tag was set to the key's digit during setup, so the lookup maps a view back to
            // its key. Appending to the text view instead of resetting its text fires the watcher
            // with the new character.
            DigitKey digitKey = DigitKey.find((String) view.getTag());
            inputNumber.append(digitKey.digit);
            inputNumberTextView.append(digitKey.digit);

        }
    }

    private final class OnDialpadLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {

            DigitKey digitKey = DigitKey.find((String) view.getTag());

            // Appends the long-press value instead of the digit. Returning true stops the normal
            // click, so a long press on zero adds "+" and not "0".
            inputNumber.append(digitKey.longClickValue);
            inputNumberTextView.append(digitKey.longClickValue);

            return true;
        }
    }

    enum UIMode {
        EMPTY_CONTACTS, SEARCH_NO_RESULT, LOCAL_CONTACTS_SEARCH_COMPLTETE, WORKS_SEARCH_START, WORKS_SEARCH_COMPLETE, WORKS_SEARCH_ERROR,
    }

    private class InputPhoneNumberTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence phoneNumber, int start, int before, int count) {

            // Call is enabled only while the display holds text. An empty display also reopens the
            // dial pad.
            if (StringUtils.isEmpty(phoneNumber)) {
                callView.setEnabled(false);
                showDialpad();
            } else {
                callView.setEnabled(true);
            }

            // The search uses the raw buffer rather than the formatted characters passed in, so
            // separators added by formatting never reach the presenter.
            searchContactsByInputNumber(inputNumber.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
