/*
 * Connects the favorites display to FavoriteLoadTask and to ContactBO. The constructor starts the
 * loader, and each finished load replaces the display's list and hides its progress indicator. A
 * drag-and-drop reorder sends the dropped contact to ContactBO.sortStarredContacts. Its position
 * is first turned from an index in the displayed, phone-filtered list into one in the unfiltered
 * list. The paging methods post bus events that switch the home pager, its tabs and the keypad
 * button off or on around edit mode.
 */
package com.nhn.android.contacts.ui.home.favorite.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.favorite.model.FavoriteLoadTask;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FavoritePresenter {

    private static final String TAG = FavoritePresenter.class.getSimpleName();

    public interface FavoriteDisplay extends BaseDisplay {
        public void addList(List<RawContactsModel> contactslist);

        public void clearList();

        public void refreshList();

        public RawContactsModel getItemAtPosition(int position);

        public void stopLoading();
    }

    /**
     * Loader id derived from the class hash code; it stays the same for the life of the process,
     * which is all initLoader needs to find the same loader again.
     */
    private static final int FAVORITE_LOAD_TASK = FavoriteLoadTask.class.hashCode();

    private final Context context;
    private final FavoriteDisplay display;
    protected final ContactBO contactBO;

    public FavoritePresenter(FavoriteDisplay view, Context context, LoaderManager loaderManager) {
        this.display = view;
        this.context = context;
        this.contactBO = new ContactBO();

        // With a loader already registered under this id, initLoader reconnects to it instead of
        // creating a new one, so onCreateLoader runs only for a new loader.
        loaderManager.initLoader(FAVORITE_LOAD_TASK, null, new FavoriteLoaderCallBacks());
    }

    //move the rawContactId to newly designated position
    public void changeSortFavoriteContacts(List<RawContactsModel> orgContactList, int from, int to) {

        // After the drop, the item at index to in the displayed list is the moved contact.
        RawContactsModel contact = display.getItemAtPosition(to);
        int adjustPosition = getAdjustPosition(orgContactList, to);

        NLog.debug(TAG, "changeSortFavoriteContacts contact : " + contact.getName() + " => position : " + to + ", "
            + "adjustPosition : " + adjustPosition);

        contactBO.sortStarredContacts(contact.getRawContactId(), adjustPosition);
    }

    /**
     * Counts the contacts with a blank phone number in orgContactList that come before the
     * displayed item following position. Example: original [A, B(blank), C, D] shown as [A, C, D],
     * drop at 0: the next item is C; i=1 adds one for B, i=2 matches C, result 1. With no match,
     * every blank entry is added.
     */
    private int getAdjustPosition(List<RawContactsModel> orgContactList, int position) {

        int newPosition = position;

        try {
            RawContactsModel contact = display.getItemAtPosition(position + 1);
            for (int i = 0; i < orgContactList.size(); i++) {
                if (orgContactList.get(i).getRawContactId() == contact.getRawContactId()) {
                    return newPosition;
                } else if (StringUtils.isBlank(orgContactList.get(i).getPhoneNumber())) {
                    newPosition++;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            NLog.debug("", "getAdjustPosition IndexOutOfBoundsException.. to : " + position);
            newPosition = orgContactList.size() - 1;
        }

        return newPosition;
    }

    public void pagerPagingDisable() {
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.DISABLED);
        EventBusProvider.getEventBus().post(HomePresenter.ShowingKeypadButtonEvent.HIDEN);
    }

    public void pagerPagingEnable() {
        EventBusProvider.getEventBus().post(HomePresenter.PagerPagingEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.PagerTabsEvent.ENABLED);
        EventBusProvider.getEventBus().post(HomePresenter.ShowingKeypadButtonEvent.SHOWN);
    }

    private class FavoriteLoaderCallBacks implements LoaderManager.LoaderCallbacks<List<RawContactsModel>> {
        @Override
        public Loader<List<RawContactsModel>> onCreateLoader(int id, Bundle args) {
            return new FavoriteLoadTask(context);
        }

        @Override
        public void onLoadFinished(Loader<List<RawContactsModel>> loader, List<RawContactsModel> data) {
            NLog.debug(TAG, "onLoadFinished >> data size: " + data.size());
            // Clearing first matters because the adapter's addList appends; stopLoading hides the
            // progress bar and sets the empty view.
            display.clearList();
            display.addList(data);
            display.refreshList();
            display.stopLoading();
        }

        @Override
        public void onLoaderReset(Loader<List<RawContactsModel>> loader) {
            // The loader's data is no longer valid, so the grid is emptied.
            display.clearList();
            display.refreshList();
        }
    }
}
