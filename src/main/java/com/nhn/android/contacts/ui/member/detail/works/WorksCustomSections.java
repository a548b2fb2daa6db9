/*
 * Builds one extra read-only section for each custom item in a WorksInfo and appends it to the
 * activity's control_holder layout. All the work happens in the constructor. Each section is
 * inflated, given the item's title, and filled with one row per content string, and each row shows
 * the generic etc icon and its full text. Long-pressing a row copies its text to the clipboard
 * through the activity.
 */
package com.nhn.android.contacts.ui.member.detail.works;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.WorksInfo;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class WorksCustomSections {

    private final BaseEditContactActivity activity;

    public WorksCustomSections(final BaseEditContactActivity activity, final WorksInfo worksInfo) {
        this.activity = activity;
        addSections(worksInfo);
    }

    private void addSections(final WorksInfo worksInfo) {
        final List<WorksInfo.WorksCustomItem> customItems = worksInfo.getCustomItems();
        // With no custom items, nothing is inflated and the holder is never looked up.
        if (CollectionUtils.isEmpty(customItems)) {
            return;
        }

        final LinearLayout controlHolder = (LinearLayout) activity.findViewById(R.id.control_holder);
        for (final WorksInfo.WorksCustomItem customItem : customItems) {
            // Inflated with a null parent, so the root's XML layout params are not applied and
            // addView gives the section the holder's defaults. Sections are appended in item
            // order.
            final LinearLayout section = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.works_custom_section, null);

            final TextView titleView = (TextView) section.findViewById(R.id.section_we_custom_title);
            titleView.setText(customItem.getTitle());

            final DetailControlWorks detailControl = (DetailControlWorks) section.findViewById(R.id.detail_works_control);
            fillElements(customItem.getContents(), detailControl, R.drawable.selector_icon_etc);

            controlHolder.addView(section);
        }
    }

    /**
     * Adds rows in list order. An empty list leaves a titled section with no rows.
     */
    private void fillElements(final List<String> contents, final DetailControlWorks detailControl, final int resourceId) {
        for (String content : contents) {
            fillElement(content, detailControl, resourceId);
        }
    }

    public void fillElement(final String content, final DetailControlWorks detailControl, final int resourceId) {
        final ViewGroup element = detailControl.addElement();

        ImageView iconView = detailControl.getIconView(element);
        Drawable icon = activity.getResources().getDrawable(resourceId);
        iconView.setImageDrawable(icon);

        element.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.copyToClipboard(content);
                    return true;
                }
         });

        TextView textView = detailControl.getTextView(element);
        // Integer.MAX_VALUE removes any line cap, so long content wraps in full instead of being
        // cut off.
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(content);
    }
}
