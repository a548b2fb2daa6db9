/*
 * Runs the pending migration steps recorded in ContactsPreference, then records that nothing is
 * pending. execute() reads the stored version list, findMigrations maps each entry to a Migration,
 * the steps run in list order, and a list holding only NO_MIGRATION is stored afterwards so a
 * later call does nothing.
 */
package com.nhn.android.contacts.migration;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.log.NLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrationExecutor {

    private static final String LOG_TAG = "MigrationExecutor";


    public void execute() {
        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        List<MigrationVersion> versions = contactsPreference.getMigrationVersions();
        NLog.debug(LOG_TAG, "migration versions : " + versions);


        // A stored list that contains NO_MIGRATION, even alongside other versions, skips every
        // step; an empty list passes this check, runs nothing and is then overwritten.
        if (!versions.contains(MigrationVersion.NO_MIGRATION)) {
            List<Migration> migraions = findMigrations(versions);
            for (Migration each : migraions) {
                each.migration();
            }
            // Reached only after every step returns; if a step throws, the old list stays stored
            // and the steps run again on the next execute().
            contactsPreference.setMigrationVersions(Arrays.asList(MigrationVersion.NO_MIGRATION));
        }
    }

    /**
     * Keeps the order and duplicates of the input, and NO_MIGRATION adds nothing, so [VERSION3,
     * NO_MIGRATION, VERSION1] yields a Version3Migration followed by a Version1Migration.
     */
    private List<Migration> findMigrations(List<MigrationVersion> versions) {
        List<Migration> result = new ArrayList<>();
        for (MigrationVersion each : versions) {
            if (each == MigrationVersion.VERSION1) {
                result.add(new Version1Migration());
            } else if (each == MigrationVersion.VERSION2) {
                result.add(new Version2Migration());
            } else if (each == MigrationVersion.VERSION3) {
                result.add(new Version3Migration());
            } else if (each == MigrationVersion.VERSION4) {
                result.add(new Version4Migration());
            } else if (each == MigrationVersion.VERSION5) {
                result.add(new Version5Migration());
            } else if (each == MigrationVersion.VERSION6) {
                result.add(new Version6Migration());
            }
        }
        return result;
    }
}
