/*
 * Shows a first-run walkthrough as a swipeable pager whose pages come from a locale-filtered list
 * of enum entries, with a row of dot images marking the current page. onCreateView injects the
 * views, sizes the adapter from the filtered list and reveals one dot per page. The page-change
 * listener moves the highlighted dot. The last page's start button records that the walkthrough
 * was confirmed and hands control to the hosting setup activity.
 */
package com.nhn.android.contacts.ui.firstworkflow.walkthrough;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.LocaleUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class WalkThroughFragment extends BaseFragment {
	
	/**
	 * Each entry bundles title, contents and image resource ids plus whether its page carries the
	 * start button.
	 */
	enum WalkThroughResourceType {
		CALLING(R.string.home_title_dial, R.string.walkthrough_calling_contents, R.drawable.walkthrough_image_1, false),
		SEARCH(R.string.search_location, R.string.walkthrough_search_contents, R.drawable.walkthrough_image_2, false),
		BACKUP(R.string.backup_title_bar, R.string.walkthrough_backup_contents, R.drawable.walkthrough_image_3, false),
		SHORTCUT(R.string.contacts_app_name, R.string.walkthrough_shortcut_contents, R.drawable.walkthrough_image_4, true);
		
		/**
		 * Filled once by the static block in declaration order; pager positions index into this
		 * list, not into values().
		 */
		static List<WalkThroughResourceType> types = new ArrayList<WalkThroughResourceType>();
		final int title;
		final int contents;
		final int image;
		final boolean isEnd;
		
		static{
			for (WalkThroughResourceType value : WalkThroughResourceType.values()) {
				// Outside Korea SEARCH is dropped, so the list holds 3 entries instead of 4 and
				// later pages shift down by one, e.g. BACKUP moves from position 2 to 1.
				if(LocaleUtils.isKorea() || (isExceptionType(value) == false)){
					types.add(value);
				}
			}
		}

		private static boolean isExceptionType(WalkThroughResourceType value) {
			return value == SEARCH;
		}
		
		WalkThroughResourceType(int title, int contents, int image, boolean isEnd) {
			this.title = title;
			this.contents = contents;
			this.image = image;
			this.isEnd = isEnd;
		}
		
		static int getTypeSize(){
			return types.size();
		}
		
		/**
		 * Throws IndexOutOfBoundsException for a position at or beyond getTypeSize().
		 */
		static WalkThroughResourceType getByPosition(int position){
			return types.get(position);
		}
	}
	
	/**
	 * Sizes pageImageArray and must stay at least the number of enum entries, since setUpPageImage
	 * indexes up to pagerCount - 1.
	 */
	private static final int MAX_PAGER_COUNT = 4;
	
	@InjectView(R.id.walkthrough_pager) ViewPager pager;
	@InjectView(R.id.walkthrough_page_image0) ImageView pageImage0;
	@InjectView(R.id.walkthrough_page_image1) ImageView pageImage1;
	@InjectView(R.id.walkthrough_page_image2) ImageView pageImage2;
	@InjectView(R.id.walkthrough_page_image3) ImageView pageImage3;
	
	private int pagerCount;
	
	ImageView[] pageImageArray = new ImageView[MAX_PAGER_COUNT];
	
	
	public static WalkThroughFragment newInstance(){
		WalkThroughFragment result = new WalkThroughFragment();
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.walkthrouhg_fragment, null);
		ButterKnife.inject(this, result);
		// Must run before setAdapter, because the adapter's getCount reads pagerCount.
		pagerCount = WalkThroughResourceType.getTypeSize();
		pager.setAdapter(new WalkthroughPagerAdapter());
		pager.setOnPageChangeListener(new WalkthroughPageChangeListener());
		setUpPageImage();
		return result;
	}
	
	private void setUpPageImage() {
		pageImageArray[0] = pageImage0;
		pageImageArray[1] = pageImage1;
		pageImageArray[2] = pageImage2;
		pageImageArray[3] = pageImage3;
		// Dots past pagerCount keep whatever visibility the layout gives them; with 3 pages,
		// pageImage3 is left untouched.
		for(int i=0;i<pagerCount;i++){
			pageImageArray[i].setVisibility(View.VISIBLE);
		}
	}
	
	class WalkthroughPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Resets all four dots to the unselected drawable, then highlights the one for the
		 * position; any position above 2 falls to pageImage3, so with 3 pages the last page still
		 * lights pageImage2.
		 */
		@Override
		public void onPageSelected(int position) {
			pageImage0.setImageResource(R.drawable.title_bar_dot_2);
			pageImage1.setImageResource(R.drawable.title_bar_dot_2);
			pageImage2.setImageResource(R.drawable.title_bar_dot_2);
			pageImage3.setImageResource(R.drawable.title_bar_dot_2);
			if(position == 0){
				pageImage0.setImageResource(R.drawable.title_bar_dot);
			}else if(position == 1){
				pageImage1.setImageResource(R.drawable.title_bar_dot);
			}else if(position == 2){
				pageImage2.setImageResource(R.drawable.title_bar_dot);
			}else{
				pageImage3.setImageResource(R.drawable.title_bar_dot);
			}
		}
	}
	
	class WalkthroughPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagerCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without a parent and added to the container below; the view itself is
			// returned as the page key, which isViewFromObject matches by identity.
			View result = LayoutInflater.from(getActivity()).inflate(R.layout.walkthrough_pager_view, null);
			TextView titleText = (TextView) result.findViewById(R.id.walkthrough_title_text);
			TextView contentsText = (TextView) result.findViewById(R.id.walkthrough_contents_text);
			ImageView mainImage = (ImageView) result.findViewById(R.id.walkthrough_image);
			View endView = result.findViewById(R.id.walkthrough_app_start);
			WalkThroughResourceType resourceType = WalkThroughResourceType.getByPosition(position);
			titleText.setText(resourceType.title);
			contentsText.setText(resourceType.contents);
			mainImage.setImageResource(resourceType.image);
			// Only SHORTCUT sets isEnd; INVISIBLE rather than GONE keeps the button's space on the
			// other pages.
			if(resourceType.isEnd){
				endView.setVisibility(View.VISIBLE);
				setEndClickListener(endView);
			}else{
				endView.setVisibility(View.INVISIBLE);
			}
			container.addView(result);
			return result;
		}

		private void setEndClickListener(View endView) {
			endView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAppStart();
				}
			});
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the view returned by instantiateItem, so removing it undoes that add.
			container.removeView((View) object);
		}
	}

	/**
	 * Logs the click, saves the confirmation flag before moving on, then casts the host activity,
	 * which throws ClassCastException if the fragment sits in any other activity.
	 */
	public void onClickAppStart() {
		NClickHelper.send(AreaCode.WALK_THROUGH, ClickCode.START);
		ContactsPreference.getInstance().setWalkthroughConfirmed();
		InitialSetupActivity initialSetupActivity = (InitialSetupActivity) getActivity();
		initialSetupActivity.startNextUI();
	}

}
