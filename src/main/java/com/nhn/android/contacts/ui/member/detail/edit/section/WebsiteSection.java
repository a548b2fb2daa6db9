/*
 * Drives the website part of a contact screen, which has a read-only detail list and an editable
 * list of URL rows; changeMode switches between the two. setSection shows the section, builds one
 * edit row per stored Website plus a trailing blank row, and fills the detail list only when the
 * data is non-empty. Edit rows report focus through addFocusEvent, which updates the hasFocus and
 * elementFocused state inherited from BaseSection and notifies the focus listener.
 * getAbstractContactData rebuilds Website objects from the edit rows, so it returns what is on
 * screen rather than the list given to setSection.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.contact.domain.WebsiteTypeCode;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.UrlValidator;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.StartActivityHelper;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlWebsite;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlWebsite;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WebsiteSection extends BaseSection implements Section<Website> {
    /**
     * Assigned in setSection, not in the constructor, so hide and show depend on setSection having
     * run first.
     */
    private View sectionLayout;

    private final View editTitleView;
    private final DetailControlWebsite detailControl;
    private final EditControlWebsite editControl;
    private final View detailTitleView;

    /**
     * Looks up both controls and both title views once; the casts expect the layout's views to be
     * these control types.
     */
    public WebsiteSection(final BaseEditContactActivity activity) {
        super(activity, FieldType.WEB_SITE);
        this.detailControl = (DetailControlWebsite) activity.findViewById(R.id.detail_website_control);
        this.editControl = (EditControlWebsite) activity.findViewById(R.id.edit_website_control);
        this.detailTitleView = activity.findViewById(R.id.section_website_detail_title);
        this.editTitleView = activity.findViewById(R.id.section_website_edit_title);
    }

    /**
     * The unchecked cast to List<Website> expects callers to pass only Website items, and
     * setEditElements casts each item the same way. Edit rows are built even when data is empty,
     * so the edit list always holds at least the blank row, while the detail title is hidden
     * because there is nothing to show.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setSection(final List<? extends AbstractContactData> data) {
    	sectionLayout = activity.findViewById(R.id.website_section);
    	sectionLayout.setVisibility(View.VISIBLE);
        setEditElements(data);

        if (CollectionUtils.isEmpty(data)) {
            detailTitleView.setVisibility(View.GONE);
        } else {
            setDetailElements((List<Website>)data);
        }
    }

    private void setEditElements(List<? extends AbstractContactData> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            for (AbstractContactData each : data) {
                addElement((Website) each);
            }
        }
        // The trailing blank row is where a new URL is typed; with two stored sites the edit list
        // ends up with three rows.
        addEmptyElement();
    }

    /**
     * Adds one detail row per website, with an icon picked by type code and the URL as text. A
     * click opens the URL in a web browser, and a long click is forwarded to longClickListener.
     * Type codes that match no branch leave the row's icon as the layout provides it.
     */
    public void setDetailElements(List<Website> websites) {
        for (final Website each : websites) {
            final ViewGroup element = detailControl.addElement();

            ImageView iconView = (ImageView) detailControl.getIconViewOfElement(element);
            Drawable iconSelector = null;
            if (each.getWebsiteTypeCode() == WebsiteTypeCode.HOMEPAGE) {
            	iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_url);
			} else if (each.getWebsiteTypeCode() == WebsiteTypeCode.WORK) {
				iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_office);
			} else if (each.getWebsiteTypeCode() == WebsiteTypeCode.HOMEPAGE) {
				iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_individual);
			} else if (each.getWebsiteTypeCode() == WebsiteTypeCode.OTHER || each.getWebsiteTypeCode() == WebsiteTypeCode.CUSTOM) {
				iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_etc);
			}

            if (iconSelector != null) {
                iconView.setImageDrawable(iconSelector);
            }

            TextView textView = (TextView) detailControl.getTextViewOfElement(element);
            textView.setText(each.getValue());

            // Held in a final local so both listeners use the value read at bind time.
            final String url = each.getValue();

            element.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                	new StartActivityHelper().startWebBrowserActivity(activity, url);
                }
            });

            element.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(element, null, url);
                    }
                    // Returns true to consume the long click even when no listener is set, so no
                    // further long-click handling runs.
                    return true;
                }
            });
        }
    }

    @Override
    public ViewGroup addElement(Website data) {
        ViewGroup element = editControl.addElement(activity.getContextMenuWebsite());
        setEditElement(data, element);
        return element;
    }

    /**
     * Sets the row's type code, text watcher and event listener, then fills the text. The delete
     * button starts visible only when the row begins with a value.
     */
    private void setEditElement(Website data, ViewGroup element) {
        editControl.setWebsiteTypeCodeToElement(data.getWebsiteTypeCode(), element);
        editControl.setTextWatcher(element);
        // The callbacks act on the row that contains the view v they receive, not on element.
        editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {
            @Override
            public void onClickDeleteButton(View v) {
                editControl.removeElementWithAnimationWhichContains(v);
            }

            @Override
            public void onFocusOfEditTextChanged(View v, boolean hasFocus) {
            	addFocusEvent(v, hasFocus);
            }
        });

        EditText edittext = editControl.getEditTextOf(element);
        if (StringUtils.isNotEmpty(data.getValue())) {
            edittext.setText(data.getValue());
            editControl.setVisibilityOfDeleteButtonWhichContains(element, View.VISIBLE);
        } else {
            editControl.setVisibilityOfDeleteButtonWhichContains(element, View.INVISIBLE);
        }

        // Both watchers are added to every row. SectionTextWatcher gets this section, and
        // InputLengthTextWatcher gets the WEB_SITE field type passed to the base constructor.
        edittext.addTextChangedListener(new SectionTextWatcher(this));
        edittext.addTextChangedListener(new InputLengthTextWatcher(activity, getFieldType()));
    }

	/**
	 * Order matters: the listener hears onLostFocus for the previously focused row before
	 * elementFocused is replaced, then onGetFocus for the row containing v. onLostFocus fires only
	 * if some row was focused before. hasFocus stores the latest flag even when it is false, and
	 * elementFocused still moves to v's row in that case.
	 */
	protected void addFocusEvent(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;

		if (focusListener != null && elementFocused != null){
			focusListener.onLostFocus(this, elementFocused);
		}

		elementFocused = editControl.getElementWhichContain(v);

		if (focusListener != null){
			focusListener.onGetFocus(this, elementFocused);
		}
	}


    /**
     * Focuses the last edit row, which after setSection is the blank one, and raises the soft
     * keyboard on it.
     */
    public void setFocus() {
		EditText et = editControl.setFocusToLastElement();
		PWEKeyboardUtil.showSoftKeyboard(activity, et, 0);
    }

    @Override
    public ViewGroup addEmptyElement() {
        Website emptyWebsite = EmptyAbstractContactFactory.getWesite();
        ViewGroup element = editControl.addElement(activity.getContextMenuWebsite());
        setEditElement(emptyWebsite, element);
        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        Website emptyWebsite = EmptyAbstractContactFactory.getWesite();
        ViewGroup element = editControl.addElementWithAnimation(activity.getContextMenuWebsite());
        setEditElement(emptyWebsite, element);
        return element;
    }

    @Override
    public void removeElement(ViewGroup element) {
        editControl.removeElementWhichContain(element);
    }

    @Override
    public void removeElementWithAnimation(ViewGroup element) {
        editControl.removeElementWithAnimationWhichContains(element);
    }

    @Override
    public void removeAllElement() {
        editControl.removeAllElements();
    }

    @Override
    public boolean isFocused() {
        return this.hasFocus;
    }

    @Override
    public ViewGroup getElementFocused() {
        return elementFocused;
    }

    @Override
    public boolean isEmptyElement(ViewGroup element) {
        EditText edittext = editControl.getEditTextOf(element);
        return StringUtils.isEmpty(edittext.getText()) && !editControl.isOnlyRemainElementWhichContain(element);
    }

    @Override
    public boolean isLastElement(ViewGroup element) {
        return editControl.isInLastElement(element);
    }

    @Override
    public void setFocusedListener(final FocusedViewChangedListener listener) {
        this.focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {
        List<Website> websites = new ArrayList<Website>();
        List<ViewGroup> elements = editControl.getElements();
        for (ViewGroup each : elements) {
            EditText edittext = editControl.getEditTextOf(each);
            String url = edittext.getText().toString().trim();
            if (StringUtils.isNotEmpty(url)) {
                WebsiteTypeCode websiteType = editControl.getWebsiteTypeOf(each);
                String s = UrlValidator.hasUrlPrefix(url) ? url : "http://" + url;
                Website site = new Website(0L, 0L, false, s, null, websiteType);
                websites.add(site);
            }
        }
        return websites;
    }

    @Override
    public void changeMode(Mode mode) {
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    @Override
    public Section.LongClickListener setLongClickListener(Section.LongClickListener listener) {
        // Returns the listener it was given, unchanged.
        this.longClickListener = listener;
        return this.longClickListener;
    }

	/**
	 * Hides both titles as well as the layout, whereas show restores only the layout and leaves
	 * the titles hidden.
	 */
	@Override
	public void hide() {
		detailTitleView.setVisibility(View.GONE);
		editTitleView.setVisibility(View.GONE);
		sectionLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void show() {
		sectionLayout.setVisibility(View.VISIBLE);
	}
}
