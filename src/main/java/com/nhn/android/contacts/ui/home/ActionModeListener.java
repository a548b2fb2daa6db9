package com.nhn.android.contacts.ui.home;

import android.view.View;

/**
 * Implemented by the home tab fragments whose lists go into an edit (action) mode; presenters
 * start and close the mode, show the checked count and reach the visible rows through it.
 */
public interface ActionModeListener {

    void startActionMode();

    void closeActionMode();

    /**
     * checkedCount is the number of rows checked when this is called.
     */
    void shownActionModeTitle(int checkedCount);

    View getChildAt(int position);
}
