/*
 * Runs the first-launch walkthrough. A ViewPager pages through the entries of
 * WalkThroughResourceType, and a row of up to four dot images marks the current page. The last
 * page carries a start control that records the walkthrough as seen and moves the host
 * InitialSetupActivity to its next screen. The page count comes from the enum's filtered list, and
 * the adapter, the dot setup and the page listener all rely on it.
 */
package com.nhn.android.contacts.tfui.firstworkflow.walkthrough;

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
import com.nhn.android.contacts.tfui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class WalkThroughFragment extends BaseFragment {

	/**
	 * Number of indicator dots in the layout. The page count must not exceed it, or setUpPageImage
	 * indexes past pageImageArray.
	 */
	private static final int MAX_PAGER_COUNT = 4;

	@InjectView(R.id.walkthrough_pager) ViewPager pager;

	@InjectView(R.id.walkthrough_page_image0) ImageView pageImage0;
	@InjectView(R.id.walkthrough_page_image1) ImageView pageImage1;
	@InjectView(R.id.walkthrough_page_image2) ImageView pageImage2;
	@InjectView(R.id.walkthrough_page_image3) ImageView pageImage3;
	
	/**
	 * Set in onCreateView from the enum list size before the adapter is attached, since getCount
	 * returns it.
	 */
	private int pagerCount;
	ImageView[] pageImageArray = new ImageView[MAX_PAGER_COUNT];

	enum WalkThroughResourceType {
		CALLING(R.string.walkthrough_calling_title, R.string.walkthrough_calling_contents, R.drawable.walkthrough_image_1,
				false),
		SEARCH(R.string.walkthrough_search_title, R.string.walkthrough_search_contents, R.drawable.walkthrough_image_2,
				false),
		BACKUP(R.string.walkthrough_backup_title, R.string.walkthrough_backup_contents, R.drawable.walkthrough_image_3,
				false),
		SHORTCUT(R.string.contacts_app_name, R.string.walkthrough_shortcut_contents, R.drawable.walkthrough_image_4,
				true);

		final int title;
		final int contents;
		final int image;
		/**
		 * isEnd marks the page that shows the start control; only SHORTCUT sets it, so only the
		 * last page gets it.
		 */
		final boolean isEnd;

		/**
		 * Built once when the enum class initialises, so the locale check applies at that moment
		 * only. With LocaleUtils.isKorea true the list holds all four entries. Otherwise SEARCH is
		 * dropped, leaving CALLING, BACKUP and SHORTCUT, and pager position 1 maps to BACKUP.
		 */
		static List<WalkThroughResourceType> types = new ArrayList<WalkThroughResourceType>();

		static {
			for (WalkThroughResourceType value : values()) {
				if (LocaleUtils.isKorea() || !isExceptionType(value)) {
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

		static int getTypeSize() {
			return types.size();
		}

		static WalkThroughResourceType getByPosition(int position) {
			return types.get(position);
		}
	}

	public static WalkThroughFragment newInstance() {
		WalkThroughFragment result = new WalkThroughFragment();
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.walkthrouhg_fragment, null);
		ButterKnife.inject(this, result);
		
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

		// Only the first pagerCount dots are made visible; with three pages the fourth keeps
		// whatever visibility the layout gives it.
		for (int i = 0; i < pagerCount; i++) {
			pageImageArray[i].setVisibility(View.VISIBLE);
		}
	}

	class WalkthroughPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			pageImage0.setImageResource(R.drawable.title_bar_dot_2);
			pageImage1.setImageResource(R.drawable.title_bar_dot_2);
			pageImage2.setImageResource(R.drawable.title_bar_dot_2);
			pageImage3.setImageResource(R.drawable.title_bar_dot_2);

			if (position == 0) {
				pageImage0.setImageResource(R.drawable.title_bar_dot);
			} else if (position == 1) {
				pageImage1.setImageResource(R.drawable.title_bar_dot);
			} else if (position == 2) {
				pageImage2.setImageResource(R.drawable.title_bar_dot);
			} else {
				pageImage3.setImageResource(R.drawable.title_bar_dot);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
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
			View result = LayoutInflater.from(getActivity()).inflate(R.layout.walkthrough_pager_view, null);
			TextView titleText = (TextView)result.findViewById(R.id.walkthrough_title_text);
			TextView contentsText = (TextView)result.findViewById(R.id.walkthrough_contents_text);
			ImageView mainImage = (ImageView)result.findViewById(R.id.walkthrough_image);
			View endView = result.findViewById(R.id.walkthrough_app_start);

			WalkThroughResourceType resourceType = WalkThroughResourceType.getByPosition(position);

			titleText.setText(resourceType.title);
			contentsText.setText(resourceType.contents);
			mainImage.setImageResource(resourceType.image);

			if (resourceType.isEnd) {
				endView.setVisibility(View.VISIBLE);
				setEndClickListener(endView);
			} else {
				endView.setVisibility(View.INVISIBLE);
			}
			container.addView(result);
			return result;
		}

		private void setEndClickListener(View endView) {
			endView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					onClickAppStart();
				}
			});
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
	}

	/**
	 * The host activity must be an InitialSetupActivity or the cast throws ClassCastException. The
	 * walkthrough is marked confirmed before the next UI starts.
	 */
	public void onClickAppStart() {
		NClickHelper.send(AreaCode.WALK_THROUGH, ClickCode.START);
		ContactsPreference.getInstance().setWalkthroughConfirmed();
		InitialSetupActivity initialSetupActivity = (InitialSetupActivity)getActivity();
		initialSetupActivity.startNextUI();
	}

}
