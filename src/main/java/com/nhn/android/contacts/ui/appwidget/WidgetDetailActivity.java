/*
 * Shows a contact chosen for a home-screen widget, or runs the widget's direct action for it.
 * onCreate reads the contact id, widget id and action code from the launching intent, loads the
 * ContactDetail and counts the launch. It then does one of three things: finishes on invalid
 * input, hands off to a dial, SMS or mail action, or builds a card of photo, name, nickname, phone
 * rows and email rows. Most taps end in finish, either directly or through onActivityResult. The
 * setting icon instead opens a WidgetConfigPopupWindow, and only one is shown at a time.
 */
package com.nhn.android.contacts.ui.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.linkage.AppInstallSupport;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailReceiver;
import com.nhn.android.contacts.funtionalservice.widget.AppWidgetAction;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.UIMode;
import com.nhn.android.ncscontacts.R;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetDetailActivity extends Activity {

	private ContactsPreference contactsPreference;
	/**
	 * Popup opened from the setting icon. It is kept so a second tap does not stack another popup,
	 * and so onDestroy can dismiss it.
	 */
	private WidgetConfigPopupWindow widgetConfigPopupWindow;
	/**
	 * Raw contact id from the "ContactID" extra. It is 0 when the extra is absent, which
	 * checkIsInValid rejects.
	 */
	private long rawContactId;
	/**
	 * Widget id from EXTRA_APPWIDGET_ID. A missing extra defaults to 0, the same value as
	 * AppWidgetManager.INVALID_APPWIDGET_ID.
	 */
	private int widgetId;
	/**
	 * Direct action requested by the widget. It is WIDGET_ACTION_NONE when the intent carries no
	 * code, which leads to the contact card.
	 */
	private AppWidgetAction widgetAction;
	/**
	 * Loaded once in onCreate and read by setUI and showWidgetActionMenu. It is null when the id
	 * matches no contact.
	 */
	private ContactDetail contactDetail;
	private ContactBO contactBO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the essential permissions nothing is loaded and no layout is set. onResume
		// checks the same condition, so it never touches views that were never created.
		if (PermissionUtils.hasEssentialPermissions()) {
			contactsPreference = ContactsPreference.getInstance();
			contactBO = new ContactBO();
			Intent intent = getIntent();
			rawContactId = intent.getLongExtra("ContactID", 0);
			widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

			int action = intent.getIntExtra("widget-action",
				AppWidgetAction.WIDGET_ACTION_NONE.getCode());
			widgetAction = AppWidgetAction.findByCode(action);
			// The lookup runs before validation, so an id of 0 is still looked up and is then
			// rejected by the zero check.
			contactDetail = contactBO.findContactDetail(rawContactId);

			NaverContactsApplication app = ((NaverContactsApplication)getApplication());
			// Stats and the click log are sent before validation, so invalid launches are counted
			// too.
			app.sendStatsInfo();
			NClickHelper.send(AreaCode.WIDGET, ClickCode.ICON);

			if (checkIsInValid()) {
				finish();
				return;
			}

			// The layout and the tap-to-close background are set before the redirect check. An
			// email action waiting on the install dialog therefore shows the layout but not the
			// contact section, which only setUI makes visible.
			setContentView(R.layout.shortcut);
			addBackgroundClickListener();

			// A true result means the action was handled or is waiting on the install dialog. Only
			// then is the card skipped.
			if (!checkAndProcessRedirectIntent(intent)) {
				setUI();
			}
		}
	}

	/**
	 * Returns true for an unusable launch. An invalid widget id fails silently, while a valid
	 * widget with contact id 0 or no stored contact shows a toast first. Example: widget 5 with
	 * contact 0 gives a toast and true; widget 5 with contact 12 found gives false.
	 */
	private boolean checkIsInValid() {
		boolean isInValid = true;
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			isInValid = true;
		} else {
			if (rawContactId == 0 || contactDetail == null) {
				ToastUtils.showLongToastPopup(this, R.string.toast_shortcut_invalid_msg);
			} else {
				isInValid = false;
			}
		}
		return isInValid;
	}

	/**
	 * Runs the direct action named by the widget, using the "widget-content" extra as the number
	 * or address. It returns false only for actions without a direct handler, so the caller builds
	 * the contact card.
	 */
	private boolean checkAndProcessRedirectIntent(Intent intent) {
		boolean isAlreadyDone = true;
		String content = intent.getStringExtra("widget-content");
		switch (widgetAction) {
			case WIDGET_ACTION_DIRECT_DIAL:
			case WIDGET_ACTION_SEND_SMS:
				Intent newIntent = null;
				if (AppWidgetAction.WIDGET_ACTION_DIRECT_DIAL == widgetAction) {
					newIntent = PhoneUtils.createDirectCallIntent(this, content);
				} else {
					newIntent = PhoneUtils.createSmsIntent(this, content, true);
				}
				// A null intent from PhoneUtils starts nothing, but the activity still finishes
				// below.
				if (newIntent != null) {
					// NEW_TASK lets the dialer or SMS app open in its own task, since this
					// activity finishes right after.
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(newIntent);
				}
				finish();
				break;
			case WIDGET_ACTION_SEND_EMAIL:
				boolean isInstalled = checkAndGuildInstallation();
				// When no mail app is installed, the activity stays open for the install dialog,
				// and the listener in checkAndGuildInstallation finishes it. True is still
				// returned, so no card is drawn.
				if (isInstalled) {
					MailLeverage.startMailActivity(this, content);
					finish();
				}
				break;
			default:
				isAlreadyDone = false;
		}
		return isAlreadyDone;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PermissionUtils.hasEssentialPermissions()) {
			checkOrientation();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popup from outliving the activity window.
		if(widgetConfigPopupWindow != null && widgetConfigPopupWindow.isShowing()){
			widgetConfigPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Spacers are shown for rotations 0 and 180 and hidden for 90 and 270. Because onResume calls
	 * this, the choice is re-evaluated on each resume.
	 */
	public void checkOrientation() {
		WindowManager windowManager = getWindowManager();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
				showSpacer();
				break;
			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				hideSpacer();
				break;
			default:
				break;
		}
	}

	/**
	 * The null checks tolerate a layout that lacks the spacer views.
	 */
	private void showSpacer() {
		View topSpacer = findViewById(R.id.spacer_top);
		View bottomSpacer = findViewById(R.id.spacer_bottom);
		if (topSpacer != null) {
			topSpacer.setVisibility(View.VISIBLE);
		}
		if (bottomSpacer != null) {
			bottomSpacer.setVisibility(View.VISIBLE);
		}
	}

	private void hideSpacer() {
		View topSpacer = findViewById(R.id.spacer_top);
		View bottomSpacer = findViewById(R.id.spacer_bottom);
		topSpacer.setVisibility(View.GONE);
		bottomSpacer.setVisibility(View.GONE);
	}

	/**
	 * Falls back to the no_name string only when there is no structured name. A structured name
	 * with a blank display name instead hides the name label in setNameLabel.
	 */
	private void setUI() {
		findViewById(R.id.shorcut_content_layout).setVisibility(View.VISIBLE);
		String displayName = getString(R.string.no_name);
		if (contactDetail.getStructuredName() != null) {
			displayName = contactDetail.getStructuredName().getDislayName();
		}
		setProfilePhoto(contactDetail.getPhotos());

		setNameLabel(displayName);
		setNicknameLabel(contactDetail.getNicknames());
		LayoutInflater layoutInflater = LayoutInflater.from(this);

		setPhoneViews(layoutInflater, contactDetail.getPhones());
		setEmailViews(layoutInflater, contactDetail.getEmails(), displayName);
		addSectionTopClickListener();
	}

	/**
	 * The top section opens the read-only contact screen. The setting icon opens the widget config
	 * popup and logs the click.
	 */
	private void addSectionTopClickListener() {
		View sectionTopView = findViewById(R.id.shortcut_section_top);
		sectionTopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startContactDetailActivity();
			}

		});
		View settingView = findViewById(R.id.widget_setting);
		settingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showWidgetActionMenu();
				NClickHelper.send(AreaCode.WIDGET, ClickCode.SET);
			}


		});
	}
	/**
	 * Opens the contact read-only as an external contact and waits for a result under
	 * REQUEST_CODE_SHORTCUT. onActivityResult then finishes this activity for any result.
	 */
	private void startContactDetailActivity() {
		Intent intent = new Intent(this, BaseEditContactActivity.class);
		intent.putExtra("ContactID", rawContactId);
		intent.putExtra("EditType", ContactsType.EXTERNAL.getCode());
		intent.putExtra("EditMode", UIMode.READ_ONLY.getCode());
		startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_SHORTCUT);
	}

	/**
	 * A tap anywhere on the background closes the widget card.
	 */
	private void addBackgroundClickListener() {
		View backgroundView = findViewById(R.id.shorcut_background);
		backgroundView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The loaded thumbnail is set at once and is also passed to ProfilePhotoHelper's async circle
	 * call. With no thumbnail, the widget placeholder image is used.
	 */
	private void setProfilePhoto(List<Photo> photos) {
		ImageView profilePhoto = (ImageView)findViewById(R.id.profile_pic);
		BitmapDrawable drawable = findProfilePhoto(photos);
		if (drawable != null) {
			ProfilePhotoHelper.showCirclePhotoOfDetailContactAsync(this, profilePhoto, drawable.getBitmap());
			profilePhoto.setImageDrawable(drawable);
		} else {
			profilePhoto.setImageResource(R.drawable.widget_noimage);
		}
	}

	/**
	 * Only the first photo is used; an empty list passes a null photo to PhotoUtils.
	 */
	private BitmapDrawable findProfilePhoto(List<Photo> photos) {
		Photo photo = null;
		if (CollectionUtils.isNotEmpty(photos)) {
			photo = photos.get(0);
		}
		return PhotoUtils.loadProfileThumnailWithDefaultImage(photo);
	}

	private void setNameLabel(String displayName) {
		TextView nameTextView = (TextView)findViewById(R.id.name_label);
		if (StringUtils.isBlank(displayName)) {
			nameTextView.setVisibility(View.GONE);
		} else {
			nameTextView.setText(displayName);
		}
	}

	/**
	 * Only the first nickname is shown, and with none the label is hidden.
	 */
	private void setNicknameLabel(List<Nickname> nicknames) {
		TextView nicknameTextView = (TextView)findViewById(R.id.nickname_label);
		if (CollectionUtils.isEmpty(nicknames)) {
			nicknameTextView.setVisibility(View.GONE);
		} else {
			nicknameTextView.setText(nicknames.get(0).getValue());
		}
	}

	/**
	 * The holder becomes visible only when there is at least one phone. Each row is inflated with
	 * attachToRoot false, so it takes the holder's layout params, and is then added explicitly in
	 * list order.
	 */
	private void setPhoneViews(LayoutInflater layoutInflater, List<Phone> phones) {
		LinearLayout phoneSectionHolder = (LinearLayout)findViewById(R.id.phone_section_element_holder);
		if (CollectionUtils.isNotEmpty(phones)) {
			phoneSectionHolder.setVisibility(View.VISIBLE);
		}
		for (Phone each : phones) {
			LinearLayout control = getPhoneElement(layoutInflater, phoneSectionHolder, each);
			phoneSectionHolder.addView(control);
		}
	}

	private LinearLayout getPhoneElement(LayoutInflater layoutInflater, LinearLayout phoneSectionHolder, Phone each) {
		LinearLayout control = (LinearLayout)layoutInflater.inflate(R.layout.shortcut_element_phone_mobile, phoneSectionHolder, false);

		// MOBILE and IPHONE use the phone icon, WORK the office icon and HOME the home icon. Both
		// fax types use the fax icon, and every other type uses the etc icon.
		PhoneTypeCode phoneTypeCode = each.getPhoneTypeCode();
		Resources resources = this.getResources();
		Drawable iconDrawalble;
		if (PhoneTypeCode.MOBILE == phoneTypeCode || PhoneTypeCode.IPHONE == phoneTypeCode) {
			iconDrawalble = resources.getDrawable(R.drawable.selector_icon_phone);
		} else if (PhoneTypeCode.WORK == phoneTypeCode) {
			iconDrawalble = resources.getDrawable(R.drawable.selector_icon_office);
		} else if (PhoneTypeCode.HOME == phoneTypeCode) {
			iconDrawalble = resources.getDrawable(R.drawable.selector_icon_home);
		} else if (PhoneTypeCode.FAX_HOME == phoneTypeCode || PhoneTypeCode.FAX_WORK == phoneTypeCode) {
			iconDrawalble = resources.getDrawable(R.drawable.selector_icon_fax);
		} else {
			iconDrawalble = resources.getDrawable(R.drawable.selector_icon_etc);
		}
		ImageView iconView = (ImageView)control.findViewById(R.id.shortcut_type_imageview);
		iconView.setImageDrawable(iconDrawalble);

		View sendMessageButton = control.findViewById(R.id.send_message_button);
		// The raw, unformatted number is stored on the button's tag, and that is what the SMS
		// action receives.
		sendMessageButton.setTag(each.getValue());
		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// finish only schedules the close, so reading the tag and starting the SMS screen
				// below still work inside this handler.
				finish();
				NClickHelper.send(AreaCode.WIDGET, ClickCode.SMS);
				startSMSSendAction(String.valueOf(view.getTag()));
			}

		});
		TextView label = (TextView)control.findViewById(R.id.detail_element_label);
		setPhoneTextLabel(each, control, label);
		return control;
	}

	/**
	 * The row shows the number formatted by PhoneNumberFormatUtils. A tap dials that formatted
	 * label text, not the raw value used for SMS.
	 */
	private void setPhoneTextLabel(Phone phone, LinearLayout control, TextView label) {
		label.setText(PhoneNumberFormatUtils.format(phone.getValue()));
		control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				NClickHelper.send(AreaCode.WIDGET, ClickCode.CALL);
				TextView label = (TextView)view.findViewById(R.id.detail_element_label);
				String phoneNumber = label.getText().toString();
				startCallActivity(phoneNumber);
			}

		});
	}

	/**
	 * The double divider and the email holder are shown only when at least one email exists. Rows
	 * keep list order.
	 */
	private void setEmailViews(LayoutInflater layoutInflater, List<Email> emails, final String displayName) {
		LinearLayout emailSectionHolder = (LinearLayout)findViewById(R.id.email_section_element_holder);
		if (CollectionUtils.isNotEmpty(emails)) {
			showHorizontalDivisionLine();
			emailSectionHolder.setVisibility(View.VISIBLE);
		}
		for (Email email : emails) {
			LinearLayout control = getEmailElement(layoutInflater, emailSectionHolder, email, displayName);
			emailSectionHolder.addView(control);
		}
	}

	private LinearLayout getEmailElement(LayoutInflater layoutInflater, LinearLayout emailSectionHolder,
		Email email, final String displayName) {
		LinearLayout control = (LinearLayout)layoutInflater.inflate(R.layout.shortcut_element_default, emailSectionHolder, false);
		ImageView iconView = (ImageView)control.findViewById(R.id.detail_element_imageview);

		Resources resources = this.getResources();
		Drawable viewDrawable = resources.getDrawable(R.drawable.selector_icon_email);
		iconView.setImageDrawable(viewDrawable);

		TextView label = (TextView)control.findViewById(R.id.detail_element_label);
		label.setText(email.getValue());
		// Unlike phone rows, tapping an email does not finish here. The activity closes in
		// onActivityResult when the mail screen returns, or through the install dialog listener.
		control.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NClickHelper.send(AreaCode.WIDGET, ClickCode.MAIL);
				TextView label = (TextView)view.findViewById(R.id.detail_element_label);
				String emailAddress = label.getText().toString();
				startMailActivity(emailAddress, displayName);
			}

		});
		return control;
	}


	private void startSMSSendAction(String phoneNumber) {
		PhoneUtils.startSmsTo(this, phoneNumber);
	}

	private void startCallActivity(String phoneNumber) {
		PhoneUtils.startDirectCallTo(this, phoneNumber);
	}

	/**
	 * Builds a single recipient from the address and display name and starts the mail screen for a
	 * result, but only when a mail app is installed.
	 */
	private void startMailActivity(String emailAddress, String displayName) {
		boolean isInstalled = checkAndGuildInstallation();
		if (isInstalled) {
			MailReceiver mailReceiver = new MailReceiver(emailAddress, displayName);
			MailLeverage.startMailActivityForResult(this, ContactsRequestCode.REQUEST_CODE_SHORTCUT, Arrays.asList(mailReceiver));
		}
	}

	/**
	 * Returns whether a mail app is installed. When it is not, the listener finishes this activity
	 * once the install dialog reports it is finished.
	 */
	private boolean checkAndGuildInstallation() {
		return MailLeverage.checkMailerInstalled(this, new AppInstallSupport.AppInstallListener() {
			@Override
			public void onInstallDialogFinished() {
				finish();
			}
		});
	}

	private void showHorizontalDivisionLine() {
		findViewById(R.id.double_line).setVisibility(View.VISIBLE);
	}


	/**
	 * Any result, from the contact screen or the mail screen, closes the widget card regardless of
	 * request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	/**
	 * Skips creating a new popup while one is showing. Otherwise it builds one for this widget and
	 * contact and centres it over the content root.
	 */
	private void showWidgetActionMenu() {
		if(widgetConfigPopupWindow == null || !widgetConfigPopupWindow.isShowing()) {
			widgetConfigPopupWindow = WidgetConfigPopupWindow.createWidgetConfigPopup(
				this, widgetId, contactDetail);
			View parent = findViewById(android.R.id.content);
			widgetConfigPopupWindow.showAtLocation(parent, Gravity.CENTER, 0,0);
		}
	}
}
