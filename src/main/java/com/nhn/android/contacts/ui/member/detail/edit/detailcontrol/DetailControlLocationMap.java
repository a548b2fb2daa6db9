/*
 * Detail section for a location map that inflates its element layout and returns the element's
 * image view already typed as ImageView, so callers can set the map image directly.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.ncscontacts.R;

public class DetailControlLocationMap extends BaseDetailControl {

	public DetailControlLocationMap(Context context) {
		super(context);

	}

	public DetailControlLocationMap(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_location_map_section_element;
	}

	/**
	 * The cast throws ClassCastException if detail_element_imageview in this layout is not an
	 * ImageView.
	 */
	public ImageView getMapImageView(View section) {
		ImageView view = (ImageView) (section
				.findViewById(R.id.detail_element_imageview));
		return view;
	}

}
