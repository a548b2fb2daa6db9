/*
 * Shows a contact's scrap links as a detail-only list. Each link that has app scrap content
 * becomes a row with the scrap icon and its title. A tap on that row opens the link through
 * StartActivityHelper, and a long press reports the link's URL to the registered long-click
 * listener. The edit-side Section methods return null or false or do nothing, so
 * getAbstractContactData yields null. changeMode shows the list and its title in detail mode and
 * hides them in edit mode, each with the base class's animations.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.AppScrapContent;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLink;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.StartActivityHelper;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlScraplink;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class ScrapLinkSection extends BaseSection implements Section<ScrapLink> {

    private final DetailControlScraplink detailControl;
    private View sectionLayout;
    private final View detailTitleView;

    public ScrapLinkSection(BaseEditContactActivity activity) {
        super(activity, FieldType.SCRAP_LINK);
        detailControl = (DetailControlScraplink) activity.findViewById(R.id.detail_scraplink_control);
        detailTitleView = activity.findViewById(R.id.section_scraplink_detail_title);
    }

    @Override
    public void setSection(List<? extends AbstractContactData> abstractContactDatas) {
        // The layout is found here, so hide() and show() need setSection to have run first.
        sectionLayout = activity.findViewById(R.id.scraplink_section);
        sectionLayout.setVisibility(View.VISIBLE);
        setEditElements(abstractContactDatas);
        // An empty list hides the detail title and builds no rows. Otherwise, the list must hold
        // only ScrapLink objects for the cast.
        if (CollectionUtils.isEmpty(abstractContactDatas)) {
            detailTitleView.setVisibility(View.GONE);
        } else {
            setDetailElements((List<ScrapLink>)abstractContactDatas);
        }
    }

    private void setEditElements(List<? extends AbstractContactData> abstractContactDatas) {
        if (CollectionUtils.isNotEmpty(abstractContactDatas)) {
            for (AbstractContactData each : abstractContactDatas) {
                addElement((ScrapLink) each);
            }
        }
        addEmptyElement();
    }

    public void setDetailElements(List<ScrapLink> scrapLinks) {
        for (ScrapLink each : scrapLinks) {
            // A row is added for every link, even one without scrap content. Such a row gets no
            // icon, title or listeners.
            final ViewGroup element = detailControl.addElement();

            final AppScrapContent appScrapContent = each.getAppScrapContent();
            if (appScrapContent == null) {

            } else {
                // These values are captured as finals so the click and long-click handlers below
                // can use them after this loop ends.
                final String url = appScrapContent.getLinkUrl();
                final String packageName = appScrapContent.getLinkAppPackage();
                final String title = appScrapContent.getLinkTitle();

                ImageView iconView = (ImageView) detailControl.getIconViewOfElement(element);
                Drawable iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_scrap);
                iconView.setImageDrawable(iconSelector);

                TextView textView = (TextView) detailControl.getTextViewOfElement(element);
                textView.setText(title);

                element.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityHelper startActivityHelper = new StartActivityHelper();
                        startActivityHelper.startLinkActivity(activity, url, packageName);
                    }
                });
                element.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            // No represent type code applies to a scrap link, so null is passed
                            // with the URL as the value.
                            longClickListener.onLongClick(element, null, url);
                        }
                        // Returning true consumes the long press, so the row's click handler does
                        // not also fire.
                        return true;
                    }
                });

            }
        }
    }

    @Override
    public ViewGroup addElement(ScrapLink site) {
        return null;
    }

    @Override
    public ViewGroup addEmptyElement() {
        return null;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        return null;
    }

    @Override
    public void removeElement(ViewGroup element) {

    }

    @Override
    public void removeElementWithAnimation(ViewGroup element) {

    }

    @Override
    public void removeAllElement() {

    }

    @Override
    public boolean isFocused() {
        return hasFocus;
    }

    @Override
    public ViewGroup getElementFocused() {
        return elementFocused;
    }

    @Override
    public boolean isEmptyElement(ViewGroup element) {
        return false;
    }

    @Override
    public boolean isLastElement(ViewGroup element) {
        return false;
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {
        return null;
    }

    @Override
    public void changeMode(Mode mode) {

        // DETAIL shows the list and title and plays the base class's in animation. EDIT hides both
        // and plays the out animation. Any other mode changes nothing.
        if (mode.equals(Mode.DETAIL)) {
            detailControl.show();
            detailTitleView.setVisibility(View.VISIBLE);
            detailControl.startAnimation(in);
            detailTitleView.startAnimation(in);

        } else if (mode.equals(Mode.EDIT)) {
            detailControl.hide();
            detailTitleView.setVisibility(View.GONE);
            detailControl.startAnimation(out);
            detailTitleView.startAnimation(out);

        }



    }

    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        // Only detail rows are cleared, because setSection appends new rows to the control.
        detailControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener listener) {
        longClickListener = listener;
        return listener;
    }

    @Override
    public void hide() {
        detailTitleView.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // show() restores the layout only; the detail title keeps the visibility that hide() or
        // setSection left it with.
        sectionLayout.setVisibility(View.VISIBLE);
    }
}
