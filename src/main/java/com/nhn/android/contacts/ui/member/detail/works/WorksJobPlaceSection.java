/*
 * Shows the office location from a WorksInfo as a single read-only row with the office-place icon.
 * The constructor builds the row first and only then makes the section visible. Long-pressing the
 * row copies the location to the clipboard through the activity.
 */
package com.nhn.android.contacts.ui.member.detail.works;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.WorksInfo;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.ncscontacts.R;

public class WorksJobPlaceSection {

    private final BaseEditContactActivity activity;

    public WorksJobPlaceSection(final BaseEditContactActivity activity, final WorksInfo worksInfo) {
        this.activity = activity;
        fillElement(worksInfo);
        activity.findViewById(R.id.works_job_place_section).setVisibility(View.VISIBLE);

    }

    /**
     * Each call adds another row to the same control, so a second call shows the location twice
     * rather than replacing it.
     */
    public void fillElement(WorksInfo worksInfo) {
        final DetailControlWorks detailControlWorks =
                (DetailControlWorks) activity.findViewById(R.id.detail_works_job_place_control);
        final ViewGroup element = detailControlWorks.addElement();

        ImageView iconView = detailControlWorks.getIconView(element);
        Drawable icon = activity.getResources().getDrawable(R.drawable.selector_icon_office_pace);
        iconView.setImageDrawable(icon);

        // Held in a final local so the long-click listener copies the same text that is displayed.
        final String jobPlace = worksInfo.getOfficeLocation();
        element.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.copyToClipboard(jobPlace);
                return true;
            }
        });

        TextView textView = detailControlWorks.getTextView(element);
        // Lifts the line limit so a long address is shown in full.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(jobPlace);
    }
}
