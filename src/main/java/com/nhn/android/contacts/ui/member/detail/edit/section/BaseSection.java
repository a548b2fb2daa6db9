/*
 * Shared base for contact-screen sections. It holds the activity, the field type, fade-in and
 * fade-out animations loaded once per section, and the focus and long-click listener fields that
 * subclasses assign and read. switchMode swaps the visible control and title between detail and
 * edit modes. It sets visibility first, then starts the fade-out on the views being hidden and the
 * fade-in on the views being shown.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.BaseDetailControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.ncscontacts.R;

public class BaseSection {

    protected boolean hasFocus;
    /**
     * Each of these Animation instances is started on several views at once in switchMode.
     */
    protected final Animation in;
    protected final Animation out;
    protected ViewGroup elementFocused;
    protected Section.FocusedViewChangedListener focusListener;
    protected Section.LongClickListener longClickListener;
    private static final int ANI_ADD = R.anim.fast_fade_in;

    private static final int ANI_REMOVE = R.anim.fast_fade_out;
    private final FieldType fieldType;

    public BaseEditContactActivity getActivity() {
        return activity;
    }

    protected final BaseEditContactActivity activity;

    public BaseSection(BaseEditContactActivity activity, FieldType fieldType) {
        this.activity = activity;
        in = AnimationUtils.loadAnimation(activity, R.anim.fast_fade_in);
        out = AnimationUtils.loadAnimation(activity, R.anim.fast_fade_out);
        this.fieldType = fieldType;
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean doNotNeedToDisplayDefaultDetailElement() {
        return true;
    }

    protected void switchMode(Section.Mode mode, BaseDetailControl detailControl, BaseEditControl editControl, View detailTitleView,
            View editTitleView) {
        // Visibility changes before the animations start, so the final state does not depend on
        // the animations finishing. A mode other than DETAIL or EDIT changes nothing.
        if (mode.equals(Section.Mode.DETAIL)) {
            editControl.hide();
            editTitleView.setVisibility(View.GONE);

            detailControl.show();
            detailTitleView.setVisibility(View.VISIBLE);

            editControl.startAnimation(out);
            editTitleView.startAnimation(out);

            detailControl.startAnimation(in);
            detailTitleView.startAnimation(in);
        } else if (mode.equals(Section.Mode.EDIT)) {
            detailControl.hide();
            detailTitleView.setVisibility(View.GONE);

            editControl.show();
            editTitleView.setVisibility(View.VISIBLE);

            detailControl.startAnimation(out);
            detailTitleView.startAnimation(out);

            editControl.startAnimation(in);
            editTitleView.startAnimation(in);
        }
    }

    public FieldType getFieldType() {
        return fieldType;
    }

}
