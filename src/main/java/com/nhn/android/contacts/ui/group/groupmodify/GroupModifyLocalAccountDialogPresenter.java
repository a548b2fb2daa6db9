/*
 * Checks the new name with GroupValidatorLocalAccount and renames the group through GroupBO,
 * without switching threads itself.
 */
package com.nhn.android.contacts.ui.group.groupmodify;

import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.ui.group.GroupValidator;
import com.nhn.android.contacts.ui.group.GroupValidatorLocalAccount;

import org.apache.commons.lang3.StringUtils;

public class GroupModifyLocalAccountDialogPresenter implements GroupModifyDialogPresenter{
    private Display display;

    GroupModifyLocalAccountDialogPresenter( Display display) {
      this.display = display;
    }

    @Override
    public void modifyGroup(long groupId, String newName) {
      GroupValidatorLocalAccount validator = new GroupValidatorLocalAccount();

      GroupValidator.GroupValidationResult validationResult = validator.checkGroupValidation(newName);
      if( validationResult.isValid()){
        new GroupBO().modifyGroupName(groupId, newName);
        display.dismissDialogOnSuccess();
        return;
      }

      // An invalid name keeps the dialog open with the validator's message, unless one of the
      // checks below closes it.
      display.showMessage(validationResult.getMessageID());

      Group oldGroup = new GroupBO().findGroup(groupId);
      if(oldGroup == null){
        display.dismissDialogOnFail();
        return;
      }

      String oldName = oldGroup.getRealName();
      // A name equal to the group's current real name counts as success even though validation
      // failed, so resubmitting the unchanged name simply closes the dialog. Any other invalid
      // name leaves the dialog open.
      if(StringUtils.equals(oldName, newName)){
        display.dismissDialogOnSuccess();
      }
    }

}
