/*
 * Maps known Android account-type strings to enum constants that each carry two flags: whether the
 * account holds phone contacts, and whether it is whitelisted. At class load a static HashMap is
 * filled once from values(), so find gives exact, case-sensitive lookup by type string. The static
 * predicates build on that lookup or compare directly against single constants.
 * isWhitelistedPhoneAccount combines the lookup with a case-insensitive substring filter.
 */
package com.nhn.android.contacts.functionalservice.account;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum WellKnownAccountType {
    GOOGLE("com.google", false, true),
    EXCHANGE("com.android.exchange", false, true),
    HTC("com.htc.android.pcsc", true, true),
    GALAXY("vnd.sec.contact.phone", true, true),
    LGE_SYNC("com.lge.sync", true, true),
    LG_MOBILE_SYNC("com.mobileleader.sync", false, true),
    NAVERAPP("com.nhn.android.naveraccount", false, false),
    WORKS_CONTACTS_APP("com.naver.works", false, false),
    NCS_CONTACTS_APP("com.naver.ncs", false, false),
    NAVER_CONTACTS_APP("com.nhn.android.addressbookbackup", false, false),
    NAVER_CONTACTS_APP2("com.nhn.android.contacts", false, false),
    DAUM("net.daum.android.account", false, false),
    KAKAO("com.kakao.talk", false, false),
    LG_NEWS("com.lge.android.news.sync", false, false),
    LG_WEATHER("com.lge.android.weather.sync", false, false),
    HTC_NEWS("com.htc.newsreader", false, false),
    HTC_WEATHER("com.htc.sync.provider.weather", false, false),
    FACEBOOK("com.facebook.auth.login", false, false),
    TWITTER("com.twitter.android.auth.login", false, false),
    SKYPE("com.skype.contacts.sync", false, false),
    WHATSAPP("com.whatsapp", false, false),
    VIBER("com.viber.voip.account", false, false),
    LINKEDIN("com.linkedin.android", false, false),
    TELEGRAM("org.telegram.account", false, false),
    TELEGRAM_NEW("org.telegram.messenger", false, false),
    CHATON("com.sec.chaton", false, false),
    SAMSUNG("com.osp.app.signin", false, false),
    T_CONTACTS("com.skt.prod", false, false),
    CONTACTS_PLUS("com.contapps.android.sync.account", false, false),
    CONTACTS_PLUS_UNSYNCED("com.contapps.android.unsynced.account", false, false),
    TANGO("com.sgiggle.production.account", false, false),
    SAMSUNG_PROFILE("com.samsung.android.coreapps", false, false);

    /**
     * Substrings that disqualify a phone account type, matched case-insensitively anywhere in the
     * type string.
     */
    private static final String[] NONE_PHONE_ACCOUNT_FILTERS = new String[]{ "sim", "my_profile" };
    /**
     * Keyed by the exact accountType string. If two constants shared a string, the one declared
     * later would replace the earlier one, because the static block fills the map in declaration
     * order.
     */
    private static final Map<String, WellKnownAccountType> LOOKUP = new HashMap<String, WellKnownAccountType>();

    static {
        // Enum constants are created before static blocks run, so values() is complete here.
        for (WellKnownAccountType each : WellKnownAccountType.values()) {
            LOOKUP.put(each.getAccountType(), each);
        }
    }

    private final String accountType;

    private final boolean isPhoneAccount;

    private final boolean isWhiteListAccount;

    WellKnownAccountType(String accountType, boolean isPhoneAccount, boolean isWhiteListAccount) {
        this.accountType = accountType;
        this.isPhoneAccount = isPhoneAccount;
        this.isWhiteListAccount = isWhiteListAccount;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Returns true only when accountType exactly matches a constant whose isPhoneAccount flag is
     * set and contains none of the filter substrings. For example, "vnd.sec.contact.phone" gives
     * true, while "com.google" gives false because GOOGLE is not a phone account. Null or blank
     * gives false because find returns null for them.
     */
    public static boolean isWhitelistedPhoneAccount(String accountType) {
        WellKnownAccountType wellKnownAccountType = WellKnownAccountType.find(accountType);

        if (wellKnownAccountType != null && wellKnownAccountType.isPhoneAccount) {
            for (String blacklistKey : NONE_PHONE_ACCOUNT_FILTERS) {
                if (StringUtils.containsIgnoreCase(accountType, blacklistKey)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isWhiteListAccount() {
        return isWhiteListAccount;
    }

    /**
     * Compares case-insensitively, unlike find and isEqualAccountType, which are case-sensitive.
     */
    public boolean isGoogleAccount() {
        return WellKnownAccountType.GOOGLE.accountType.equalsIgnoreCase(this.accountType);
    }

    /**
     * A null argument gives false, since String.equalsIgnoreCase returns false for null.
     */
    public static boolean isGoogleAccount(String accountType) {
        return WellKnownAccountType.GOOGLE.accountType.equalsIgnoreCase(accountType);
    }

    public static WellKnownAccountType find(String code) {
        // Null, empty or whitespace-only codes return null without reaching the map. Any other
        // code is looked up by its exact string.
        return StringUtils.isBlank(code) ? null : MapUtils.getObject(LOOKUP, code);
    }

    public boolean isEqualAccountType(String accountType) {
        // StringUtils.equals is null-safe and case-sensitive: null matches nothing here, because
        // every constant has a non-null type.
        return StringUtils.equals(accountType, this.accountType);
    }

    public static boolean isLgAccount(String accountType) {
        // Matches only LGE_SYNC's string, not LG_MOBILE_SYNC.
        return StringUtils.equals(accountType, LGE_SYNC.getAccountType());
    }

}
