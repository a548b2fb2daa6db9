/*
 * Builds and starts the intents that the contact detail and edit screens use to open other
 * screens: a date picker, a browser or app link, a text share, group selection and photo viewing.
 * Each public method starts its target from the calling Activity. Methods that expect a reply use
 * startActivityForResult with a ContactsRequestCode, so the result comes back to that Activity's
 * onActivityResult. Several extras and branches depend on the static ContactsType state, which is
 * read at call time.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.support.util.UrlValidator;
import com.nhn.android.contacts.ui.group.change.GroupSelectionActivity;
import com.nhn.android.contacts.ui.photo.PhotoViewActivity;
import com.nhn.android.contacts.ui.share.ShareContactMessageMaker;
import com.nhn.android.welogin.R;
import com.nhn.pwe.android.common.util.PWENetworkUtil;
import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDateInfo;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDatePickerSQLiteDAO;
import com.nhn.pwe.android.pwedatepicker.ui.PWEDatePickerSimpleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class StartActivityHelper {

	/**
	 * Resolves the starting date first and passes it in a Bundle under "PWEDateInfo", together
	 * with the isSolar flag. The picked date returns with REQUEST_CODE_CALENDAR_VIEW.
	 */
	public void showCalendar(Activity activity, String dateString, boolean isSolar) {

		Bundle extras = new Bundle();
		extras.putSerializable("PWEDateInfo", getPWEDateInfo(activity, dateString, isSolar));

		Intent intent = new Intent(activity, PWEDatePickerSimpleDialog.class);
		intent.putExtra("isSolar", isSolar);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_CALENDAR_VIEW);
	}

    /**
     * 값이 있으면 해당 날짜, 값이 없으면 오늘 날짜로 표현
     */
	private PWEDateInfo getPWEDateInfo(Activity activity, String dateString, boolean isSolar) {
		// The defaults are today's date. Calendar.MONTH counts from zero, so March reads as 2 and
		// is shifted to 3 to match the one-based months parsed from dateString.
		Calendar cal = new GregorianCalendar();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
        // dateString is expected as "yyyy-MM-dd", for example "1980-3-7" gives 1980, 3, 7.
        // StringUtils.split drops empty tokens, so with fewer than three parts the missing
        // trailing values keep today's date. A non-numeric part throws NumberFormatException.
        if (StringUtils.isNotEmpty(dateString)) {
            String dash = "-";
            String[] arr = StringUtils.split(dateString, dash);
            if (arr.length > 0 && StringUtils.isNotEmpty(arr[0])) {
                year = Integer.valueOf(arr[0]);
            }
            if (arr.length > 1 && StringUtils.isNotEmpty(arr[1])) {
                month = Integer.valueOf(arr[1]);
            }
            if (arr.length > 2 && StringUtils.isNotEmpty(arr[2])) {
                day = Integer.valueOf(arr[2]);
            }
        }

		PWEDatePickerSQLiteDAO pweDatePicker = PWEDatePickerSQLiteDAO.getInstatnce(activity);
        // The leap flag is computed even for solar dates, but only the lunar lookup uses it,
        // passing 1 for a leap month and 0 otherwise.
        boolean isLeap = pweDatePicker.checkLeap(year, month);

		PWEDateInfo dateInfo = null;
		// The same numbers, such as 1980-3-7, are read as a solar date through getSDate or as a
		// lunar date through getLDate.
		if (isSolar) {
			dateInfo = pweDatePicker.getSDate(year, month, day);
		} else {
			dateInfo = pweDatePicker.getLDate(year, month, day, isLeap ? 1 : 0);
		}

		return dateInfo;
	}

	public void startWebBrowserActivity(Activity activity, String url) {
		Intent intent = new Intent();
		url = UrlValidator.hasUrlPrefix(url) ? url : appenUrlPrefix(url);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	private String appenUrlPrefix(String url) {
		// Lowercases the whole string, path included, after adding the scheme.
		return "http://" + StringUtils.lowerCase(url);
	}

	public void startLinkActivity(Activity activity, String url, String packageName) {
		// If the package is installed, the URL itself is viewed. Otherwise the market details page
		// for that package opens instead of the link.
		if (PWEPackageUtil.isInstalled(activity, packageName)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			// 패키지가 없는경우
			String market = "market://details?id=" + packageName;
			Uri uri = Uri.parse(market);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}

	public void sendShareMessage(Activity activity, ContactDetail contactDetail) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// The single contact is wrapped in a list for ShareContactMessageMaker. The text is sent
		// as text/plain, and the system chooses the receiving app.
		intent.putExtra(Intent.EXTRA_TEXT, new ShareContactMessageMaker(activity, Arrays.asList(contactDetail))
				.getContactMessage());
		intent.setType("text/plain");
		activity.startActivity(intent);
	}

	public void startGroupActivity(Activity activity, Account account, List<GroupMembership> groups, long domainId) {
		// The contact's current group IDs are preselected, and the current group is included in
		// the list.
		Intent intent = new Intent(activity, GroupSelectionActivity.class);
		intent.putExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_GROUP_SELECT);
		intent.putExtra("IncludeCurrentGroup", true);
		intent.putExtra("SelectedGroupIdList", extractSelectedGroupIds(groups));
		intent.putExtra("SelectedLocalAccount", account);

        // For share-detail contacts, the intent also carries the WORKS_SHARE category code and
        // domainId. In other cases domainId is not used.
        if (ContactsType.isShareDetail()) {
            intent.putExtra("INTENT_PARAM_GROUP_CATEGORY", GroupCategory.WORKS_SHARE.getCode());
            intent.putExtra("INTENT_PARAM_DOMAIN_ID", domainId);
		}

		activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_GROUP_SELECT);
        // Android applies overridePendingTransition only right after a start call, so this line
        // must stay after startActivityForResult.
        activity.overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
	}

	private long[] extractSelectedGroupIds(List<GroupMembership> groups) {
		// Copies the IDs in list order, so memberships for groups 3 and 8 give {3, 8}. An empty
		// list gives an empty array. groups must not be null.
		int size = groups.size();
		long[] ids = new long[size];
		for (int i = 0; i < size; i++) {
			ids[i] = groups.get(i).getGroupId();
		}
		return ids;
	}

	public void startGroupSelectCopy(Activity activity, Account contactAccount, long rawContactId) {
		Intent intent = new Intent(activity, GroupSelectionActivity.class);
		intent.putExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_GROUP_SELECT_COPY);
		// The single raw contact goes in a one-element array, the current group is excluded, and
		// the current ContactsType code is passed as EditType.
		intent.putExtra("SourceContactIdList", new long[] { rawContactId });
		intent.putExtra("IncludeCurrentGroup", false);
		intent.putExtra("SelectedLocalAccount", contactAccount);
		intent.putExtra("EditType", ContactsType.getCurrentType().getCode());

		activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_GROUP_SELECT_COPY);
        activity.overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
	}

    /**
     * 사진상세 화면으로 이동
     */
    public void startPhotoViewActivity(Activity activity, List<Photo> photos, ContactDetail contactDetail, long contactId,
                                       byte[] currentPhotoBinary, int typeIndex) {
        // For server-request contacts, a network check result of 0 shows the not-connected toast
        // and returns without starting the viewer.
        if (ContactsType.isServerRequestContact()) {
			if (PWENetworkUtil.getNetworkInfo(activity) == 0) {
                ToastUtils.showToastPopup(activity, com.nhn.android.ncscontacts.R.string.notice_network_not_connected_status);
				return;
			}
		}
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        // The viewer title is the contact's display name, or the edit_photo string when there is
        // no structured name.
        intent.putExtra("name", contactDetail.getStructuredName() == null ? activity
                .getString(com.nhn.android.ncscontacts.R.string.edit_photo) : contactDetail.getStructuredName()
                .getDislayName());
        intent.putExtra("RawContactId", contactId);
        intent.putExtra("isWorks", ContactsType.isServerRequestContact());
        intent.putExtra("isMyProfile", ContactsType.isMyProfile());
        intent.putExtra("photoNumber", typeIndex);

        List<String> urlOfServerOriginalPhotos = new ArrayList<String> ();

        // Null photos are skipped. Each non-null photo overwrites "photoUriInContactsDB", so the
        // last one's URI wins. Non-empty server original URLs are collected in order.
        for(Photo photo : photos){
            if (photo != null) {
                intent.putExtra("photoUriInContactsDB", photo.getHighResolutionPhotoUri());

                String photoUrl = photo.getServerOriginalPhotoUrl();
                if(StringUtils.isNotEmpty(photoUrl)){
                    urlOfServerOriginalPhotos.add(photoUrl);
                    NLog.debug(StartActivityHelper.class.getSimpleName(), "PHOTO THUMB URL:"
                            + (photo.getServerThumbnailPhotoUrl() == null ? "EMPTY" : photo.getServerThumbnailPhotoUrl()));
                    NLog.debug(StartActivityHelper.class.getSimpleName(), "PHOTO ORI URL:" + (StringUtils.isEmpty(photoUrl)?"EMPTY":photoUrl));

                }
            }
        }
        // The cast holds because the list was created as an ArrayList.
        intent.putStringArrayListExtra("url", (ArrayList<String>) urlOfServerOriginalPhotos);

        // Null or zero-length photo bytes add no "thumbnail" extra.
        if (ArrayUtils.isNotEmpty(currentPhotoBinary)) {
            Bundle extras = new Bundle();
            extras.putSerializable("thumbnail", currentPhotoBinary);
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_OF_PHOTO_VIEW);
        activity.overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);

    }

}
