/*
 * Detail section for a contact picture. Each element stacks three views: the image, a loading
 * indicator and a failure indicator. Each show method sets all three visibilities so that exactly
 * one view is visible, using GONE so the hidden views take no space. A show method does nothing
 * when the section is null.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.ncscontacts.R;

public class DetailControlPicture extends BaseDetailControl {

	public DetailControlPicture(Context context) {
		super(context);

	}

	public DetailControlPicture(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_picture_section_element;
	}

	public ImageView getImageViewOfElement(View section) {
		ImageView view = (ImageView) (section
				.findViewById(R.id.detail_element_imageview));
		return view;
	}

	/**
	 * Private, unlike the other two accessors, so the loading view's visibility changes only
	 * through the show methods.
	 */
	private View getLoadingViewOfElement(View section) {
		View view = (section.findViewById(R.id.loading_element_imageview));
		return view;
	}

	public View getFailViewOfElement(View section) {
		View view = (section.findViewById(R.id.fail_element_imageview));
		return view;
	}

	/**
	 * Example: showFailView leaves the image and loading views GONE and the fail view VISIBLE. A
	 * later showImageView reverses this with no other state involved.
	 */
	public void showImageView(View section) {
		if (section != null) {
			getImageViewOfElement(section).setVisibility(View.VISIBLE);
			getLoadingViewOfElement(section).setVisibility(View.GONE);
			getFailViewOfElement(section).setVisibility(View.GONE);
		}
	}

	public void showLoadingView(View section) {
		if (section != null) {
			getImageViewOfElement(section).setVisibility(View.GONE);
			getLoadingViewOfElement(section).setVisibility(View.VISIBLE);
			getFailViewOfElement(section).setVisibility(View.GONE);
		}
	}

	public void showFailView(View section) {
		if (section != null) {
			getImageViewOfElement(section).setVisibility(View.GONE);
			getLoadingViewOfElement(section).setVisibility(View.GONE);
			getFailViewOfElement(section).setVisibility(View.VISIBLE);
		}
	}

	private View view;
}
