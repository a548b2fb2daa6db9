/*
 * Drives a call-log list by loading missed, incoming and outgoing calls through a CursorLoader and
 * binding each row with its number, date, call-type icon and matched contact details. Contact
 * details for a number are read from an expiring cache; missing or expired entries show
 * placeholders and are handed to the lazy binder for lookup. An edit mode lets rows be checked for
 * deletion, with check state and call-log ids keyed by cursor position, so both are cleared
 * whenever the loader delivers or drops a cursor. Contact update events from the otto bus refresh
 * the list outside edit mode by expiring the cache and telling the loader its content changed.
 */
package com.nhn.android.contacts.tfui.calllog.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.support.auilextension.ContactsImageDownloader;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.DateFormatUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.tfui.calllog.model.CallLogDeleter;
import com.nhn.android.contacts.tfui.calllog.model.ContactsLazyBinder;
import com.nhn.android.contacts.tfui.calllog.model.ExpirableCache;
import com.nhn.android.contacts.tfui.calllog.view.CallLogCursorAdapter;
import com.nhn.android.contacts.tfui.common.model.CallLogQuery;
import com.nhn.android.contacts.tfui.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;
import com.nhn.android.contacts.tfui.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.tfui.home.presenter.HomePresenter;
import com.nhn.android.contacts.tfui.home.view.ActionModeListener;
import com.nhn.android.contacts.tfui.keypad.view.ContactAdditionDialog;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogPresenter {

    private static final String TAG = "CallLogPresenter";

    /**
     * Capacity passed to ExpirableCache.create for the per-number contact cache.
     */
    private static final int CONTACT_INFO_CACHE_SIZE = 100;

    /**
     * Loader id shared by initLoader in the constructor and getLoader in refresh; both must use
     * the same value to reach the same loader.
     */
    private static final int CALL_LOG_CURSOR_LOADER = 0;

    private final Context context;

    /**
     * Maps a cursor position to the call-log row id read from column 0; filled only while rows are
     * bound, and read back when checked rows are turned into ids for deletion.
     */
    private final SparseArray<Long> cachedCallLogIds = new SparseArray<Long>();
    /**
     * Maps a cursor position to its check state in edit mode; unchecking stores false rather than
     * removing the entry, which is why getCheckedCount counts true values.
     */
    private final SparseBooleanArray checkedPosition = new SparseBooleanArray();

    private final Display display;
    private final ActionModeListener actionModeListener;
    private final LoaderManager loaderManager;

    private final BitmapDrawable loadingImage;
    private final BitmapDrawable unidentifiedDrawable;
    private final Drawable missedTypeIcon;
    private final Drawable outgoingTypeIcon;
    private final Drawable incomingTypeIcon;
    private final Drawable unchecked;
    private final Drawable checked;

    /**
     * Memoizes formatted date strings by exact call timestamp; synchronized because it is a shared
     * map, and cleared on every load so today/yesterday labels are recomputed against the current
     * day.
     */
    private final Map<Long, String> dateFormatCache;

    /**
     * Keyed by the raw phone number string from the cursor, so two spellings of one number are
     * cached separately.
     */
    private final ExpirableCache<String, RawContactsModel> rawContactCache;

    /**
     * The cursor most recently delivered by the loader, or null after a reset; the delete dialogs
     * read its count.
     */
    private Cursor callLogCursor;
    private final CallLogDeleter callLogDeleter;
    private final ContactsLazyBinder rawContactsBinder;

    /**
     * When true, rows show check boxes instead of call buttons and contact update events do not
     * trigger a reload.
     */
    private boolean isEditMode;

    private final ImageLoader imageLoader;

    /**
     * constructor
     *
     * @param display            Display
     * @param actionModeListener ActionModeListener
     * @param context            activity context
     * @param loaderManager      LoaderManager
     */
    public CallLogPresenter(Display display, ActionModeListener actionModeListener, Context context,
                            LoaderManager loaderManager) {
        this.context = context;
        this.display = display;
        this.actionModeListener = actionModeListener;
        this.loaderManager = loaderManager;

        // Registers the loader callbacks right away; the returned cursor reaches the display
        // through onLoadFinished.
        this.loaderManager.initLoader(CALL_LOG_CURSOR_LOADER, null, new CallLogCursorLoaderCallBacks());

        loadingImage = (BitmapDrawable) context.getResources().getDrawable(R.drawable.list_noimage);
        unidentifiedDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.list_unidentified);
        missedTypeIcon = context.getResources().getDrawable(R.drawable.icon_arrow_missed);
        outgoingTypeIcon = context.getResources().getDrawable(R.drawable.icon_arrow_call);
        incomingTypeIcon = context.getResources().getDrawable(R.drawable.icon_arrow_come);
        unchecked = context.getResources().getDrawable(R.drawable.btn_check);
        checked = context.getResources().getDrawable(R.drawable.btn_check_g);

        dateFormatCache = Collections.synchronizedMap(new HashMap<Long, String>());
        rawContactCache = ExpirableCache.create(CONTACT_INFO_CACHE_SIZE);
        callLogDeleter = new CallLogDeleter(context.getContentResolver());

        // The binder gets the visible local accounts at construction; refresh replaces them when
        // contacts change.
        rawContactsBinder = new ContactsLazyBinder(context.getContentResolver(), this, rawContactCache,
                ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts());

        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * subscribe contact list update event for otto
     */
    public void registerEventObserver() {
        EventBusProvider.register(this);
    }

    /**
     * release subscribe of contact list update event for otto
     */
    public void unregisterEventObserver() {
        EventBusProvider.unregister(this);
    }

    /**
     * refresh call log list
     *
     * @param event ContactsUpdateEvent
     */
    @Subscribe
    public void onContactsChanged(final ContactsUpdateEvent event) {
        // The event may arrive on any thread, so view work is moved to the main thread first.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Skips work once the display reports it cannot handle UI, so no views are touched
                // after teardown.
                if (display.cannotHandleUi()) {
                    return;
                }

                if (ContactsUpdateEvent.PERSON_CHANGED == event) {
                    NLog.debug(TAG, "onContactsChanged");

                    // A reload would clear checkedPosition in onLoadFinished, so updates are
                    // ignored while the user is selecting rows.
                    if (isEditMode) {
                        return;
                    }

                    refresh();
                }
            }
        });
    }

    /**
     * show action mode
     */
    public void showActionMode() {
        // Disables pager swiping and tab switching so the selection cannot be left by moving to
        // another page.
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.DISABLED);
    }

    /**
     * hide action mode
     */
    public void hideActionMode() {
        // Re-enables the pager and tabs disabled by showActionMode.
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.ENABLED);
    }

    /**
     * start expire cache and start a query task
     */
    public void refresh() {

        NLog.debug(TAG, "Refresh call log and expire cache");

        ContactCacheManager manager = ContactCacheManager.getInstance();
        // Without a cache manager there is no account list to use, so the refresh is abandoned.
        if (manager == null) {
            return;
        }
        ContactCache cache = manager.getContactCache();
        // Visible accounts are updated before the cache is expired so the lookups that follow use
        // the current account set.
        rawContactsBinder.changeVisibleAccounts(cache.findAllLocalRawAccounts());
        // Expired entries remain readable; bindingListItem still shows their text but swaps the
        // photo for the loading image and asks the binder to look them up again.
        rawContactCache.expireAll();

        Loader<Cursor> callLogLoader = loaderManager.getLoader(CALL_LOG_CURSOR_LOADER);
        if (callLogLoader != null) {
            // Signals the loader that its data changed, which makes it reload the call log and
            // pass the new cursor to onLoadFinished.
            callLogLoader.onContentChanged();
        }
    }

    /**
     * cancel loading contact task at recycle view
     *
     * @param view View
     */
    public void onListItemRecycled(View view) {
        // Called when a row view is recycled, so pending work for its old number must stop before
        // the view is reused.
        CallLogCursorAdapter.ViewHolder viewHolder = (CallLogCursorAdapter.ViewHolder) view.getTag();

        synchronized (viewHolder) {

            // Clears the key that bindingListItem sets to the row's phone number, so the holder no
            // longer names any number.
            viewHolder.key = null;

            if (viewHolder.displayTask != null) {
                // Cancels with interrupt allowed; the reference is dropped so the next bind starts
                // fresh.
                viewHolder.displayTask.cancel(true);
                viewHolder.displayTask = null;
            }

            if (viewHolder.findTask != null) {
                viewHolder.findTask.cancel(true);
                viewHolder.findTask = null;
            }

            // Stops any photo still loading into this image view so it cannot land on the row's
            // next contact.
            imageLoader.cancelDisplayTask(viewHolder.profileImage);
        }
    }

    /**
     * binding the adapter with view.
     *
     * @param view   View
     * @param cursor Cursor
     */
    public void bindingListItem(View view, Cursor cursor) {
        CallLogCursorAdapter.ViewHolder viewHolder = (CallLogCursorAdapter.ViewHolder) view.getTag();

        // Column indices follow CallLogQuery.COLUMNS: 0 is the row id, 1 the number, 2 the call
        // type and 3 the call timestamp.
        int position = cursor.getPosition();
        long id = cursor.getLong(0);
        int callType = cursor.getInt(2);
        String phoneNumber = cursor.getString(1);
        String dateString = getFormattedDate(cursor.getLong(3));

        viewHolder.key = phoneNumber;

        // Records which call-log row sits at this position so checked positions can later be
        // turned into ids for deletion.
        cachedCallLogIds.put(position, id);

        setItemCallTypeIcon(viewHolder.callLogTypeImage, callType);

        viewHolder.callDateText.setText(dateString);

        // find the saved contact info in cache
        ExpirableCache.CachedValue<RawContactsModel> cachedValue = rawContactCache.getCachedValue(phoneNumber);
        RawContactsModel cachedRawContacts = cachedValue == null ? null : cachedValue.getValue();

        // No cached contact yet, so the raw number is shown with the unknown-number label and a
        // placeholder photo, and star and question marks stay hidden.
        if (cachedRawContacts == null) {
            viewHolder.mainText.setText(phoneNumber);
            viewHolder.subText.setText(R.string.unknown_number);
            viewHolder.profileImage.setImageDrawable(loadingImage);
            viewHolder.starredImage.setVisibility(View.INVISIBLE);
            viewHolder.questionImage.setVisibility(View.INVISIBLE);
        } else {
            setContactsData(cachedRawContacts, viewHolder);

            // A fresh entry gets its real photo; an expired one keeps its old text but shows the
            // loading image until the lookup finishes.
            if (!cachedValue.isExpired()) {
                setContactsProfileImage(viewHolder.profileImage, viewHolder.questionImage, cachedRawContacts);
            } else {
                viewHolder.profileImage.setImageDrawable(loadingImage);
            }
        }

        // refresh contact info in cache
        if (cachedRawContacts == null || cachedValue.isExpired()) {
            rawContactsBinder.binding(phoneNumber, viewHolder);
        }

        changeItemMode(view, viewHolder.checkImage, viewHolder.callButton, viewHolder.questionImage, phoneNumber);

        // In edit mode the check state decides the background and photo visibility, and the star
        // is hidden; in normal mode the photo is always shown.
        if (isEditMode) {
            setCheckImage(view, viewHolder.checkImage, viewHolder.profileImage, position);
            viewHolder.starredImage.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.profileImage.setVisibility(View.VISIBLE);
        }
    }

    private String getFormattedDate(long callDate) {
        String result;

        // Example: two calls at the same millisecond timestamp share one formatted string; any
        // other timestamp is formatted by DateFormatUtils and stored.
        if (dateFormatCache.containsKey(callDate)) {
            result = dateFormatCache.get(callDate);
        } else {
            result = DateFormatUtils.createDateStringWithTodayYesterday(callDate);
            dateFormatCache.put(callDate, result);
        }

        return result;
    }

    /**
     * Writes name, number and star state from a looked-up contact into the row, comparing with the
     * current text first so unchanged values are not set again.
     */
    public void setContactsData(final RawContactsModel rawContacts, final CallLogCursorAdapter.ViewHolder viewHolder) {

        String name = rawContacts.getName();
        String numberFormatted = rawContacts.getFormattedPhoneNumber();
        String mainText = viewHolder.mainText.getText().toString();
        String subText = viewHolder.subText.getText().toString();

        // For numbers with no saved contact, the formatted number becomes the main text unless it
        // is empty or starts with '-', in which case the no-number-info string is shown instead.
        if (rawContacts.isNewContacts()) {
            if (!TextUtils.isEmpty(numberFormatted) && numberFormatted.charAt(0) != '-') {
                if (!mainText.equals(numberFormatted)) {
                    viewHolder.mainText.setText(numberFormatted);
                }
            } else {
                String no_info = context.getResources().getString(R.string.no_number_info);
                viewHolder.mainText.setText(no_info);
            }

            if (!subText.equals(context.getString(R.string.unknown_number))) {
                viewHolder.subText.setText(R.string.unknown_number);
            }
        } else {
            // A saved contact without a name is shown with the no-name string rather than blank
            // text.
            if (TextUtils.isEmpty(name)) {
                name = context.getResources().getString(R.string.no_name);
            }

            if (!mainText.equals(name)) {
                viewHolder.mainText.setText(name);
            }

            if (!subText.equals(numberFormatted)) {
                viewHolder.subText.setText(numberFormatted);
            }
        }

        int starredVisibility = viewHolder.starredImage.getVisibility();
        // Starred contacts show the star only outside edit mode; in edit mode it is hidden like
        // for unstarred contacts.
        if (rawContacts.isStarred()) {
            if (isEditMode) {
                hideStarredImage(viewHolder, starredVisibility);
            } else {
                showStarredImage(viewHolder, starredVisibility);
            }
        } else {
            hideStarredImage(viewHolder, starredVisibility);
        }
    }

    private void showStarredImage(CallLogCursorAdapter.ViewHolder viewHolder, int starredVisibility) {
        // Only flips INVISIBLE to VISIBLE; a star that is GONE stays GONE.
        if (starredVisibility == View.INVISIBLE) {
            viewHolder.starredImage.setVisibility(View.VISIBLE);
        }
    }

    private void hideStarredImage(CallLogCursorAdapter.ViewHolder viewHolder, int starredVisibility) {
        // Only flips VISIBLE to INVISIBLE, leaving GONE untouched.
        if (starredVisibility == View.VISIBLE) {
            viewHolder.starredImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * if the contact is not a new contact, loads its photo. if it is,
     * the unidentified image appears.
     *
     * @param profileImage  ImageView
     * @param questionImage ImageView
     * @param rawContacts   RawContactsModel
     */
    public void setContactsProfileImage(final ImageView profileImage, final ImageView questionImage,
                                        final RawContactsModel rawContacts) {
        // Any photo still loading into this view is cancelled first, so an older request cannot
        // overwrite the image chosen here.
        imageLoader.cancelDisplayTask(profileImage);

        if (rawContacts.isNewContacts()) {
            profileImage.setImageDrawable(unidentifiedDrawable);

            // The question mark that marks an unknown number is hidden in edit mode, where the
            // check box takes over the row.
            if (isEditMode) {
                questionImage.setVisibility(View.INVISIBLE);
            } else {
                questionImage.setVisibility(View.VISIBLE);
            }
        } else {
            questionImage.setVisibility(View.INVISIBLE);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // The photo is cached in memory and on disk, with the no-image drawable shown while it
            // loads.
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            builder.showImageOnLoading(context.getResources().getDrawable(R.drawable.list_noimage));

            ContactsImageDownloader.CirclePhotoExtra photoExtra = new ContactsImageDownloader.CirclePhotoExtra(
                    rawContacts.getName(), ProfilePhotoHelper.ViewType.LIST_PROFILE_PHOTO);
            builder.extraForDownloader(photoExtra);
            String uri = "thumbnail://rawcontacts/circle/" + rawContacts.getRawContactId();

            imageLoader.displayImage(uri, profileImage, builder.build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // When the photo cannot be loaded, a generated photo is drawn from the
                    // contact's name and raw contact id.
                    ProfilePhotoHelper.showAutoGeneratedPhotoForList(context, (ImageView) view, rawContacts.getName(),
                            rawContacts.getRawContactId());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void changeItemMode(View view, ImageView checkImage, ImageView callButton, ImageView questionImage,
                                final String phoneNumber) {
        // Edit mode hides the call button and shows the check box; the question mark is also
        // hidden, with a null check since the caller may pass none.
        if (isEditMode) {
            checkImage.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.GONE);

            if (questionImage != null) {
                questionImage.setVisibility(View.INVISIBLE);
            }
        } else {
            // Normal mode resets the background because a reused view may still carry the
            // checked-row color from edit mode.
            view.setBackgroundResource(R.drawable.selector_listitem_bkgrnd);
            checkImage.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);

            // The listener captures this row's number, so rebinding a recycled view always
            // replaces it with the current number.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.CALL);

                    // The number is formatted before dialing, and the context must be an Activity
                    // for the cast to succeed.
                    PhoneUtils.startDirectCallTo((Activity) context,
                            PhoneNumberFormatUtils.format(phoneNumber));
                }
            });
        }
    }

    private void setCheckImage(View view, ImageView checkImage, ImageView profileImage, int position) {
        // Checked rows get the checked background and hide the profile photo; unchecked rows
        // restore the default background and photo.
        if (isCheckedAtPosition(position)) {
            view.setBackgroundResource(R.color.default_list_item_checked_background);

            checkImage.setImageDrawable(checked);
            profileImage.setVisibility(View.INVISIBLE);
        } else {
            view.setBackgroundResource(R.drawable.selector_listitem_bkgrnd);

            checkImage.setImageDrawable(unchecked);
            profileImage.setVisibility(View.VISIBLE);
        }
    }

    private void setItemCallTypeIcon(ImageView callLogTypeImage, int callType) {
        Drawable logTypeDrawable;

        // The loader selects only the three listed types; any other value falls back to the
        // missed-call icon.
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                logTypeDrawable = incomingTypeIcon;
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                logTypeDrawable = outgoingTypeIcon;
                break;
            case CallLog.Calls.MISSED_TYPE:
                logTypeDrawable = missedTypeIcon;
                break;
            default:
                logTypeDrawable = missedTypeIcon;
                break;
        }

        callLogTypeImage.setImageDrawable(logTypeDrawable);
    }

    /**
     * click item when editmode or normalmode. at normalmode, move to detail
     * page. at editmode, move to select call-log(so this item will be delete
     * after)
     *
     * @param view     View
     * @param position int
     */
    public void onItemClick(View view, int position) {
        // In edit mode a tap toggles the row's check; otherwise it logs a detail click and opens
        // the contact or the add dialog.
        if (isEditMode) {
            onItemClickInEditMode(position);
        } else {
            NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.DETAIL);

            moveToDetail(position);
        }
    }

    /**
     * long click item only normal mode. while long click item, NoEditMode can
     * be change to EditMode.
     *
     * @param position int
     * @return true if edit mode was started, false if already in edit mode
     */
    public boolean onItemLongClick(int position) {
        boolean result;

        // Long press is ignored in edit mode; otherwise it starts the action mode and checks the
        // pressed row so it is selected from the start.
        if (isEditMode) {
            result = false;
        } else {
            NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.EDIT);

            actionModeListener.startActionMode();
            onItemClickInEditMode(position);

            result = true;
        }

        return result;
    }

    private void moveToDetail(int position) {
        Cursor cursor = display.getItem(position);

        RawContactsModel rawContacts;
        String phoneNumber = cursor.getString(1);
        // A fresh cache entry is used directly; a missing or expired one is looked up again by
        // normalized number on the calling thread.
        ExpirableCache.CachedValue<RawContactsModel> cachedValue = rawContactCache.getCachedValue(phoneNumber);
        rawContacts = cachedValue == null ? null : cachedValue.getValue();

        if (rawContacts == null || cachedValue.isExpired()) {
            MatchedRawContactsFinder finder = new MatchedRawContactsFinder(context.getContentResolver(),
                    ContactCacheManager.getInstance().getContactCache().findAllLocalRawAccounts());
            String normalizedNumber = PhoneNumberFormatUtils.normalizedFormat(phoneNumber);
            rawContacts = finder.findByPhoneNumber(normalizedNumber);
        }

        Activity activity = (Activity) context;

        // no have or new contacts
        if (rawContacts == null || rawContacts.isNewContacts()) {
            ContactAdditionDialog dialog = ContactAdditionDialog.newInstacne(activity);
            dialog.setAddPhoneNumber(phoneNumber);
            dialog.show();
        }
        // have local contacts
        else {
            // A matched local contact opens the edit activity for its raw contact id, with a right
            // slide-in transition.
            Intent intent = BaseEditContactActivity.createLocalContactsIntent(activity, rawContacts.getRawContactId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }

    /**
     * when item is clicked in editmode, toggle the check of the item which
     * marks the call log items to be deleted.
     *
     * @param position int
     */
    public void onItemClickInEditMode(int position) {
        // Toggles the current state, so tapping a checked row unchecks it.
        boolean isChecked = !isCheckedAtPosition(position);
        changeCheckAtPosition(position, isChecked);

        int checkedCount = getCheckedCount();
        // Unchecking the last row closes the action mode; otherwise the title is updated with the
        // new count, e.g. 3 checked rows give a title for 3.
        if (checkedCount == 0) {
            actionModeListener.closeActionMode();
        } else {
            actionModeListener.shownActionModeTitle(checkedCount);
        }
    }

    /**
     * delete all call-log
     *
     * @param mode ActionMode
     */
    public void onClickDeleteAll(final ActionMode mode) {
        NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.MORE); // clicking the 'delete all' menu

        PWEAlertDialog dialog = new PWEAlertDialog(context);

        dialog.setTitle(R.string.dialog_delete_call_log_title);
        // The message count is the number of rows in the current loaded cursor, which holds only
        // missed, incoming and outgoing calls.
        String message = String.format(context.getResources().getString(R.string.dialog_delete_call_log_message),
                callLogCursor.getCount());
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setRightButton(R.string.confirm, false, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion runs only after confirmation; the action mode is then finished.
                        callLogDeleter.deleteAll();

                        dialogInterface.dismiss();
                        mode.finish();
                    }
                });
        dialog.setLeftButton(R.string.cancel, true, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }

    private void changeCheckAtPosition(int position, boolean isChecked) {
        // Stores false on uncheck instead of deleting, then refreshes so the row redraws with its
        // new check state.
        checkedPosition.put(position, isChecked);
        display.refreshList();
    }

    private boolean isCheckedAtPosition(int position) {
        // Positions never touched read as unchecked.
        return checkedPosition.get(position, false);
    }

    /**
     * delete the checked call-log items after confirmation
     *
     * @param mode ActionMode
     */
    private void deleteCallLogs(final ActionMode mode) {
        // Ids are collected when the dialog opens, so the confirm handler deletes exactly the rows
        // that were checked at that moment.
        final List<Long> checkedCallLogIds = getCheckedCallLogIds();

        PWEAlertDialog dialog = new PWEAlertDialog(context);

        dialog.setTitle(R.string.dialog_delete_call_log_title);

        String message = String.format(context.getResources().getString(R.string.dialog_delete_call_log_message),
                checkedCallLogIds.size());
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setRightButton(R.string.confirm, false, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each checked id is deleted one at a time through the deleter before the
                        // dialog and action mode close.
                        for (Long callLogId : checkedCallLogIds) {
                            callLogDeleter.delete(callLogId);
                        }

                        dialogInterface.dismiss();
                        mode.finish();
                    }
                });
        dialog.setLeftButton(R.string.cancel, true, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }

    private List<Long> getCheckedCallLogIds() {
        List<Long> result = new ArrayList<Long>();

        // Walks every position of the current cursor and maps each checked one to the id recorded
        // during binding; for example, checks at positions 1 and 3 yield the ids bound at 1 and 3.
        for (int index = 0; index < callLogCursor.getCount(); index++) {
            if (checkedPosition.get(index, false)) {
                result.add(cachedCallLogIds.get(index));
            }
        }

        return result;
    }

    public void startEditing() {
        // The list is refreshed so every visible row rebinds with check boxes.
        isEditMode = true;

        display.refreshList();
    }

    public void endEditing() {
        // Checks are cleared before leaving edit mode so the next edit session starts empty.
        checkedPosition.clear();
        isEditMode = false;

        display.refreshList();
    }

    public void onClickDelete(final ActionMode mode) {
        NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.DELETE);

        deleteCallLogs(mode);
    }

    public void onScrollFling() {
        // Photo loading pauses during a fling and resumes when it ends, so images are not fetched
        // for rows scrolling past.
        imageLoader.pause();
    }

    public void onScrollFlingEnd() {
        imageLoader.resume();
    }

    public int getCheckedCount() {
        int result = 0;

        // Counts only true entries, since unchecked rows stay in the array with false.
        for (int idx = 0; idx < checkedPosition.size(); idx++) {
            if (checkedPosition.valueAt(idx)) {
                result++;
            }
        }

        return result;
    }

    public void toggleShowingKeypadButton(boolean isShown) {
        // Posts the shown or hidden event for the keypad button to the event bus.
        HomePresenter.ShowingKeypadButtonEvent event = isShown ? HomePresenter.ShowingKeypadButtonEvent.SHOWN
                : HomePresenter.ShowingKeypadButtonEvent.HIDEN;
        EventBusProvider.getEventBus().post(event);
    }

    /**
     * call-log list display
     */
    public interface Display extends BaseDisplay {

        /**
         * Receives each new cursor from the loader, or null when the loader is reset.
         */
        void swapCursor(Cursor cursor);

        Context getContext();

        /**
         * Called once a load finishes, after the cursor has been swapped in.
         */
        void stopLoading();

        /**
         * refresh call-log list
         */
        void refreshList();

        /**
         * to get cursor information when moving to the detail page and deciding
         * which contact information will be used.
         *
         * @param position position
         * @return Cursor
         */
        Cursor getItem(int position);
    }

    /**
     * get call-logs into cursor by async
     */
    private class CallLogCursorLoaderCallBacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            NLog.debug(TAG, "onCreateLoader");

            // Selects rows whose type is missed, incoming or outgoing, in the platform's default
            // order for the call log, newest first.
            return new CursorLoader(context, CallLog.Calls.CONTENT_URI, CallLogQuery.COLUMNS, "type IN ("
                    + CallLog.Calls.MISSED_TYPE + ", " + CallLog.Calls.INCOMING_TYPE + ", "
                    + CallLog.Calls.OUTGOING_TYPE + ")", null, CallLog.Calls.DEFAULT_SORT_ORDER);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Positions refer to the old cursor, so ids and checks keyed by them are dropped; the
            // date cache is also cleared so relative labels are recomputed.
            cachedCallLogIds.clear();
            checkedPosition.clear();
            dateFormatCache.clear();

            callLogCursor = cursor;

            // The new cursor is swapped in before loading stops, so the list never shows an empty
            // state between them.
            display.swapCursor(cursor);
            display.stopLoading();

            NLog.debug(TAG, "onLoadFinished");
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops position-keyed state and the cursor reference, and hands null to the display
            // so the adapter stops using the released cursor.
            cachedCallLogIds.clear();
            checkedPosition.clear();

            callLogCursor = null;

            display.swapCursor(null);
        }
    }
}
