package com.nhn.android.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.TextAppearanceSpan;

import com.nhn.android.ncscontacts.R;

/**
 * <pre>
 * 어플리케이션 리소스 및 리소스 관련 헬퍼 메서드 제공
 * 리소스는 Context를 통해 접근한다.
 * </pre>
 *
 */
public class ContactsResources {

    /**
     * Eagerly created singleton; resources are always looked up through the application context on
     * each call.
     */
    private static final ContactsResources INSTANCE = new ContactsResources();

    public static ContactsResources getInstance() {
        return ContactsResources.INSTANCE;
    }

    /**
     * 캐시 디렉토리 경로 반환
     */
    public String findCacheDirectoryPath() {
        // Path of the application's cache directory.
        return this.getApplicationContext().getCacheDir().getPath();
    }

    /**
     * <pre>
     * 앱 키 색상을 반환한다.
     * com.nhn.android.ncscontacts.R.color.contacts_app_identity
     * </pre>
     */
    public int findAppIdentityColor() {
        // Returns the resolved color value, not the resource id.
        return this.getResources().getColor(R.color.contacts_app_identity);
    }

    /**
     * <pre>
     * 이름 및 전화번호 검색에 사용되는 리소스 반환
     * com.nhn.android.ncscontacts.R.style.contact_highlighted_text
     * </pre>
     */
    public TextAppearanceSpan findHighlightTextAppearanceSpan() {
        // A new span is created on each call, so each highlighted text gets its own instance.
        return new TextAppearanceSpan(this.getApplicationContext(), R.style.contact_highlighted_text);
    }

    /**
     * <pre>
     * 이름 및 전화번호 검색에 사용되는 리소스 반환
     * com.nhn.android.ncscontacts.R.style.search_highlighted_text
     * </pre>
     */
    public TextAppearanceSpan findSearchTextAppearanceSpan() {
        return new TextAppearanceSpan(this.getApplicationContext(), R.style.search_highlighted_text);
    }

    /**
     * <pre>
     * 기본 그룹 이름 반환
     * com.nhn.android.ncscontacts.R.string.basic_contact
     * </pre>
     */
    public String findDefaultGroupName() {
        return this.getResources().getString(R.string.basic_contact);
    }

    /**
     * <pre>
     * 기본 이름(이름이 없는 경우) 반환
     * com.nhn.android.ncscontacts.R.string.no_name
     * </pre>
     */
    public String findDefaultName() {
        return this.getResources().getString(R.string.no_name);
    }

    /**
     * 이미지가 없는 경우 표시되는 기본 프로필 사진 반환 com.nhn.android.ncscontacts.R.drawable.profile_non_img
     */
    public BitmapDrawable findNoImageThumbnail() {
        // The cast fails if the drawable resource is not a bitmap.
        BitmapDrawable noImage = (BitmapDrawable) this.getResources().getDrawable(R.drawable.profile_non_img);

        return noImage;
    }

    /**
     * 위젯에서 보여지는 기본 프로필 사진
     */
    public BitmapDrawable findWidgetDefaultImage() {
        BitmapDrawable widgetDefaultImage = (BitmapDrawable) this.getResources().getDrawable(R.drawable.img_profile_gray);

        return widgetDefaultImage;
    }

    public Drawable getDrawable(int drawId) {

        return this.getResources().getDrawable(drawId);
    }

    /**
     * Format arguments are applied like String.format on the resource string.
     */
    public String getString(int stringId, Object... objects) {

        return this.getResources().getString(stringId, objects);
    }

    private Resources getResources() {
        return this.getApplicationContext().getResources();
    }

    private Context getApplicationContext() {
        // Requires the application context to be set before any resource call.
        return NaverContactsApplication.getContext();
    }
}
