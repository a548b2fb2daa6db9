/*
 * Detail list control for the work-info sections. BaseDetailControl builds each row from the works
 * element layout returned here, and the two getters find that row's icon and text views by id.
 * Callers add a row with addElement, then fill it through these getters.
 */
package com.nhn.android.contacts.ui.member.detail.works;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.BaseDetailControl;
import com.nhn.android.ncscontacts.R;

public class DetailControlWorks extends BaseDetailControl {

    public DetailControlWorks(final Context context) {
        super(context);
    }

    public DetailControlWorks(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	protected int getElementLayout() {
		return R.layout.contact_detail_works_section_element;
	}

	public ImageView getIconView(final View element) {
		return (ImageView)element.findViewById(R.id.detail_element_imageview);
	}
	
	public TextView getTextView(final View element) {
		return (TextView)element.findViewById(R.id.detail_element_textview);
	}
}
