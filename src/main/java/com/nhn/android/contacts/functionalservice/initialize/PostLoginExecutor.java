/*
 * Runs post-login work on the short-lived thread pool: records the logged-in user id, sends stats
 * info, unregisters a lost phone only under isNaver(), then sets up the sync account and starts
 * change detection only when that setup succeeds.
 */
package com.nhn.android.contacts.functionalservice.initialize;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.auth.block.LossPhoneBO;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.log.NLog;

import java.util.concurrent.Callable;

public class PostLoginExecutor {

	/**
	 * Builds a fresh executor, with its own LossPhoneBO and ChangeProcessor, and returns right
	 * after queueing.
	 */
	public static void createExecuted() {
		new PostLoginExecutor().executeAsync();
	}

	private final LossPhoneBO lossPhoneBO = new LossPhoneBO();
	private final ChangeProcessor changeProcessor = new ChangeProcessor();

	public void executeAsync() {
		ShortLivedTaskThreadPool.getInstance().submitAndForget(new Callable<Void>() {

			@Override
			public Void call() throws Exception {

				NLog.debug(PostLoginExecutor.class, "PostLoginExecutor Start!");
				NaverContactsApplication.setCommonModuleUserId(LoginHandlerFactory.loginHandler().getUserId());
				NaverContactsApplication.sendStatsInfo();

				if (ServiceEnvironment.isNaver()) {
					unregisterLossPhone();
				}

				// A false result only logs an error; change detection is then skipped for this
				// login.
				if (ContactsSyncAccount.setupContactsSyncAccount()) {
					NLog.debug(PostLoginExecutor.class, "계정 초기화 체크 .. OK !!");
					changeProcessor.execute();
				} else {
					NLog.error(PostLoginExecutor.class,
							"Application Initial Setup  for sync mode failed:: Look startPostLoginUI!");
				}

				return null;
			}
		});
	}

	private void unregisterLossPhone() {
		lossPhoneBO.unregisterLossPhone();

	}
}
