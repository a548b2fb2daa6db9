/*
 * Stars one of two contacts in the raw contacts table before the main screen starts on home, then
 * opens the favourite tab and counts the grid's items. Both contacts have numbers, so the single
 * item comes from the starring.
 */
package com.nhn.android.contacts.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nhn.android.contacts.ui.home.HomeFragment;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites tab shows the starred contacts that have a phone number. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTabTest extends DeviceAccountScreensTest {

    @Test
    public void favouritesTabShowsStarredContactsWithANumber() {
        long alice = addContact("Alice Kim", "010-1111-2222", 0);
        addContact("Bob Lee", "010-3333-4444", 0);
        ContentValues starred = new ContentValues();
        starred.put(ContactsContract.RawContacts.STARRED, 1);
        // Stars by raw contact id, which is the id addContact returns.
        RuntimeEnvironment.getApplication().getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, starred,
                ContactsContract.RawContacts._ID + " = " + alice, null);
        ContactsMainActivity activity = startMain(ContactsDrawerFragment.DrawerMenuType.HOME);

        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(HomeFragment.HomeTabType.FAVORITE.ordinal()).performClick();
        settle();
        GridView favourites = (GridView) activity.findViewById(R.id.favorite_list);
        assertEquals(1, favourites.getAdapter().getCount());
    }
}
