/*
 * Drives the contact detail and edit screen, the launcher that forwards outside intents to it, and
 * the photo viewer, all on contacts written to the device contacts fixture. The looper is paused,
 * so posted work runs only when the main looper is idled; start and click idle it after each step.
 * setUp loads the fixture and grants permissions. Every controller built through start is
 * collected and destroyed in tearDown before the fixture is removed. Results are read back from
 * the resolver, the latest toast or dialog, or the next started intent.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.Manifest;
import com.nhn.android.contacts.functionalservice.sync.SyncJobsTest;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.ui.photo.PhotoViewActivity;
import com.nhn.android.pwe.indicator.PWEConst;
import com.nhn.pwe.android.pwedatepicker.ui.PWEDatePickerSimpleDialog;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The contact detail and edit screen on contacts in the device contacts stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncJobsTest.Host.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactDetailScreenTest {

    /**
     * Both fields are set fresh in setUp for each test.
     */
    private Application application;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The fixture's resolver is the one every insert and read in these tests goes through.
        resolver = DeviceContactsFixture.setUp();
        // These permissions are granted before any screen starts, so screens that check them find
        // them held.
        shadowOf(application).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Controllers are kept in start order so that tearDown can destroy every screen a test opened.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Each screen is paused, stopped and destroyed, the looper is idled to run any work posted
        // on the way down, and only then is the fixture torn down.
        for (ActivityController<?> each : started) {
            each.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        DeviceContactsFixture.tearDown();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The looper is then idled so
        // the views are filled in before the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Shorthand for opening the detail and edit screen.
     */
    private BaseEditContactActivity start(Intent intent) {
        return start(BaseEditContactActivity.class, intent);
    }

    /**
     * Native graphics mode gives real bitmap pixels, which the centre-pixel colour check at the
     * end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsEverySectionOfTheContact() throws Exception {
        // insert returns the raw contact id that the extra data rows and the photo attach to.
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", "hong@example.com");
        DeviceContacts.data(resolver, id, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE, "Met at the fair");
        DeviceContacts.data(resolver, id, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Organization.COMPANY, "Acme");
        DeviceContacts.data(resolver, id, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, "1 Main Street, Seoul", CommonDataKinds.StructuredPostal.TYPE, "1");
        DeviceContacts.data(resolver, id, CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                CommonDataKinds.Event.START_DATE, "1990-05-01", CommonDataKinds.Event.TYPE, String.valueOf(CommonDataKinds.Event.TYPE_BIRTHDAY));
        DeviceContacts.data(resolver, id, CommonDataKinds.Website.CONTENT_ITEM_TYPE, CommonDataKinds.Website.URL, "http://hong.example.com");
        DeviceContacts.data(resolver, id, CommonDataKinds.Im.CONTENT_ITEM_TYPE, CommonDataKinds.Im.DATA, "hong.chat",
                CommonDataKinds.Im.PROTOCOL, String.valueOf(CommonDataKinds.Im.PROTOCOL_SKYPE));
        DeviceContactsFixture.addGroup(resolver, "Family", id);
        addPhoto(id, Color.BLUE);

        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        assertEquals("Hong Gildong", ((TextView) activity.findViewById(R.id.name_label)).getText().toString());
        // All visible non-empty texts under the main layout are joined with "|". Each expected
        // value only has to appear as a substring, and of the birthday only the year is required.
        String shown = String.join("|", texts(activity.findViewById(R.id.contact_detail_main_layout)));
        for (String each : new String[] {"010-1234-5678", "hong@example.com", "Met at the fair", "Acme", "1 Main Street, Seoul",
                "1990", "http://hong.example.com", "hong.chat", "Family"}) {
            assertTrue(each + " in " + shown, shown.contains(each));
        }
        ImageView photo = (ImageView) activity.findViewById(R.id.profile_pic);
        Bitmap shownPhoto = null;
        // The loop polls up to 100 times, 20 ms apart (about 2 s), idling the looper each time. If
        // no bitmap ever appears, shownPhoto stays null and the pixel read throws.
        for (int i = 0; i < 100 && shownPhoto == null; i++) { // the photo is drawn on a worker thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shownPhoto = photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap() : null;
        }
        // The centre pixel of the shown bitmap, measured by its own size, must be the blue the 8x8
        // photo was filled with.
        assertEquals(Color.BLUE, shownPhoto.getPixel(shownPhoto.getWidth() / 2, shownPhoto.getHeight() / 2));
    }

    @Test
    public void editsAndSaves() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        // The screen switches to edit mode, the phone field is replaced and the contact is saved;
        // the number is then read back from the resolver.
        click(activity, R.id.edit_contact_titlebar_edit_button);
        TextView phone = (TextView) activity.findViewById(R.id.edit_phone_control).findViewById(R.id.autocomplete_textview);
        phone.setText("010-9999-0000");
        click(activity, R.id.edit_contact_titlebar_save_button);

        assertEquals("010-9999-0000", DeviceContacts.value(resolver, id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER));
    }

    @Test
    public void validatorRefusesAnEmptyContactAndAMalformedEmail() {
        Account account = DeviceContactsFixture.PHONE_ACCOUNT;
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForNewContact(application, account, 0));

        // Saving a blank new contact must show the empty-contact toast.
        click(activity, R.id.edit_contact_titlebar_save_button);
        assertEquals(application.getString(R.string.toast_empty_contact), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.autocomplete_textview_firstname)).setText("Kim");
        ((TextView) activity.findViewById(R.id.edit_email_control).findViewById(R.id.autocomplete_textview)).setText("kim-at-example");
        click(activity, R.id.edit_contact_titlebar_save_button);
        // With a name but a malformed email, the toast must mention the email input type and the
        // screen must stay open.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(application.getString(R.string.input_type_email)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void createsAContactFromAnOutsideInsertIntent() {
        ContactsSyncAccount.setDefaultContactAccount(DeviceContactsFixture.PHONE_ACCOUNT); // as the first-run account pick does
        try {
            insertThroughLinkage();
        } finally {
            // The default account is reset in finally so that later tests do not inherit it, even
            // if the insert fails.
            ContactsSyncAccount.setDefaultContactAccount(null);
        }
    }

    /**
     * Another app's intents, on contact URIs with no type of their own, resolve to the app's launcher, which hands them
     * on (LinkageManager); an insert ends in a new contact.
     */
    private void insertThroughLinkage() {
        // Each of the five intents must resolve to NaverContactsActivity once its type has been
        // resolved the way resolvedActivity does.
        for (Intent each : new Intent[] {new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)),
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI),
                new Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE),
                new Intent(Intent.ACTION_VIEW, Uri.parse("navercontacts://location_terms")).addCategory(Intent.CATEGORY_BROWSABLE)}) {
            assertEquals(each.toString(), NaverContactsActivity.class.getName(), resolvedActivity(each));
        }
        Intent insert = new Intent(Intent.ACTION_INSERT, ContactsContract.RawContacts.CONTENT_URI);
        insert.putExtra(ContactsContract.Intents.Insert.NAME, "Lee Sunsin");
        insert.putExtra(ContactsContract.Intents.Insert.PHONE, "010-2222-3333");
        assertEquals(NaverContactsActivity.class.getName(), resolvedActivity(insert));
        // The launcher does not show the contact itself; it starts another activity, which is
        // picked up as the next started intent.
        start(NaverContactsActivity.class, insert);

        Intent forwarded = shadowOf(application).getNextStartedActivity();
        assertEquals(BaseEditContactActivity.class.getName(), forwarded.getComponent().getClassName());

        BaseEditContactActivity activity = start(forwarded);
        // The form is saved with only the name and phone carried by the insert intent.
        click(activity, R.id.edit_contact_titlebar_save_button);

        assertTrue(activity.isFinishing());
        // The new id comes from the result's "ContactID" extra, with 0 as the default, and is used
        // to read the stored phone back.
        long id = shadowOf(activity).getResultIntent().getLongExtra("ContactID", 0L);
        assertEquals("010-2222-3333", DeviceContacts.value(resolver, id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER));
    }

    @Test
    public void deletesTheContact() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        click(activity, R.id.toolbar_contacts_delete);
        // The button with the negative id confirms the delete in the dialog that follows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alertex_negative_button).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(DeviceContacts.isDeleted(resolver, id));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quickActionsHandOnCallSmsAndMailIntents() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", "hong@example.com");
        DeviceContacts.data(resolver, id, CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                CommonDataKinds.Event.START_DATE, "1990-05-01", CommonDataKinds.Event.TYPE, String.valueOf(CommonDataKinds.Event.TYPE_BIRTHDAY));
        // A handler is registered for the exact tel: and smsto: URIs the quick actions build, so
        // those intents can resolve.
        for (String action : new String[] {Intent.ACTION_CALL, Intent.ACTION_SENDTO}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "handler";
            info.activityInfo.name = "Handler";
            shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(action, Uri.parse(action.equals(Intent.ACTION_CALL) ? "tel:010-1234-5678" : "smsto:010-1234-5678")), info);
        }
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        click(activity, R.id.quick_call_button);
        Intent call = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is compared after Uri.decode, while the SMS URI is compared exactly as
        // given.
        assertEquals("tel:010-1234-5678", Uri.decode(call.getDataString()));

        click(activity, R.id.quick_sms_button);
        Intent sms = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:010-1234-5678", sms.getDataString());

        String mailApp = application.getString(R.string.pwe_mail_packagename);
        assertEquals(PWEConst.PACKAGE_NAME_MAIL, mailApp);
        // The dialog button with the negative id is the one that starts the store VIEW intent
        // checked below.
        click(activity, R.id.quick_mail_button); // no mail app yet: the install dialog's Install opens its store page
        ShadowDialog.getLatestDialog().findViewById(R.id.alertex_negative_button).performClick();
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("market://details?id=" + PWEConst.PACKAGE_NAME_MAIL, install.getDataString());

        PackageInfo mailPackage = new PackageInfo();
        mailPackage.packageName = mailApp;
        // Once the mail package is installed, the mail action must send SENDTO addressed to that
        // package, with the contact's email first in EXTRA_EMAIL.
        shadowOf(application.getPackageManager()).installPackage(mailPackage);
        click(activity, R.id.quick_mail_button);
        Intent mail = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(mailApp, mail.getPackage());
        assertEquals("hong@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        PackageInfo calendarPackage = new PackageInfo();
        calendarPackage.packageName = PWEConst.PACKAGE_NAME_CALENDAR;
        calendarPackage.versionName = "2.0.0";
        // A calendar package is installed before the first event row is tapped, and the next
        // started intent's type is then checked.
        shadowOf(application.getPackageManager()).installPackage(calendarPackage);
        ((ViewGroup) activity.findViewById(R.id.detail_event_control).findViewById(R.id.section_control_holder)).getChildAt(0).performClick();
        // the calendar's insert takes an event item, the type Android's calendar provider gives one event
        assertEquals("vnd.android.cursor.item/event", shadowOf(application).getNextStartedActivity().getType());
    }

    @Test
    public void sharesTheContactAsText() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", "hong@example.com");
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        // Sharing must start a plain-text SEND whose text holds the name, the phone and the email.
        click(activity, R.id.toolbar_contacts_select_share);
        Intent share = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Hong Gildong") && text.contains("010-1234-5678") && text.contains("hong@example.com"));
    }

    @Test
    public void photoViewerShowsTheContactsPhoto() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        addPhoto(id, Color.BLUE);
        BaseEditContactActivity detail = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        // Tapping the profile frame must start PhotoViewActivity. That activity is then started
        // from the captured intent, and it must show the name and a drawable.
        click(detail, R.id.profile_image_frame);
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
        PhotoViewActivity viewer = start(PhotoViewActivity.class, intent);

        assertEquals("Hong Gildong", ((TextView) viewer.findViewById(R.id.photo_view_title)).getText().toString());
        ImageView image = (ImageView) viewer.findViewById(R.id.image_viewer);
        assertNotNull(image.getDrawable());
    }

    /** As Android does, a content URI's type comes from its provider's getType (the host's package manager reads only a set type). */
    private String resolvedActivity(Intent intent) {
        // The copy takes the type from the application's content resolver. MATCH_DEFAULT_ONLY
        // keeps only activities that accept the default category. When nothing resolves, null
        // comes back and the class-name comparison fails.
        Intent typed = new Intent(intent).setDataAndType(intent.getData(), intent.resolveType(application));
        ResolveInfo info = application.getPackageManager().resolveActivity(typed, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }

    private void addPhoto(long rawContactId, int color) {
        // The photo is an 8x8 ARGB picture filled with one colour and stored as PNG bytes in a
        // primary photo data row.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        photo.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        photo.put(CommonDataKinds.Photo.PHOTO, png.toByteArray());
        photo.put(ContactsContract.Data.IS_PRIMARY, 1);
        resolver.insert(ContactsContract.Data.CONTENT_URI, photo);
    }

    /** Clicks a view and lets the main looper run (the injected click listeners drop a second click until then). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Invisible and gone views are skipped along with all their children. Text views add only
     * non-empty text, and a view's own text comes before its children's, in depth-first order.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void anInsertLinkKeepsTheLeadingPlusOfAPhoneNumber() {
        ContactsSyncAccount.setDefaultContactAccount(DeviceContactsFixture.PHONE_ACCOUNT);
        try {
            // The link carries a percent-encoded name and phone, where %2B decodes to '+'. The
            // launcher forwards the link to the edit screen, which is started from the captured
            // intent.
            start(NaverContactsActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("navercontacts://insert?name=Lee%20Sunsin&phone=%2B82-10-2222-3333")));
            BaseEditContactActivity activity = start(shadowOf(application).getNextStartedActivity());
            click(activity, R.id.edit_contact_titlebar_save_button);

            long id = shadowOf(activity).getResultIntent().getLongExtra("ContactID", 0L);
            String number = DeviceContacts.value(resolver, id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER);
            // The stored number must keep its "+82" prefix.
            assertTrue(number, number.startsWith("+82"));
        } finally {
            ContactsSyncAccount.setDefaultContactAccount(null);
        }
    }

    @Test
    public void datePickerOpensForAnEventWithOnlyMonthAndDay() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        // The event date "--05-01" has a month and a day but no year.
        DeviceContacts.data(resolver, id, CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                CommonDataKinds.Event.START_DATE, "--05-01", CommonDataKinds.Event.TYPE, String.valueOf(CommonDataKinds.Event.TYPE_ANNIVERSARY));
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        click(activity, R.id.edit_contact_titlebar_edit_button);
        // Tapping the event field must start the date picker activity with a "PWEDateInfo" extra.
        activity.findViewById(R.id.edit_event_control).findViewById(R.id.edittext).performClick();
        Intent picker = shadowOf(application).getNextStartedActivity();
        assertEquals(PWEDatePickerSimpleDialog.class.getName(), picker.getComponent().getClassName());
        assertNotNull(picker.getSerializableExtra("PWEDateInfo"));
    }

    @Test
    public void aStoredMemoOverTheLimitIsCutAtItsEnd() {
        // The memo is ten digits repeated 100 times, 1000 characters. Stored with "ABCDE"
        // appended, it is 1005 characters; after edit and save with no changes, only the first
        // 1000 must remain.
        String memo = "0123456789".repeat(100);
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        DeviceContacts.data(resolver, id, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE, memo + "ABCDE");
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        click(activity, R.id.edit_contact_titlebar_edit_button);
        click(activity, R.id.edit_contact_titlebar_save_button);

        assertEquals(memo, DeviceContacts.value(resolver, id, CommonDataKinds.Note.CONTENT_ITEM_TYPE, CommonDataKinds.Note.NOTE));
    }

    @Test
    public void showsTheScrapLinkOfTheContact() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        // The row uses a custom MIME type whose DATA3 holds JSON; its linkTitle must show up among
        // the visible texts.
        DeviceContacts.data(resolver, id, "vnd.android.cursor.item/vnd.naver.contacts.scrap_link",
                ContactsContract.Data.DATA1, "BAND_APP", ContactsContract.Data.DATA2, "CONTACT_APP",
                ContactsContract.Data.DATA3, "{\"linkUrl\":\"http://band.example.com/1\",\"linkTitle\":\"Our band\",\"linkAppPackage\":\"com.example.band\"}");
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        String shown = String.join("|", texts(activity.findViewById(R.id.contact_detail_main_layout)));
        assertTrue(shown, shown.contains("Our band"));
    }

    @Test
    public void lunarIsRefusedForAnEventWithoutItsYear() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", null);
        DeviceContacts.data(resolver, id, CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                CommonDataKinds.Event.START_DATE, "1990-05-01", CommonDataKinds.Event.TYPE, String.valueOf(CommonDataKinds.Event.TYPE_ANNIVERSARY));
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        click(activity, R.id.edit_contact_titlebar_edit_button);
        View event = activity.findViewById(R.id.edit_event_control);
        ((TextView) event.findViewById(R.id.edittext)).setText("05-01");
        event.findViewById(R.id.spinner_event_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lunar).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(application.getString(R.string.toast_invalid_lunar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAfterARefusedSaveShowsTheStoredContact() {
        long id = DeviceContacts.insert(resolver, "Hong Gildong", "010-1234-5678", "hong@example.com");
        BaseEditContactActivity activity = start(BaseEditContactActivityIntentCreator.createIntentForLocalContactView(application, id));

        click(activity, R.id.edit_contact_titlebar_edit_button);
        ((TextView) activity.findViewById(R.id.edit_email_control).findViewById(R.id.autocomplete_textview)).setText("hong-at-example");
        click(activity, R.id.edit_contact_titlebar_save_button);
        click(activity, R.id.edit_contact_titlebar_left_button);

        String shown = String.join("|", texts(activity.findViewById(R.id.contact_detail_main_layout)));
        // After the cancel, the detail must show the stored email and none of the refused edit.
        assertTrue(shown, shown.contains("hong@example.com") && !shown.contains("hong-at-example"));
    }
}
