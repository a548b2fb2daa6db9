/*
 * Shows the device call log as a list and handles what the user does with it. A cursor loader
 * queries missed, incoming and outgoing calls and hands the cursor to the Display, which calls
 * bindingListItem for each row. Contact details for each number come from an expiring cache that a
 * lazy binder fills in the background. An edit mode, switched by startEditing and endEditing,
 * tracks checked rows by cursor position and maps them to call-log ids recorded while binding, so
 * deletions use the ids of rows already bound. Contact-change events from the bus reload the list,
 * but not while editing.
 */
package com.nhn.android.contacts.ui.home.calllog;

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
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.home.ActionModeListener;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.home.calllog.model.CallLogDeleter;
import com.nhn.android.contacts.ui.home.calllog.model.ContactsLazyBinder;
import com.nhn.android.contacts.ui.home.calllog.model.ExpirableCache;
import com.nhn.android.contacts.ui.home.common.model.CallLogQuery;
import com.nhn.android.contacts.ui.home.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.home.keypad.ContactAdditionDialog;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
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

    /**
     * Capacity passed to ExpirableCache.create for the per-number contact cache.
     */
    private static final int CONTACT_INFO_CACHE_SIZE = 100;
    /**
     * Loader id shared by initLoader in the constructor and getLoader in refresh; both must use
     * the same value.
     */
    private static final int CALL_LOG_CURSOR_LOADER = 0;
    private final Context context;
    private final Display display;
    private final ActionModeListener actionModeListener;
    private final LoaderManager loaderManager;
    /**
     * Call-log row id for each cursor position, written during binding and read by
     * getCheckedCallLogIds; cleared whenever a new cursor arrives, because positions then refer to
     * different rows.
     */
    private final SparseArray<Long> cachedCallLogIds = new SparseArray<Long>();
    /**
     * Checked state per cursor position in edit mode; unchecking stores false instead of removing
     * the key, so counts must look at values, not size.
     */
    private final SparseBooleanArray checkedPosition = new SparseBooleanArray();
    private boolean isEditMode;
    private final BitmapDrawable loadingImage;
    private final BitmapDrawable unidentifiedDrawable;
    private final Drawable missedTypeIcon;
    private final Drawable outgoingTypeIcon;
    private final Drawable incomingTypeIcon;
    private final Drawable unchecked;
    private final Drawable checked;
    /**
     * Formatted date text keyed by call timestamp; synchronized, and cleared on each load so the
     * text is rebuilt for the new cursor.
     */
    private final Map<Long, String> dateFormatCache;
    /**
     * Contact info keyed by the raw phone-number string; refresh expires entries but keeps their
     * values, so rows can show the old name while a new lookup runs.
     */
    private final ExpirableCache<String, RawContactsModel> rawContactCache;
    private final CallLogDeleter callLogDeleter;
    private final ContactsLazyBinder rawContactsBinder;
    private final ImageLoader imageLoader;
    /**
     * Latest cursor from the loader, null after a reset; onClickDeleteAll and getCheckedCallLogIds
     * read its count, so they need a loaded cursor.
     */
    private Cursor callLogCursor;

    public CallLogPresenter(final Display view, final ActionModeListener actionModeListener, final Context context, final LoaderManager loaderManager) {
        this.context = context;
        this.display = view;
        this.actionModeListener = actionModeListener;
        this.loaderManager = loaderManager;
        // Starts the call-log query; the callbacks are an inner class so they can reset the
        // position-keyed state and set callLogCursor.
        this.loaderManager.initLoader(CallLogPresenter.CALL_LOG_CURSOR_LOADER, null, new CallLogCursorLoaderCallBacks());
        this.loadingImage = (BitmapDrawable) context.getResources().getDrawable(R.drawable.list_noimage);
        this.unidentifiedDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.list_unidentified);
        this.missedTypeIcon = context.getResources().getDrawable(R.drawable.icon_arrow_missed);
        this.outgoingTypeIcon = context.getResources().getDrawable(R.drawable.icon_arrow_call);
        this.incomingTypeIcon = context.getResources().getDrawable(R.drawable.icon_arrow_come);
        this.unchecked = context.getResources().getDrawable(R.drawable.btn_check);
        this.checked = context.getResources().getDrawable(R.drawable.btn_check_g);
        this.dateFormatCache = Collections.synchronizedMap(new HashMap<Long, String>());
        this.rawContactCache = ExpirableCache.create(CONTACT_INFO_CACHE_SIZE);
        this.callLogDeleter = new CallLogDeleter(context.getContentResolver());
        // The binder gets this presenter, the shared contact cache and the local raw accounts
        // known now; refresh later swaps in the current account list.
        rawContactsBinder = new ContactsLazyBinder(context.getContentResolver(), this, rawContactCache, ContactCacheManager
                .getInstance().getContactCache()
                .findAllLocalRawAccounts());
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Must be paired with unregisterEventObserver so the bus stops calling onContactsChanged on a
     * presenter that is gone.
     */
    public void registerEventObserver() {
        EventBusProvider.register(this);
    }

    public void unregisterEventObserver() {
        EventBusProvider.unregister(this);
    }

    /**
     * The event can be posted from any thread, so the work is moved to the main thread. Only
     * PERSON_CHANGED triggers a reload, and never in edit mode, because onLoadFinished clears
     * checkedPosition and would drop the user's selection.
     */
    @Subscribe
    public void onContactsChanged(final ContactsUpdateEvent event) {
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (display.cannotHandleUi()) {
                    return;
                }
                if (ContactsUpdateEvent.PERSON_CHANGED == event && !isEditMode) {
                    CallLogPresenter.this.refresh();
                }
            }
        });
    }

    /**
     * Stops the home pager from paging and switching tabs while the action mode is shown;
     * hideActionMode posts the matching ENABLED events.
     */
    public void showActionMode() {
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.DISABLED);
    }

    public void hideActionMode() {
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.ENABLED);
    }

    /**
     * Updates the binder's accounts, marks every cached contact stale so the next bind looks it up
     * again, then calls onContentChanged to force a new query. Returns early if there is no cache
     * manager or the loader has not been created.
     */
    public void refresh() {
        ContactCacheManager cacheManager = ContactCacheManager.getInstance();
        if (cacheManager == null) {
            return;
        }
        ContactCache cache = cacheManager.getContactCache();
        rawContactsBinder.changeVisibleAccounts(cache.findAllLocalRawAccounts());
        rawContactCache.expireAll();
        Loader<Cursor> loader = loaderManager.getLoader(CallLogPresenter.CALL_LOG_CURSOR_LOADER);
        if (loader == null) {
            return;
        }
        loader.onContentChanged();
    }

    /**
     * Runs under the holder's lock, as the background tasks stored in the holder do, so a recycled
     * view drops its key and pending tasks before it is bound to another number.
     */
    public void onListItemRecycled(View view) {
        CallLogCursorAdapter.ViewHolder holder = (CallLogCursorAdapter.ViewHolder) view.getTag();
        synchronized (holder) {
            holder.key = null;
            if (holder.displayTask != null) {
                holder.displayTask.cancel(true);
                holder.displayTask = null;
            }
            if (holder.findTask != null) {
                holder.findTask.cancel(true);
                holder.findTask = null;
            }
            imageLoader.cancelDisplayTask(holder.profileImage);
        }
    }

    /**
     * Reads columns 0 to 3 as id, number, type and date, in the order these indices assume for
     * CallLogQuery.COLUMNS. There are three cache cases. On a miss the row shows the raw number,
     * an unknown label and a loading image, then asks the binder. On a stale hit it shows the old
     * name with a loading image and asks again. On a fresh hit it shows full data and the photo
     * with no lookup.
     */
    public void bindingListItem(View view, Cursor cursor) {
        CallLogCursorAdapter.ViewHolder holder = (CallLogCursorAdapter.ViewHolder) view.getTag();
        int position = cursor.getPosition();
        long id = cursor.getLong(0);
        int type = cursor.getInt(2);
        String phoneNumber = cursor.getString(1);
        String date = getFormattedDate(cursor.getLong(3));
        holder.key = phoneNumber;
        // Stores the id so a later delete can turn this checked position back into a call-log row.
        cachedCallLogIds.put(position, id);
        setItemCallTypeIcon(holder.callLogTypeImage, type);

        holder.callDateText.setText(date);

        RawContactsModel rawContacts;

        ExpirableCache.CachedValue<RawContactsModel> cachedValue = rawContactCache.getCachedValue(phoneNumber);
        rawContacts = cachedValue == null ? null : cachedValue.getValue();
        if (rawContacts == null) {
            holder.mainText.setText(phoneNumber);
            holder.subText.setText(R.string.unknown_number);
            holder.profileImage.setImageDrawable(loadingImage);
            holder.starredImage.setVisibility(View.INVISIBLE);
            holder.questionImage.setVisibility(View.INVISIBLE);
        } else {
            setContactsData(rawContacts, holder);
            if (!cachedValue.isExpired()) {
                setContactsProfileImage(holder.profileImage, holder.questionImage, rawContacts);
            } else {
                holder.profileImage.setImageDrawable(loadingImage);
            }
        }
        // The lookup is requested only when data is missing or expired, which keeps fast scrolling
        // from querying contacts for rows that are already resolved.
        if (rawContacts == null || cachedValue.isExpired()) {
            this.rawContactsBinder.binding(phoneNumber, holder);
        }

        // Runs before the edit-mode branch. In normal mode the profile image is shown again, since
        // a recycled view may have been hidden by setCheckImage in an earlier edit-mode bind.
        changeItemMode(view, holder.checkImage, holder.callButton, holder.questionImage, phoneNumber);

        if (isEditMode) {
            setCheckImage(view, holder.checkImage, holder.profileImage, position);
            holder.starredImage.setVisibility(View.INVISIBLE);
        } else {
            holder.profileImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches results by timestamp, so repeated binds of the same row during scrolling skip the
     * formatting.
     */
    private String getFormattedDate(long lastCallDate) {
        String formattedDate;
        if (dateFormatCache.containsKey(lastCallDate)) {
            formattedDate = dateFormatCache.get(lastCallDate);
        } else {
            formattedDate = DateFormatUtils.createDateStringWithTodayYesterday(lastCallDate);
            dateFormatCache.put(lastCallDate, formattedDate);
        }
        return formattedDate;
    }

    /**
     * Public so the lazy binder can fill in rows when its lookup finishes. For unmatched numbers,
     * the main text shows the formatted number, or the no-number text when it is empty or starts
     * with '-'; the sub text shows the unknown label. For saved contacts, the name goes in the
     * main text (no_name if blank) and the number in the sub text. Text is set only when it
     * differs, to avoid needless relayout.
     */
    public void setContactsData(RawContactsModel rawContacts, CallLogCursorAdapter.ViewHolder holder) {
        String name = rawContacts.getName();
        String phoneNumber = rawContacts.getFormattedPhoneNumber();
        String mainText = holder.mainText.getText().toString();
        String subText = holder.subText.getText().toString();

        if (rawContacts.isNewContacts()) {
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.charAt(0) != '-') {
                if (!mainText.equals(phoneNumber)) {
                    holder.mainText.setText(phoneNumber);
                }
            } else {
                name = context.getResources().getString(R.string.no_number_info);
                holder.mainText.setText(name);
            }
            if (!subText.equals(context.getString(R.string.unknown_number))) {
                holder.subText.setText(R.string.unknown_number);
            }
        } else {
            if (TextUtils.isEmpty(name)) {
                name = context.getResources().getString(R.string.no_name);
            }
            if (!mainText.equals(name)) {
                holder.mainText.setText(name);
            }
            if (!subText.equals(phoneNumber)) {
                holder.subText.setText(phoneNumber);
            }
        }

        // The star shows only for starred contacts outside edit mode; in edit mode the checkbox
        // area replaces it.
        int starredImageViewVisibility = holder.starredImage.getVisibility();
        if (rawContacts.isStarred()) {
            if (isEditMode) {
                hideStarredImage(holder, starredImageViewVisibility);
            } else {
                showStarredImage(holder, starredImageViewVisibility);
            }
        } else {
            hideStarredImage(holder, starredImageViewVisibility);
        }
    }

    /**
     * Only switches INVISIBLE to VISIBLE; a view in any other state is left as it is.
     */
    private void showStarredImage(CallLogCursorAdapter.ViewHolder holder, int starredImageViewVisibility) {
        if (starredImageViewVisibility == View.INVISIBLE) {
            holder.starredImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only switches VISIBLE to INVISIBLE, so the row keeps its layout space.
     */
    private void hideStarredImage(CallLogCursorAdapter.ViewHolder holder, int starredImageViewVisibility) {
        if (starredImageViewVisibility == View.VISIBLE) {
            holder.starredImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setContactsProfileImage(ImageView profileImageView, ImageView questionImageView, final RawContactsModel rawContacts) {
        imageLoader.cancelDisplayTask(profileImageView);
        if (rawContacts.isNewContacts()) {
            profileImageView.setImageDrawable(unidentifiedDrawable);
            if (isEditMode) {
                questionImageView.setVisibility(View.INVISIBLE);
            } else {
                questionImageView.setVisibility(View.VISIBLE);
            }
        } else {
            questionImageView.setVisibility(View.INVISIBLE);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisc(true);
            builder.showImageOnLoading(context.getResources().getDrawable(R.drawable.list_noimage));
            builder.extraForDownloader(new ContactsImageDownloader.CirclePhotoExtra(rawContacts.getName(),
                    ProfilePhotoHelper.ViewType.LIST_PROFILE_PHOTO));
            String photoUri = "thumbnail://rawcontacts/circle/" + rawContacts.getRawContactId();
            imageLoader.displayImage(photoUri, profileImageView, builder.build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ProfilePhotoHelper.showAutoGeneratedPhotoForList(context, (ImageView) view, rawContacts.getName(), rawContacts.getRawContactId());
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

    /**
     * Edit mode shows the checkbox and removes the call button from the layout (GONE). Normal mode
     * resets the background and adds a listener that dials this row's number. The listener casts
     * context to Activity, so the presenter must be built with an Activity context.
     */
    private void changeItemMode(View view, ImageView checkImage, ImageView callImage, ImageView questionImage, final String phoneNumber) {
        if (isEditMode) {
            checkImage.setVisibility(View.VISIBLE);
            callImage.setVisibility(View.GONE);
            if (questionImage != null) {
                questionImage.setVisibility(View.INVISIBLE);
            }
        } else {
            view.setBackgroundResource(R.drawable.selector_listitem_bkgrnd);
            checkImage.setVisibility(View.GONE);
            callImage.setVisibility(View.VISIBLE);
            callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.CALL);
                    PhoneUtils.startDirectCallTo((Activity) context, PhoneNumberFormatUtils.format(phoneNumber));
                }
            });
        }
    }

    /**
     * A checked row gets the highlight background and checked icon, and its profile photo is
     * hidden so the checkbox takes its place.
     */
    private void setCheckImage(View view, ImageView checkImage, ImageView profileImage, int position) {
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

    /**
     * Any other type falls back to the missed icon; the loader's selection returns only the three
     * listed types.
     */
    private void setItemCallTypeIcon(ImageView callTypeImage, int callType) {
        Drawable drawable;
        switch (callType) {
        case CallLog.Calls.INCOMING_TYPE:
            drawable = incomingTypeIcon;
            break;
        case CallLog.Calls.OUTGOING_TYPE:
            drawable = outgoingTypeIcon;
            break;
        case CallLog.Calls.MISSED_TYPE:
            drawable = missedTypeIcon;
            break;
        default:
            drawable = missedTypeIcon;
        }
        callTypeImage.setImageDrawable(drawable);
    }

    /**
     * Edit mode toggles the row's check; otherwise the tap is logged and opens the contact or the
     * add-contact dialog.
     */
    public void onItemClick(View view, int position) {
        if (isEditMode) {
            onItemClickInEditMode(position);
        } else {
            NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.DETAIL);
            moveToDetail(position);
        }
    }

    /**
     * In normal mode a long press starts the action mode and checks the pressed row, returning
     * true to consume the event. In edit mode it returns false, so the event is passed on.
     */
    public boolean onItemLongClick(int position) {
        if (isEditMode) {
            return false;
        } else {
            NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.EDIT);
            actionModeListener.startActionMode();
            onItemClickInEditMode(position);
            return true;
        }
    }

    /**
     * Uses the cached contact if it is fresh. Otherwise it searches contacts by the
     * E.164-normalized number on the calling thread. No match, or a match marked as a new contact,
     * opens the add-contact dialog with the number filled in; a saved contact opens its view
     * screen with a slide-in animation.
     */
    private void moveToDetail(int position) {
        Cursor cursor = display.getItem(position);
        String phoneNumber = cursor.getString(1);
        ExpirableCache.CachedValue<RawContactsModel> cachedValue = rawContactCache.getCachedValue(phoneNumber);
        RawContactsModel rawContact = cachedValue == null ? null : cachedValue.getValue();
        if (rawContact == null || cachedValue.isExpired()) {
            MatchedRawContactsFinder finder = new MatchedRawContactsFinder(context.getContentResolver(), ContactCacheManager.getInstance()
                    .getContactCache()
                    .findAllLocalRawAccounts());
            rawContact = finder.findByE164PhoneNumber(PhoneNumberFormatUtils.normalizedFormat(phoneNumber));
        }
        Activity activity = (Activity) context;
        if (rawContact == null || rawContact.isNewContacts()) {
            ContactAdditionDialog dialog = ContactAdditionDialog.newInstacne(activity);
            dialog.setAddPhoneNumber(phoneNumber);
            dialog.show();
        } else {
            Intent intent = BaseEditContactActivityIntentCreator.createIntentForLocalContactView(activity, rawContact.getRawContactId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }
    }

    /**
     * Toggles the row and updates the action mode. For example, with one row checked, tapping that
     * row brings the count to 0 and closes the action mode; tapping another row shows a count of 2
     * in the title.
     */
    public void onItemClickInEditMode(int position) {
        boolean isChecked = !isCheckedAtPosition(position);
        changeCheckAtPosition(position, isChecked);
        int checkedCount = getCheckedCount();
        if (checkedCount == 0) {
            actionModeListener.closeActionMode();
        } else {
            actionModeListener.shownActionModeTitle(checkedCount);
        }
    }

    /**
     * The confirmation message uses the full cursor count. OK deletes every call-log row through
     * the deleter, then finishes the action mode; Cancel only dismisses the dialog.
     */
    public void onClickDeleteAll(final ActionMode mode) {
        NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.MORE);
        PWEAlertDialog alertDialog = new PWEAlertDialog(context);
        alertDialog.setTitle(R.string.dialog_delete_call_log_title);
        String message = String.format(context.getResources().getString(R.string.dialog_delete_call_log_message), callLogCursor.getCount());
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setRightButton(R.string.ok, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callLogDeleter.deleteAll();
                dialog.dismiss();
                mode.finish();
            }
        });
        alertDialog.setLeftButton(R.string.cancel, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Stores false instead of removing the key, then redraws so the visible rows pick up the new
     * check state.
     */
    private void changeCheckAtPosition(int position, boolean isChecked) {
        checkedPosition.put(position, isChecked);
        display.refreshList();
    }

    private boolean isCheckedAtPosition(int position) {
        return checkedPosition.get(position, false);
    }

    /**
     * The ids are collected before the dialog opens, so OK deletes the selection as it was when
     * the dialog appeared. Each row is deleted one at a time, then the action mode ends.
     */
    private void deleteCallLogs(final ActionMode mode) {
        final List<Long> checkedCallLogIds = getCheckedCallLogIds();
        PWEAlertDialog alertDialog = new PWEAlertDialog(context);
        alertDialog.setTitle(R.string.dialog_delete_call_log_title);
        String message = String.format(context.getResources().getString(R.string.dialog_delete_call_log_message), checkedCallLogIds.size());
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setRightButton(R.string.ok, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (Long id : checkedCallLogIds) {
                    callLogDeleter.delete(id);
                }
                dialog.dismiss();
                mode.finish();
            }
        });
        alertDialog.setLeftButton(R.string.cancel, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Scans positions 0 to count-1 and keeps only those marked true. For example, checks {2: true,
     * 5: false} with 10 rows give a one-item list holding the id bound at position 2.
     */
    private List<Long> getCheckedCallLogIds() {
        List<Long> checkedCallLogIds = new ArrayList<Long>();
        for (int i = 0; i < callLogCursor.getCount(); i++) {
            if (checkedPosition.get(i, false)) {
                checkedCallLogIds.add(cachedCallLogIds.get(i));
            }
        }
        return checkedCallLogIds;
    }

    /**
     * Loader callbacks: build the call-log query, then reset the position-keyed state each time
     * new data arrives or the loader is reset.
     */
    private class CallLogCursorLoaderCallBacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            NLog.debug(CallLogCursorLoaderCallBacks.class, "onCreateLoader");
            // Limits results to missed, incoming and outgoing calls, in the provider's default
            // sort order.
            return new CursorLoader(context, CallLog.Calls.CONTENT_URI, CallLogQuery.COLUMNS, CallLog.Calls.TYPE + " IN ("
                    + CallLog.Calls.MISSED_TYPE + ", " + CallLog.Calls.INCOMING_TYPE + ", " + CallLog.Calls.OUTGOING_TYPE + ")", null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
        }

        /**
         * A new cursor can reorder rows, so ids, checks and formatted dates keyed to the old
         * cursor are cleared before the display gets the new cursor and hides its loading
         * indicator.
         */
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            cachedCallLogIds.clear();
            checkedPosition.clear();
            dateFormatCache.clear();
            callLogCursor = cursor;
            display.swapCursor(cursor);
            display.stopLoading();
            NLog.debug(CallLogCursorLoaderCallBacks.class, "onLoadFinished");
        }

        /**
         * Drops every reference to the old cursor, since the loader is releasing it; later count
         * reads need a new load.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            cachedCallLogIds.clear();
            checkedPosition.clear();
            callLogCursor = null;
            display.swapCursor(null);
        }
    }

    /**
     * The redraw rebinds the visible rows, so each row shows checkboxes instead of call buttons.
     */
    public void startEditing() {
        isEditMode = true;
        display.refreshList();
    }

    /**
     * Clears the checks before leaving edit mode, so no stale selection remains at the next long
     * press.
     */
    public void endEditing() {
        checkedPosition.clear();
        isEditMode = false;
        display.refreshList();
    }

    public void onClickDelete(ActionMode mode) {
        NClickHelper.send(AreaCode.RECENT_CALL, ClickCode.DELETE);
        deleteCallLogs(mode);
    }

    /**
     * Pauses image loading while the list flings; onScrollFlingEnd resumes it.
     */
    public void onScrollFling() {
        imageLoader.pause();
    }

    public void onScrollFlingEnd() {
        imageLoader.resume();
    }

    /**
     * Counts true values only, because unchecked positions stay in the array as false.
     */
    public int getCheckedCount() {
        int result = 0;
        for (int idx = 0; idx < checkedPosition.size(); idx++) {
            if (checkedPosition.valueAt(idx)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Asks the home screen to show or hide the keypad button through the event bus.
     */
    public void toggleShowingKeypadButton(boolean isShown) {
        HomePresenter.ShowingKeypadButtonEvent event = isShown ? HomePresenter.ShowingKeypadButtonEvent.SHOWN : HomePresenter.ShowingKeypadButtonEvent.HIDEN;
        EventBusProvider.getEventBus().post(event);
    }

    /**
     * View-side operations the presenter needs: row access by position, cursor swapping, stopping
     * the loading indicator and redrawing the list.
     */
    public interface Display extends BaseDisplay {

        Cursor getItem(int position);

        void swapCursor(Cursor cursor);

        Context getContext();

        void stopLoading();

        void refreshList();

    }

}
