/*
 * Handles the customer-service settings menu: each click logs a click-statistics event under the
 * customer-service area code, then asks the Display to open the matching view. It also picks help
 * and bug-report page addresses by service environment, and passes through the backup state and
 * sync mode kept elsewhere.
 */
package com.nhn.android.contacts.ui.settings.presenter;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseDisplay;

public class SettingCustomerServicePresenter {

    private Display display;

    public interface Display extends BaseDisplay {
        void showResyncView();
        void showServiceHelp();
        void showBugReport();
    }

    public SettingCustomerServicePresenter(Display display) {
        this.display = display;
    }

    public void onClickServiceHelp() {
        NClickHelper.send(AreaCode.SETTING_CUSTOMER_SERVICE, ClickCode.SERVICE_HELP);
        display.showServiceHelp();
    }

    public void onClickBugReport() {
        NClickHelper.send(AreaCode.SETTING_CUSTOMER_SERVICE, ClickCode.BUG_REPORT);
        display.showBugReport();
    }

    /**
     * Only routes to the resync view; no backup-state check happens here.
     */
    public void onClickResync() {
        NClickHelper.send(AreaCode.SETTING_CUSTOMER_SERVICE, ClickCode.RESYNC);
        display.showResyncView();
    }

    public BackupService.State getBackupServiceState() {
        return NaverContactsApplication.getBackupServiceState();
    }

    /**
     * Checks run in order: the isWorks environment wins, then real and QA phases share one page,
     * and any other phase falls through to the beta page.
     */
    public String getServiceHelpUrl() {
        if (ServiceEnvironment.isWorks()) {
            return "https://mhelp.groupware.example/service/main.nhn?serviceNo=129";
        }

        if ( ServiceEnvironment.isRealPhase() || ServiceEnvironment.isQaPhase()) {
            return "http://m.help.portal.example/serviceMain.nhn?falias=mo_backup_app&type=faq";
        }

        return "http://beta.m.help.portal.example/serviceMain.nhn?falias=mo_backup_app&type=faq";
    }

    /**
     * There are only two outcomes: the isWorks environment gets its own report page, and every
     * other environment uses the help page with a mail anchor.
     */
    public String getBugReportUrl() {
        if (ServiceEnvironment.isWorks()) {
            return "https://m.help.portal.example/support/issue/report.nhn?serviceNo=5935";
        }

        return "http://m.help.portal.example/serviceMain.nhn?falias=mo_backup_app&type=faq#mail";
    }

    public boolean isSyncMode() {
        return ContactsSyncAccount.isSyncMode();
    }
}
