/*
 * Fills in and wires up the my-profile header of the drawer fragment. The constructor registers
 * this object as the click listener on the info and settings areas, then loads the profile and
 * shows its name, photo and email. ServiceEnvironment picks the path. In Naver mode the
 * SimpleMyProfile is built from the ContactDetail that MyProfileBO returns, and a bitmap photo
 * plus a Naver launch button are shown. In Works-family mode a cached SimpleMyProfile comes from
 * ContactsPreference and its photo URL goes to ImageLoader. refreshProfileView and onClick share
 * the myProfile and simpleMyProfile fields, and clicks act only while the fragment is resumed.
 */
package com.nhn.android.contacts.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.linkage.AppInstallSupport;
import com.nhn.android.contacts.functionalservice.linkage.AppType;
import com.nhn.android.contacts.functionalservice.profile.MyProfileBO;
import com.nhn.android.contacts.functionalservice.profile.SimpleMyProfile;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;

public class MyProfileItem implements View.OnClickListener {

    private ContactsDrawerFragment drawerFragment;
    private ContactDetail myProfile;
    private SimpleMyProfile simpleMyProfile;
    private MyProfileBO myProfileBO;
    private static final int ID_LENGTH_IN_A_LINE = 13;
    private static final String MAIL_SYMBOL = "@";

    /**
     * The fragment's view must already exist, because addOnClickListeners and the first refresh
     * read getView(). Only a ContactsDrawerFragment can be passed, because of the cast.
     */
    public MyProfileItem(BaseFragment drawerFragment) {
        this.drawerFragment = (ContactsDrawerFragment)drawerFragment;
        myProfileBO = new MyProfileBO();
        addOnClickListeners();
        refreshProfileView();
    }

    /**
     * The Naver button gets its listener separately in showNaverButton, and only in Naver mode.
     */
    private void addOnClickListeners() {
        View contentView = drawerFragment.getView();
        RelativeLayout leftLayout = (RelativeLayout)contentView.findViewById(R.id.myprofile_info);
        leftLayout.setOnClickListener(this);

        RelativeLayout settingLayout = (RelativeLayout)contentView.findViewById(R.id.myprofile_setting_button);
        settingLayout.setOnClickListener(this);
    }

    /**
     * The info area is made visible here, so it stays hidden until a profile has actually been
     * found.
     */
    private void setProfileInfo(View contentView, SimpleMyProfile simpleMyProfile) {
        contentView.findViewById(R.id.myprofile_info).setVisibility(View.VISIBLE);
        TextView nameText = (TextView)contentView.findViewById(R.id.myprofile_name);

        nameText.setText(simpleMyProfile.getDisplayName());
        ImageView profileImageView = (ImageView)contentView.findViewById(R.id.myprofile_thumbnail);

        Context context = NaverContactsApplication.getContext();

        showPhoto(contentView, simpleMyProfile, profileImageView, context);
        showEmail(contentView, simpleMyProfile);
    }

    /**
     * If the profile has no photo, or if neither environment matches, the image view is left as it
     * was.
     */
    private void showPhoto(View contentView, SimpleMyProfile simpleMyProfile, ImageView profileImageView, Context context) {
        if (ServiceEnvironment.isNaver()) {
            if (simpleMyProfile.getProfilePhoto() != null) {
                ProfilePhotoHelper.showCirclePhotoOfDrawerMyProfile(context, profileImageView, simpleMyProfile.getProfilePhoto().getBitmap());
            }
            showNaverButton(contentView);
        }
        else if (ServiceEnvironment.isWorksFamily()) {
            if (StringUtils.isNotBlank(simpleMyProfile.getPhotoUrl())) {
                ImageLoader.getInstance().displayImage(simpleMyProfile.getPhotoUrl(), profileImageView,
                        ProfilePhotoHelper.getDisplayImageOptionsOfDrawer());
            }
        }
    }

    private void showNaverButton(View contentView) {
        View naverButton = contentView.findViewById(R.id.myprofile_naver_button);
        naverButton.setVisibility(View.VISIBLE);
        naverButton.setOnClickListener(this);
    }

