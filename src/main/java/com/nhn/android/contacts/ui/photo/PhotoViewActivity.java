/*
 * Shows a contact's photo, the user's own profile photo, or a list of photos from URLs full screen
 * in a swipeable pager, and lets the user replace, delete or save them. onCreate reads the intent
 * extras, builds the views, wires the buttons to PhotoViewEventHandler and fills the pager. In
 * "isWorks" mode it hides the menu and delete buttons and loads no contact. Otherwise it loads a
 * ContactDetail and sets up the camera/album context menu, whose requests come back through
 * onActivityResult and end in a stored replacement. The isModified flag, set by a delete or a
 * replacement, decides the result code returned on close or back and whether finish drops the
 * photo URI from the disk cache.
 */
package com.nhn.android.contacts.ui.photo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;
import com.nhn.android.contacts.functionalservice.photo.PhotoPathRule;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.functionalservice.profile.MyProfileBO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.PermissionListener;
import com.nhn.android.contacts.ui.main.ViewPagerExtend;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuPhoto;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PhotoViewActivity extends BaseFragmentActivity {

	/**
	 * Sentinel for "no raw contact id passed"; onActivityResult skips clearing the image cache
	 * when it holds.
	 */
	public static final long INVALID_RAW_CONTACT_ID = 0;
	/**
	 * Returned when a stored change left the contact with no photos; RESULT_SYNC_ERROR is returned
	 * when storing a delete or replacement throws NullPointerException.
	 */
	public static final int RESULT_DELETE_PHOTO = 300;
	public static final int RESULT_SYNC_ERROR = 301;

	private ImageButton closeButton;
	private ViewPagerExtend viewPager;
	private LinearLayout topBarArea;
	private LinearLayout bottomBarArea;
	private long rawContactId = INVALID_RAW_CONTACT_ID;
	/**
	 * Zero-based index of the page to open first.
	 */
	private Integer photoNumber;

	private ImageButton menuToggleButton;
	private ImageButton photoDeleteButton;
	private ImageButton saveButton;

	private String name;
	private BitmapDrawable thumbnail;
	/**
	 * Gates the delete dialog in PhotoViewEventHandler; cleared by a delete and set again by a
	 * stored replacement.
	 */
	private boolean hasPhotos = true;

	private ContextMenuPhoto photoSelectContextMenuManager;
	private PhotoMakeManager photoMakeManager;
	private ContactBO contactBO;

	private MyProfileBO profileBO;
	private ContactDetail contactDetail;
	/**
	 * Set once a delete or replacement has been stored; drives the result code and the disk-cache
	 * removal in finish.
	 */
	private boolean isModified;
	/**
	 * Derived from photoNumber and controls the "n/total" title and the save button, while
	 * isWorksPhoto comes from the "isWorks" extra and controls the pager source and hidden
	 * buttons.
	 */
	private boolean isWorksPicture = false;
	/**
	 * Target path passed to saveTempFileAsProfile when the user's own profile photo is replaced.
	 */
	private String filePathOfProfileOriginal;
	/**
	 * Width the cropped photo is sampled down to before it is shown.
	 */
	private int screenWidth = 0;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * String form of the "photoUriInContactsDB" extra; a page source in contact mode and the
	 * disk-cache key removed in finish.
	 */
	private String photoUri;

	/**
	 * When non-empty, its size sets the page count and the title total.
	 */
	private List<String> originalServerUrl;
	private boolean isWorksPhoto;
	private boolean isMyProfile;

	/**
	 * Maps pager position to its live fragment, filled by getItem and instantiateItem and emptied
	 * by destroyItem, so the visible page can be reached.
	 */
	private final SparseArray<PhotoSlideViewFragment> fragments = new SparseArray<PhotoSlideViewFragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity is already finishing after super.onCreate, no views are set up.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.photo_view);
		screenWidth = PhoneUtils.getScreenWidth();
		this.filePathOfProfileOriginal = PhotoPathRule.findProfilePhotoFullPath(PhotoSizeType.ORIGINAL);
		Bundle extras = getIntent().getExtras();
		// Extras must be read first: initViews uses photoNumber and name for the title, and the
		// adapter count uses the URLs, URI and thumbnail.
		this.initValuesFromIntentExtras(extras);
		this.initViews();
		this.registEventListener();
		this.initViewPager();

		// Works mode leaves contactBO, profileBO, photoMakeManager and the context menu null.
		if (isWorksPhoto) {
			setWorksUI();
		} else {
			initBO();
			setContextMenu();
		}
	}

	private void initValuesFromIntentExtras(Bundle extras) {
		this.photoNumber = extras.getInt("photoNumber");
		this.rawContactId = extras.getLong("RawContactId", INVALID_RAW_CONTACT_ID);
		this.name = extras.getString("name");
		isWorksPhoto = extras.getBoolean("isWorks", false);
		originalServerUrl = extras.getStringArrayList("url");
		isMyProfile = extras.getBoolean("isMyProfile", false);
		Uri uri = extras.getParcelable("photoUriInContactsDB");
		if (uri != null) {
			this.photoUri = uri.toString();
		}
		// Byte blob decoded to a low-quality bitmap, used as each page's placeholder.
		byte[] photo = (byte[])extras.getSerializable("thumbnail");
		if (photo != null) {
			this.thumbnail = PhotoConvertUtils.convertLowQualityBlobPhotoToBitmap(photo);
		}
		// getInt yields 0 when "photoNumber" is absent, so this flag is set for any non-negative
		// index.
		if (photoNumber != null && photoNumber > -1) {
			this.isWorksPicture = true;
		}
	}

	private void initViews() {
		this.menuToggleButton = (ImageButton)this.findViewById(R.id.photo_menu_button);
		this.saveButton = (ImageButton)this.findViewById(R.id.photo_save_button);
		this.photoDeleteButton = (ImageButton)this.findViewById(R.id.photo_delete_button);
		this.closeButton = (ImageButton)this.findViewById(R.id.close_button);
		this.topBarArea = (LinearLayout)this.findViewById(R.id.photo_view_titlebar);
		this.topBarArea.bringToFront();
		this.bottomBarArea = (LinearLayout)this.findViewById(R.id.photo_view_toolbar);
		this.bottomBarArea.bringToFront();
		TextView titleView = (TextView)this.findViewById(R.id.photo_view_title);
		if (isWorksPicture) {
			titleView.setText(getTitleText(photoNumber));
		} else {
			titleView.setText(name);
		}
	}

	/**
	 * For example, index 2 with 5 URLs gives "3/5".
	 */
	private String getTitleText(int number) {
		return String.valueOf(number + 1) + "/" + originalServerUrl.size();
	}

	private void setWorksUI() {
		menuToggleButton.setVisibility(View.GONE);
		photoDeleteButton.setVisibility(View.GONE);
		// The save button appears only when the index-based title mode is also on.
		if (isWorksPicture) {
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	private void registEventListener() {
		// One handler serves all four buttons and dispatches on view id.
		PhotoViewEventHandler eventHandler = new PhotoViewEventHandler(this);
		eventHandler.registEventListener(this.menuToggleButton);
		eventHandler.registEventListener(this.saveButton);
		eventHandler.registEventListener(this.photoDeleteButton);
		eventHandler.registEventListener(this.closeButton);
	}

	private void initViewPager() {
		viewPager = (ViewPagerExtend)findViewById(R.id.pager);
		PagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Keeps the title counter in step with swipes.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				TextView titleView = (TextView)findViewById(R.id.photo_view_title);
				titleView.setText(getTitleText(position));
			}
		});

		// Position 0 is the pager's default, so only later indices need a jump.
		if (photoNumber != null && photoNumber > 0) {
			viewPager.setCurrentItem(photoNumber);
		}
	}

	private void initBO() {
		contactBO = new ContactBO();
		// Built with the crop request code, the same code onActivityResult handles for the cropped
		// image.
		photoMakeManager = new PhotoMakeManager(this, ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA);
		// The same business object that loads the detail is later used to write it back in
		// deleteProfilePhoto and modifyPhotoBO.
		if (isMyProfile) {
			profileBO = new MyProfileBO();
			contactDetail = profileBO.findMyProfile();
		} else {
			contactDetail = contactBO.findContactDetailWithGroup(rawContactId);
		}
	}

	private void setContextMenu() {
		this.photoSelectContextMenuManager = new ContextMenuPhoto(this);
		photoSelectContextMenuManager.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
			@Override
			public void onItemSelected(int resId) {
				// The click-statistics area depends on whether the user's own profile is shown.
				AreaCode areaCode;
				if (isMyProfile()) {
					areaCode = AreaCode.MY_PROFILE_PHOTO;
				} else {
					areaCode = AreaCode.CONTACT_DETAIL_PHOTO;
				}

				// Both requests return through onActivityResult under these codes.
				if (resId == R.id.take_pic_button) {
					NClickHelper.send(areaCode, ClickCode.TAKE_PHOTO);
					photoMakeManager.startCameraActivity(ContactsRequestCode.REQUEST_CODE_PICK_FROM_CAMERA);
				} else if (resId == R.id.choose_pic_button) {
					NClickHelper.send(areaCode, ClickCode.SELECT_PHOTO);
					photoMakeManager.startPickActivity(ContactsRequestCode.REQUEST_CODE_PICK_FROM_ALBUM);
				}
			}

			@Override
			public void onHide() {
			}
		});
	}

	public void toogleMenu() {
		photoSelectContextMenuManager.toggle();
	}

	public void showDeleteDialog() {
		PWEAlertDialog dialog = new PWEAlertDialog(this);
		dialog.setTitle(R.string.profile_photo);
		dialog.setMessage(R.string.delete_profile_photo_msg);
		dialog.setRightButton(R.string.delete, true, R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// If storing throws NullPointerException, the activity returns
						// RESULT_SYNC_ERROR instead of the usual result.
						try {
							AreaCode areaCode;
							if (isMyProfile()) {
								areaCode = AreaCode.MY_PROFILE_PHOTO;
							} else {
								areaCode = AreaCode.CONTACT_DETAIL_PHOTO;
							}
							NClickHelper.send(areaCode, ClickCode.DELETE_PHOTO);
							deleteProfilePhoto();
							closeActivity();
						} catch (NullPointerException e) {
							setResult(PhotoViewActivity.RESULT_SYNC_ERROR);
							finish();
						}
						// The dialog is dismissed on both the success and error paths.
						dialog.cancel();
					}
				});
		dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

	private void deleteProfilePhoto() {
		// Clears every photo and writes the detail back, then disables the delete path and clears
		// cached images for this raw contact.
		contactDetail.clearPhotos();
		if (isMyProfile) {
			profileBO.modifyProfile(contactDetail);
		} else {
			contactBO.modifyContact(this.contactDetail, true, null);
		}
		this.isModified = true;
		this.hasPhotos = false;
		this.photoDeleteButton.setEnabled(false);
		ImageLoaderHelper.clearImageLoaderCache(rawContactId);
	}

	public void savePhoto() {
		// Saving needs storage write permission; on denial only a toast is shown.
		PermissionUtils.runWithPermissions(this, new PermissionListener() {
			@Override
			public void onAllow() {
				int index = viewPager.getCurrentItem();
				NLog.debug(PhotoViewActivity.class, "savePhoto index : " + index);
				// The visible page's fragment does the actual save.
				getCurrentFragment().savePhoto();
			}

			@Override
			public void onDeny() {
				ToastUtils.showToastPopup(getApplicationContext(), R.string.toast_msg_deny_storage_permission);
			}
		}, "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	private PhotoSlideViewFragment getCurrentFragment() {
		int index = viewPager.getCurrentItem();
		NLog.debug(PhotoViewActivity.class, "getCurrentFragment index : " + index);
		// adapter.getFragment falls back to instantiateItem when the position is not in the map.
		ScreenSlidePagerAdapter adapter = (ScreenSlidePagerAdapter)viewPager.getAdapter();
		return adapter.getFragment(index);
	}

	public void closeActivity() {
		setPhotoViewActivityResult();
		finish();
	}

	/**
	 * A modified contact with an empty photo list returns RESULT_DELETE_PHOTO, a modified contact
	 * with photos returns RESULT_OK, and an unmodified one returns RESULT_CANCELED.
	 */
	private void setPhotoViewActivityResult() {
		if (isModified) {
			if (CollectionUtils.isEmpty(this.contactDetail.getPhotos())) {
				setResult(RESULT_DELETE_PHOTO);
			} else {
				setResult(RESULT_OK);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
	}


	public void toogleTitleBarAndToolbarVisibility() {
		// The top bar's visibility decides the direction; both bars share one animation and always
		// toggle together.
		if (this.topBarArea.getVisibility() == View.VISIBLE) {
			Animation out = AnimationUtils.loadAnimation(this, R.anim.fast_fade_out);
			this.topBarArea.startAnimation(out);
			this.bottomBarArea.startAnimation(out);
			this.topBarArea.setVisibility(View.GONE);
			this.bottomBarArea.setVisibility(View.GONE);
		} else {
			Animation in = AnimationUtils.loadAnimation(this, R.anim.fast_fade_in);
			this.topBarArea.startAnimation(in);
			this.bottomBarArea.startAnimation(in);
			this.topBarArea.setVisibility(View.VISIBLE);
			this.bottomBarArea.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
				// A cancelled crop leaves a temp file behind, which is deleted here.
				case ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA:
					this.photoMakeManager.deleteTempFile();
					break;
			}
		} else {
			// Any non-cancelled result first clears the cached images for the contact.
			if (rawContactId != INVALID_RAW_CONTACT_ID) {
				ImageLoaderHelper.clearImageLoaderCache(rawContactId);
			}

			switch (requestCode) {
				// Camera and album results are handed to photoMakeManager, with RESULT_OK set as
				// the result so far.
				case ContactsRequestCode.REQUEST_CODE_PICK_FROM_CAMERA:
					this.photoMakeManager.onResultOfCamera();
					setResult(RESULT_OK);
					break;
				case ContactsRequestCode.REQUEST_CODE_PICK_FROM_ALBUM:
					this.photoMakeManager.onResultOfPick(data);
					setResult(RESULT_OK);
					break;
				case ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA:
					// On this device the cropped bitmap is returned in the result extras
					if (PhotoMakeManager.isMotorolaAtrix()) {
						if (data != null) {
							Bundle extras = data.getExtras();
							if (extras != null) {
								Bitmap bmp = (Bitmap)extras.getParcelable("data");
								this.photoMakeManager.saveAsTempFile(bmp);
							}
						}
					}
					// When the cropped photo exists, a copy scaled to screenWidth replaces the
					// visible page's image.
					Bitmap originalPhoto = this.photoMakeManager.getTemporaryOriginalPhoto();
					if (originalPhoto != null) {
						String originalPhotoPath = this.photoMakeManager.getTemporaryOriginalPhotoPath();
						Bitmap sampledPhoto = PhotoUtils.sampleAndScaleDownPhoto(originalPhotoPath, screenWidth);
						getCurrentFragment().setImageViewBitmap(sampledPhoto);
					}
					// For the user's own profile, the temp file is also copied to the profile's
					// original-size path.
					if (this.isMyProfile) {
						this.photoMakeManager.saveTempFileAsProfile(this.filePathOfProfileOriginal);
					}

					try {
						// modifyPhotoBO returns early on a null photo, so a missing crop changes
						// nothing.
						this.modifyPhotoBO(originalPhoto);
					} catch (NullPointerException e) {
						setResult(PhotoViewActivity.RESULT_SYNC_ERROR);
						finish();
					}
					break;
			}
		}
	}

	private void modifyPhotoBO(Bitmap originalPhoto) {
		if (originalPhoto == null) {
			return;
		}
		// The photo is stored as a PNG blob in a single new Photo that replaces all existing ones;
		// the step is skipped when no contact detail is loaded.
		byte[] byteArray = PhotoConvertUtils.convertToPngBlob(originalPhoto);

		Photo newPhoto = new Photo(0, rawContactId, null, null, 0, byteArray);
		if (contactDetail != null) {
			this.contactDetail.clearPhotos();
			this.contactDetail.addPhoto(newPhoto);
			if (isMyProfile) {
				profileBO.modifyProfile(this.contactDetail);
			} else {
				contactBO.modifyContact(this.contactDetail, true, null);
			}
			this.isModified = true;
			this.hasPhotos = true;
			this.photoDeleteButton.setEnabled(true);
		}
	}

	public boolean hasPhotos() {
		return hasPhotos;
	}

	public boolean isMyProfile() {
		return isMyProfile;
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open context menu; the next sets the result and leaves.
		if (photoSelectContextMenuManager != null && photoSelectContextMenuManager.isVisible()) {
			photoSelectContextMenuManager.hide();
		} else {
			setPhotoViewActivityResult();
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The disk-cache entry for the content URI is dropped only after a change, so the next
		// load reads the new image.
		if (isModified && StringUtils.isNotEmpty(this.photoUri)) {
			DiscCacheUtil.removeFromCache(this.photoUri, this.imageLoader.getDiscCache());

		}
		overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_hold,
				com.nhn.android.welogin.R.anim.activity_move_down);
	}

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bitmap bitmap = null;
			NLog.debug(PhotoViewActivity.class, "getItem position : " + position);
			PhotoSlideViewFragment fragment;
			if (isWorksPhoto) {
				fragment = PhotoSlideViewFragment.create(originalServerUrl.get(position),
						(thumbnail != null ? thumbnail.getBitmap() : bitmap));
			} else {
				fragment = PhotoSlideViewFragment.create(rawContactId, photoUri,
						(thumbnail != null ? thumbnail.getBitmap() : bitmap));
			}
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter can return a restored fragment without calling getItem, so
			// recording it here keeps the map complete.
			Object item = super.instantiateItem(container, position);
			fragments.put(position, (PhotoSlideViewFragment)item);
			return item;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			NLog.debug(PhotoViewActivity.class, "destroyItem position : " + position);
			super.destroyItem(container, position, object);
			fragments.remove(position);
		}

		@Override
		public int getCount() {
			// With a non-empty URL list the count is its size; otherwise it is 1 if a URI or
			// thumbnail exists, else 0, so a null list with a URI gives 1.
			return (originalServerUrl != null && originalServerUrl.size() > 0)
					? originalServerUrl.size()
					: (StringUtils.isNotEmpty(photoUri) || thumbnail != null) ? 1 : 0;
		}

		public PhotoSlideViewFragment getFragment(int key) {
			PhotoSlideViewFragment fragment = fragments.get(key);
			if (fragment == null) {
				fragment = (PhotoSlideViewFragment)instantiateItem(viewPager, key);
			}
			return fragment;
		}
	}
}
