/*
 * Checks the group validator's two refusals against the message resource each returns. It runs as
 * a plain JUnit test with no Android runner.
 */
package com.nhn.android.contacts.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nhn.android.ncscontacts.R;

import org.junit.Test;

/** Group names: a blank name is refused as prohibited, a name over 25 characters (after trimming) as too long. */
public class GroupNameValidationTest {

    private final GroupValidator validator = new GroupValidatorWorksShare();

    @Test
    public void emptyNameIsRefused() {
        // Three spaces trim to an empty name, so this is the blank case rather than a length case.
        GroupValidator.GroupValidationResult result = validator.checkGroupValidation("   ");
        assertTrue(result.isNotValid());
        assertEquals(R.string.toast_error_msg_groups_prohibition, result.getMessageID());
    }

    @Test
    public void lengthCountsTrimmedName() {
        // This name is exactly 25 letters. Padded with spaces it passes because the padding is
        // trimmed, and one more letter (26) crosses the limit.
        String name25 = "abcdefghijklmnopqrstuvwxy";
        assertTrue(validator.checkGroupValidation("  " + name25 + "  ").isValid());
        GroupValidator.GroupValidationResult result = validator.checkGroupValidation(name25 + "z");
        assertTrue(result.isNotValid());
        assertEquals(R.string.toast_error_msg_over_limit_group_name_length, result.getMessageID());
    }
}
