/*
 * Checks that the settings main screen reaches each sub-screen. The software-info row must show
 * the installed version. Each tapped row must put the expected fragment into the content
 * container, with back popping to the main screen in between. The license viewer must have text,
 * and the passcode row must start the passcode activity.
 */
package com.nhn.android.contacts.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nhn.pwe.android.common.pwepasscode.PWEPasscodePreferenceActivityV2;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.contacts.ui.settings.view.SettingAccountPickerFragment;
import com.nhn.android.contacts.ui.settings.view.SettingCustomerServiceFragment;
import com.nhn.android.contacts.ui.settings.view.SettingLicenseInfoFragment;
import com.nhn.android.contacts.ui.settings.view.SettingLocationSearchFragment;
import com.nhn.android.contacts.ui.settings.view.SettingSoftwareInfoFragment;
import com.nhn.android.contacts.ui.settings.view.SettingTermsFragment;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under SetupTestApplication, without RunBefore's earlier-run log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SetupTestApplication.class)
public class SettingsScreensTest {

    /**
     * Clicks, idles the main looper, and returns the fragment now in the content container.
     */
    private static Fragment tap(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void back(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenOpensEachSubScreenAndTheirControlsTakeEffect() throws Exception {
        SetupTestApplication.awaitStartup();
        FragmentActivity activity = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The version is taken from the package manager, so the test holds no fixed version
        // string.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertTrue(((TextView) activity.findViewById(R.id.setting_item_software_info_option)).getText().toString().contains(version));

        assertTrue(tap(activity, R.id.setting_item_software_info) instanceof SettingSoftwareInfoFragment);
        assertEquals(version, ((TextView) activity.findViewById(R.id.preference_sub_software_info_current_version)).getText().toString());
        // The license screen is one level below software info.
        assertTrue(tap(activity, R.id.preference_sub_soeftware_info_item_license) instanceof SettingLicenseInfoFragment);
        assertTrue(((TextView) activity.findViewById(R.id.license_viewer)).getText().length() > 0);
        // Two pops: out of the license screen, then out of software info.
        back(activity);
        back(activity);

        assertTrue(tap(activity, R.id.setting_item_customer_service) instanceof SettingCustomerServiceFragment);
        back(activity);
        assertTrue(tap(activity, R.id.setting_item_terms) instanceof SettingTermsFragment);
        back(activity);
        assertTrue(tap(activity, R.id.setting_item_default_account) instanceof SettingAccountPickerFragment);
        back(activity);

        assertTrue(tap(activity, R.id.setting_item_search_location) instanceof SettingLocationSearchFragment);
        back(activity);

        // The passcode row starts a separate activity instead of a fragment, so the started
        // activity is checked in place of the container.
        tap(activity, R.id.setting_item_passcode);
        assertEquals(PWEPasscodePreferenceActivityV2.class.getName(),
                shadowOf((Activity) activity).getNextStartedActivity().getComponent().getClassName());
    }
}
