/*
 * Classifies the intent that started an activity and runs the matching linkage action. The
 * constructor reads the intent once, derives its linkage type and host type, and picks a binder
 * for the type. executeLinkage then starts background local-change detection and calls the binder
 * method for the host type. needBindingToSubActivity answers from the intent alone, without
 * building a manager.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.log.NLog;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class LinkageManager {

	private final Activity rootActivity;
	private final HostType hostType;
	private LinkageBinder linkageBinder;

	public LinkageManager(Activity rootActivity) {
		this.rootActivity = rootActivity;
		Intent intent = rootActivity.getIntent();
		LinkageType linkageType = LinkageType.find(intent);
		this.hostType = HostType.find(intent, linkageType);
		this.linkageBinder = createLinkageBinder(linkageType);

		NLog.debug(LinkageManager.class, "linkage type: " + linkageType + " host type: " + hostType);
	}

	/**
	 * An intent-action linkage gets an IntentActionBinder and a URL-scheme linkage a
	 * CustomSchemeBinder; for NONE the field stays null.
	 */
	private LinkageBinder createLinkageBinder(LinkageType linkageType) {
		return (linkageType == LinkageType.INTENT_ACTION) ? new IntentActionBinder(rootActivity)
				: (linkageType == LinkageType.URL_SCHEME) ? new CustomSchemeBinder(
						rootActivity) : null;
	}

	public void executeLinkage() {
		detectContactChange();

		// The host type picks exactly one binder method. A host type not listed here performs
		// nothing, though change detection has already been started.
		if (hostType == HostType.HOST_VIEW)
			linkageBinder.performView();
		else if (hostType == HostType.HOST_PICK)
			linkageBinder.performPick();
		else if (hostType == HostType.HOST_INSERT)
			linkageBinder.performInsert();
		else if (hostType == HostType.HOST_INSERT_OR_EDIT)
			linkageBinder.performInsertOrEdit();
		else if (hostType == HostType.HOST_LOCATION_TERMS)
			linkageBinder.performLocationTerms();
	}
	
	private void detectContactChange() {
        ShortLivedTaskThreadPool.getInstance().submitAndForget(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				ChangeProcessor changeProcessor = new ChangeProcessor();
				changeProcessor.detectLocalChange();
				return null;
			}
        }); 
	}

	/**
	 * Returns true for a URL-scheme intent whose data URI has a non-empty host, and for an action
	 * intent with a non-empty action. A URI with no host, or an intent of type NONE, gives false.
	 */
	public static boolean needBindingToSubActivity(Intent intent) {

		boolean result = false;
		LinkageType linkageType = LinkageType.find(intent);
		if (linkageType == LinkageType.URL_SCHEME) {
			Uri uri = intent.getData();
			String targetPage = (uri != null) ? uri.getHost() : null;
			if (StringUtils.isNotEmpty(targetPage))
				result = true;
		} else if (linkageType == LinkageType.INTENT_ACTION) {
			String action = intent.getAction();
			if (StringUtils.isNotEmpty(action))
				result = true;
		}

		return result;
	}
}
