/*
 * Tests a group's life through GroupBO on the fixture's phone account: creating it, checking that
 * the same name counts as taken, renaming it and deleting it.
 */
package com.nhn.android.contacts.functionalservice.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nhn.android.contacts.DeviceContactsFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupBOTest {

    private final GroupBO groupBO = new GroupBO();

    @Before
    public void setUp() {
        DeviceContactsFixture.setUp();
    }

    @After
    public void tearDown() {
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void createsRenamesAndDeletesAGroup() {
        long groupId = groupBO.addGroup(DeviceContactsFixture.PHONE_ACCOUNT, "Family");
        assertEquals("Family", groupBO.findGroupFromDB(groupId).getRealName());
        // Once "Family" exists, validating that name reports it as already taken.
        assertEquals(GroupValidation.EXIST_GROUP_NAME, groupBO.isValidGroup("Family"));

        groupBO.modifyGroupName(groupId, "Relatives");
        // After the rename, findGroup returns the new name.
        assertEquals("Relatives", groupBO.findGroup(groupId).getRealName());

        groupBO.deleteGroup(groupId);
        // After deletion, the database lookup finds no group.
        assertNull(groupBO.findGroupFromDB(groupId));
    }
}
