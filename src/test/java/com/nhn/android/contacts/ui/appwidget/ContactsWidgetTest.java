/*
 * Follows a contact widget through its life on SetupTestApplication. A widget is created on the
 * shadow AppWidgetManager, WidgetSettingActivity binds it to a contact, and ContactsWidgetProvider
 * draws it. A tap on the widget opens WidgetDetailActivity, and a rename saved on the edit screen
 * redraws it. The widget id ties these steps together, and ContactsWidgetDAO records which raw
 * contact that id was bound to.
 */
package com.nhn.android.contacts.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetDAO;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetProvider;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = SetupTestApplication.class)
public class ContactsWidgetTest {

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void settingPicksAContactTheProviderDrawsItATapOpensTheDetailAndARenameRedrawsIt() throws Exception {
        // Waits for the cache fill begun at application start, so that fill is done before the
        // fixture is installed and contacts are added.
        SetupTestApplication.awaitStartup();
        ContentResolver resolver = DeviceContactsFixture.setUp();
        long kim = DeviceContactsFixture.addRawContact(resolver, "Kim Min", "010-1111-2222");
        // Refilled after adding Kim so the cache holds the new contact before the setting screen
        // opens.
        ContactCacheManager.getInstance().fillGroupAndContactCache();
        Application application = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // Every later step passes this id: to the setting screen as EXTRA_APPWIDGET_ID, to the DAO
        // lookup, to onUpdate and to getViewFor.
        int widgetId = widgets.createWidget(ContactsWidgetProvider.class, R.layout.widget_info_cell);

        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetSettingActivity setting = Robolectric.buildActivity(WidgetSettingActivity.class, configure).setup().get();
        // Calls the list's item handler directly with a SearchContact built from Kim's contact.
        // This leaves a popup window whose widget_config_ok button confirms the choice.
        setting.onItemClick(SearchContact.valueOfContact(new ContactBO().findContact(kim)));
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.widget_config_ok).performClick();
        // Runs the work posted by the confirmation before the DAO row and the result code are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kim, new ContactsWidgetDAO().selectByWidgetId(widgetId).getRawContactId());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

        // Called directly with the single widget id. The view drawn for that id is then read back
        // through getViewFor.
        new ContactsWidgetProvider().onUpdate(application, AppWidgetManager.getInstance(application), new int[] {widgetId});
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Kim Min", ((TextView) widget.findViewById(R.id.widget_name)).getText().toString());

        // The click fires the intent set on widget_main, and the started intent it records is used
        // to build the detail screen, which must show the same name.
        widget.findViewById(R.id.widget_main).performClick();
        Intent tapped = shadowOf(application).getNextStartedActivity();
        assertEquals(WidgetDetailActivity.class.getName(), tapped.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(WidgetDetailActivity.class, tapped).setup().get();
        assertEquals("Kim Min", ((TextView) detail.findViewById(R.id.name_label)).getText().toString());

        // renamed on the contact's screen: the program's broadcast reaches the widget provider, the host sends no update
        BaseEditContactActivity edit = Robolectric.buildActivity(BaseEditContactActivity.class,
                BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, kim)).setup().get();
        // Switches the screen into editing so the name fields below can be filled.
        edit.findViewById(R.id.edit_contact_titlebar_edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) edit.findViewById(R.id.autocomplete_textview_lastname)).setText("Park");
        ((TextView) edit.findViewById(R.id.autocomplete_textview_firstname)).setText("Jisu");
        edit.findViewById(R.id.edit_contact_titlebar_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view is read again with getViewFor and onUpdate is not called here, so the new name
        // must come from the update that the save sets off. The assertion accepts the two name
        // parts in either order.
        String shown = ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widget_name)).getText().toString();
        assertTrue(shown, shown.contains("Park") && shown.contains("Jisu"));
    }
}
