/*
 * Drives the location-search setting screen, whose on/off state lives in ContactsPreference.
 * Turning it off is local and immediate. Turning it on asks the server whether the location terms
 * were agreed: if so, the Display enables the setting; if not, the preference is forced off and,
 * when requested, a session token is fetched to build the terms page opened in an in-app browser.
 * Network failures log the error and show an error toast.
 */
package com.nhn.android.contacts.ui.settings.presenter;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.api.response.LocationTermsApi;
import com.nhn.android.contacts.functionalservice.linkage.HostType;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.android.login.proguard.BackgroundTask;

import org.apache.commons.lang3.StringUtils;

public class SettingLocationSearchPresenter {

    // On the sign-in host, as LocationTermsApi: a run or test may point it at a local server (nlogin.server)
    private static final String LOCATION_TERMS_URL = System.getProperty(BackgroundTask.SERVER_PROPERTY, "https://nid.portal.example")
            + "/iasystem/m_pop.nhn?todo=setTermAgree_popup&target=persAuth_popup";

    private Display display;
    private final LocationTermsApi api;
    private final ContactsPreference contactsPreference;

    public interface Display {

        void setUseLocationSearch();

        void refreshLocationSearchSetting(boolean setting);

        void showErrorToast();

        void openAgreeInAppBrowser(String url);
    }

    public SettingLocationSearchPresenter(Display display) {
        this.display = display;
        api = new LocationTermsApi();
        contactsPreference = ContactsPreference.getInstance();
    }

    public void loadLocationSearchSetting() {
        SearchLocationSupport.checkCountry();
        // The switch is on only when the stored option equals the use constant; any other stored
        // value reads as off.
        boolean isOn = contactsPreference.getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE;
        display.refreshLocationSearchSetting(isOn);
    }

    public void onClickLocationSearchOnOff() {
        // The click statistics are sent only in that environment; the toggle logic below runs
        // regardless.
        if (ServiceEnvironment.isNaver()) {
            NClickHelper.send(AreaCode.SETTING_LOCATION_SEARCH, ClickCode.ON_OFF);
        }

        if (contactsPreference.getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE) {
            setLocationSearchUse(false);
            display.refreshLocationSearchSetting(false);
        } else {
            // Turning on writes nothing here; it waits for the server's agreement check and passes
            // true so that a missing agreement leads to the terms page.
            checkLocationAgreeFromServer(true);
        }
    }

    /**
     * 위치 서비스 이용 동의 여부를 서버에 체크하는 메소드
     */
    public void checkLocationAgreeFromServer(final boolean openAgreeView) {
        // Asynchronous: the outcome arrives later through one of the two listeners, so there is no
        // return value and all results go to the Display.
        api.connectForCpAgree(new Response.Listener<Boolean>() {
                                  @Override
                                  public void onResponse(Boolean response) {
                                      // Agreement enables the setting through the Display, while a
                                      // declined check first stores off, so a refusal never leaves
                                      // the option stored as on.
                                      if (response) {
                                          display.setUseLocationSearch();
                                      } else {
                                          setLocationSearchUse(false);
                                          openAgreeView(openAgreeView);
                                      }
                                  }
                              }, new Response.ErrorListener() {
                                  @Override
                                  public void onErrorResponse(VolleyError error) {
                                      NLog.errorWithNelo(SettingLocationSearchPresenter.class.getSimpleName(), error.toString());
                                      display.showErrorToast();
                                  }
                              }
        );
    }

    /**
     * With false nothing happens, so an agreement check can run without opening any page.
     */
    private void openAgreeView(boolean openAgreeView) {
        if (openAgreeView) {
            api.connectForGetSessionToken(new Response.Listener<String>() {
                                              @Override
                                              public void onResponse(String response) {
                                                  // A blank token is treated like a network error,
                                                  // because the terms page address cannot be built
                                                  // without it.
                                                  if (StringUtils.isNotBlank(response)) {
                                                      display.openAgreeInAppBrowser(getTermsUrl(response));
                                                  } else {
                                                      display.showErrorToast();
                                                  }
                                              }
                                          },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NLog.errorWithNelo(SettingLocationSearchPresenter.class.getSimpleName(), error.toString());
                            display.showErrorToast();
                        }
                    }
            );
        }
    }

    @NonNull
    private String getTermsUrl(String response) {
        return LOCATION_TERMS_URL
                + "&return_url=navercontacts://"
                + HostType.HOST_LOCATION_TERMS.getUrlSchemeHostName()
                + "&token=" + response;
    }

    /**
     * 위치 이용약관 동의 처리하는 함수
     */
    public void setLocationSearchUse(boolean use) {
        // Writes one of two constants and refreshes nothing, so callers update the view
        // themselves.
        if (use) {
            contactsPreference.setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_USE);
        } else {
            contactsPreference.setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_NOT_USE);
        }
    }
}
