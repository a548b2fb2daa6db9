/*
 * Fills the organization part of the work info. The section title gets the organization name, and
 * each WorksOrganization becomes one row showing its department, position and job title combined
 * into a single string. Everything runs in the constructor, which looks up the detail control once
 * and makes the section visible only after the title and rows are set. Long-pressing a row copies
 * its combined text through the activity.
 */
package com.nhn.android.contacts.ui.member.detail.works;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.WorksInfo;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WorksOrganizationSection {

    private final WorksInfo worksInfo;

    private final BaseEditContactActivity activity;

    private final DetailControlWorks detailControl;

    public WorksOrganizationSection(final BaseEditContactActivity activity, final WorksInfo worksInfo) {
        this.worksInfo = worksInfo;
        this.activity = activity;

        this.detailControl = (DetailControlWorks) activity.findViewById(R.id.detail_works_organization_control);

        setSectionTitle();
        fillElements();
        activity.findViewById(R.id.works_organization_section).setVisibility(View.VISIBLE);
    }

    private void setSectionTitle() {
        TextView detailTitleView = (TextView) activity.findViewById(R.id.section_works_organization_title);
        detailTitleView.setText(worksInfo.getOrganizationName());
    }

    private void fillElements() {
        // Rows appear in the order getOrganizations returns them, one per organization.
        for (WorksInfo.WorksOrganization organization : worksInfo.getOrganizations()) {
            fillElement(organization);
        }
    }

    /**
     * Adds one row with the office icon. The long-click copy and the displayed text share the same
     * combined string.
     */
    public void fillElement(WorksInfo.WorksOrganization organization) {
        final ViewGroup element = detailControl.addElement();

        ImageView iconView = detailControl.getIconView(element);
        Drawable icon = activity.getResources().getDrawable(R.drawable.selector_icon_office);
        iconView.setImageDrawable(icon);

        final String organizationString = getCombinedText(
                organization.getDepartment(), organization.getPosition(), organization.getJobTitle()
            );

        element.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.copyToClipboard(organizationString);
                return true;
            }
        });

        TextView textView = detailControl.getTextView(element);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(organizationString);
    }

    /**
     * Drops null or empty parts and keeps the rest in argument order. If exactly one part
     * survives, it is returned as is; otherwise the parts are joined with '/' through ArrayJoiner.
     * For example, department 'Sales', an empty position and job title 'Lead' give 'Sales/Lead',
     * and a department alone gives just 'Sales'.
     */
    private String getCombinedText(final String... strings) {
        final List<String> combinedStrings = new ArrayList<String>();
        for (final String string : strings) {
            if (!StringUtils.isEmpty(string)) {
                combinedStrings.add(string);
            }
        }

        return combinedStrings.size() == 1 ? combinedStrings.get(0) : ArrayJoiner.toStringWithSeperator(combinedStrings, "/");
    }
}