    /**
     * Splits the email across the two text views only when the id before the first "@" is long.
     * Otherwise the whole string goes on the first line and the second is blanked.
     */
    private void showEmail(View contentView, SimpleMyProfile simpleMyProfile) {
        TextView dataText = (TextView)contentView.findViewById(R.id.myprofile_sub_data);
        TextView bottomDataText = (TextView)contentView.findViewById(R.id.myprofile_sub_data2);

        String dataString = simpleMyProfile.getEmail();

        // An empty email hides both lines instead of showing blank rows.
        if (dataString.isEmpty()) {
            dataText.setVisibility(View.GONE);
            bottomDataText.setVisibility(View.GONE);
        }
        else{
            dataText.setVisibility(View.VISIBLE);
            bottomDataText.setVisibility(View.VISIBLE);
            // String.split drops trailing empty parts, so "abc@" yields one element and is shown
            // whole on one line. "@abc" yields an empty id of length 0, so it also stays on one
            // line.
            String[] splitedArray = dataString.split(MAIL_SYMBOL);

            if (splitedArray.length == 1) {
                //메일 포맷이 아닌경우 전체를 한 줄에 표시한다
                dataText.setText(dataString);
                // The second line is cleared explicitly because the same views are reused on every
                // refresh. Text from an earlier two-line split would otherwise remain.
                bottomDataText.setText("");
            }
            else {
                String id = splitedArray[0];

                //ID길이가 13이상인 경우 엔터처리
                if (id.length() >= ID_LENGTH_IN_A_LINE) {
                    dataText.setText(splitedArray[0]);
                    bottomDataText.setText(MAIL_SYMBOL + splitedArray[1]);
                }
                else {
                    dataText.setText(dataString);
                    bottomDataText.setText("");
                }
            }

        }
    }

    /**
     * The ContactDetail is looked up again on every call in both modes, but the Works branch reads
     * its display data from preferences instead. Outside both environments simpleMyProfile keeps
     * its previous value. A missing fragment view skips drawing but still updates the fields.
     */
    public void refreshProfileView() {
        View contentView = drawerFragment.getView();
        myProfile = myProfileBO.findMyProfile();

        if (ServiceEnvironment.isNaver()) {
            simpleMyProfile = SimpleMyProfile.valueOf(myProfile);
        }
        else if (ServiceEnvironment.isWorksFamily()) {
            simpleMyProfile = ContactsPreference.getInstance().getSimpleMyProfile();
        }

        if (contentView != null && simpleMyProfile != null) {
            setProfileInfo(contentView, simpleMyProfile);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Taps that arrive while the fragment is not resumed start nothing, so no activity is
        // launched from a paused or closing drawer.
        if (drawerFragment.isResumed() == false) {
            return;
        }


        // If the earlier lookup failed, myProfile is null, so the Naver branch retries once and
        // opens the detail only when a profile exists. The Works branch relies on simpleMyProfile
        // as last set by refreshProfileView.
        if (R.id.myprofile_info == viewId) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.MY_PROFILE);

            //마이프로파일 상세로 이동함
            if (ServiceEnvironment.isNaver()) {
                //넘어오지 못했으면 한번 더 조회를 시도한다
                if (myProfile == null)
                    myProfile = myProfileBO.findMyProfile();

                if (myProfile != null) {
                    // simpleMyProfile is rebuilt so the detail intent carries the current name and
                    // photo URL.
                    simpleMyProfile = SimpleMyProfile.valueOf(myProfile);
                    startMyProfileDetailActivity();
                }
            }
            else if (ServiceEnvironment.isWorksFamily()) {
                startMyProfileDetailActivity();
            }
        }
        else if (R.id.myprofile_setting_button == viewId) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.SETTING);

            //설정화면 진입 시 새 공지 표시를 해제한다.
            ContactsPreference.getInstance().setNewNotice(2, false);
            startPreferenceRootActivity();
        }
        else if (R.id.myprofile_naver_button == viewId) {
            //네이버 아이콘을 눌렀을때 네이버앱을 실행시킨다.
            //네이버 버튼 클릭 기록
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.NAVER);

            // If the Naver app is installed but has no launch intent, the tap does nothing.
            Context context = drawerFragment.getActivity();
            String packageName = AppType.NAVER_APP.getPackageName(context);
            boolean installed = PWEPackageUtil.isInstalled(context, packageName);
            if (installed) {
                Intent intent = PWEPackageUtil.getLaunchIntentForPackage(context, packageName);

                if (intent != null) {
                    context.startActivity(intent);
                }
            }
            else {
                //네이버 앱이 설치되지 않은 경우에는 설치 안내 다이얼로그를 띄운다.
                AppInstallSupport.showInstallDialog(context, AppType.NAVER_APP, null);
            }

        }
    }


    /**
     * The fragment starts the activity, so the result comes back to the fragment under
     * REQUEST_CODE_MYPROFILE. overridePendingTransition must follow startActivityForResult to
     * affect this transition.
     */
    private void startMyProfileDetailActivity() {
        Intent intent = BaseEditContactActivityIntentCreator.createIntentForMyProfile(drawerFragment.getActivity(), simpleMyProfile.getDisplayName(), simpleMyProfile.getPhotoUrl());
        drawerFragment.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_MYPROFILE);
        drawerFragment.getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up, com.nhn.android.welogin.R.anim.activity_move_hold);
    }

    /**
     * Unlike the profile detail, this screen is started by the activity, so its
     * REQUEST_CODE_PREFERENCE result goes to the activity's onActivityResult.
     */
    public void startPreferenceRootActivity() {
        Intent intent = new Intent(drawerFragment.getActivity(), SettingFragmentActivity.class);
        drawerFragment.getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_PREFERENCE);
        drawerFragment.getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up, com.nhn.android.welogin.R.anim.activity_move_hold);
    }

}
