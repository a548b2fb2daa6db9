/*
 * Builds one display string from structured name parts in three steps. First it wraps the parts in
 * a NameSplitter.Name. Next, a NameSplitter set up with fixed prefix, last-name prefix, suffix and
 * conjunction lists and the current default locale guesses the name style, and the splitter's
 * adjusted value replaces that style. Finally join renders the name. A new splitter is built on
 * every call, so each call reads Locale.getDefault() afresh.
 */
package com.nhn.android.contacts.functionalservice.contact.name;

import com.nhn.android.contacts.NaverContactsApplication;

import java.util.Locale;

public class DisplayNameMaker {

    /**
     * Upper-case token lists separated by comma and space, passed to the NameSplitter constructor
     * as its vocabularies for prefixes, last-name prefixes, suffixes and conjunctions.
     */
    private static final String COMMON_NAME_PREFIXES = "1LT, 1ST, 2LT, 2ND, 3RD, ADMIRAL, CAPT, CAPTAIN, COL"
            + ", CPT, DR, GEN, GENERAL, LCDR, LT, LTC, LTG, LTJG, MAJ, MAJOR, MG"
            + ", MR, MRS, MS, PASTOR, PROF, REP, REVEREND, REV, SEN, ST";

    private static final String COMMON_LAST_NAME_PREFIXES = "D\\', DE, DEL, DI, LA, LE, MC, SAN, ST, TER, VAN, VON";

    private static final String COMMON_NAME_SUFFIXES = "B.A., BA, D.D.S., DDS, I, II, III, IV, IX, JR., M.A., M.D., MA, MD, MS"
            + ", PH.D., PHD, SR., V, VI, VII, VIII, X";

    private static final String COMMON_NAME_CONJUNCTIONS = "&, AND, OR";

    public static String make(String firstName, String middlename, String familyName,
            String prefix, String suffix,
            String yomiFirstName, String yomiMiddleName, String yomiFamilyName) {

        NameSplitter.Name name = new NameSplitter.Name(firstName, middlename, familyName,
                prefix, suffix, yomiFirstName, yomiMiddleName, yomiFamilyName);

        NaverContactsApplication.getContext();

        NameSplitter nameSplitter;
        nameSplitter = new NameSplitter(
                COMMON_NAME_PREFIXES,
                COMMON_LAST_NAME_PREFIXES,
                COMMON_NAME_SUFFIXES,
                COMMON_NAME_CONJUNCTIONS,
                Locale.getDefault());

        nameSplitter.guessNameStyle(name);

        int fullNameStyle = name.fullNameStyle;
        // The order matters: the style is guessed first, then overwritten by the splitter's
        // adjusted value, and only after that is the name handed to join.
        name.fullNameStyle = nameSplitter.getAdjustedFullNameStyle(name.fullNameStyle);

        String displayName = nameSplitter.join(name, true, true);
        return displayName;
    }

}
