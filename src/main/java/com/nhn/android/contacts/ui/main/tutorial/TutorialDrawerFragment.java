/*
 * Draws a tutorial overlay on top of the parent ContactsDrawerFragment: a text bubble placed under
 * the parent's restore image and a button sized and placed exactly over the parent's restore
 * layout. Positions are read from the parent's views, so the work waits for the first global
 * layout, when those views have been measured. Taps anywhere on the overlay go to the presenter,
 * which ends the tutorial. The restore button also opens the parent's backup screen. Every call to
 * getParentFragment is cast to ContactsDrawerFragment, so this fragment must be hosted as that
 * fragment's child.
 */
package com.nhn.android.contacts.ui.main.tutorial;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.support.util.ViewUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.main.ContactsDrawerFragment;
import com.nhn.android.ncscontacts.R;

public class TutorialDrawerFragment extends BaseFragment implements TutorialDrawerPresenter.TutorialDrawerDisplay {
    /**
     * Duration in milliseconds shared by both fade animations.
     */
    public static final long FADE_IN_OUT_DURATION = 300;

    @InjectView(R.id.tutorial_drawer_restore_text)
    TextView bubbleText;
    @InjectView(R.id.tutorial_drawer_restore_button)
    View restoreButton;

    /**
     * Built in onCreateView, so the layout callback that shows the bubble always finds it set.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private TutorialDrawerPresenter presenter;

    public static TutorialDrawerFragment newInstance() {
        return new TutorialDrawerFragment();
    }

    private Animation makeFadeInAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(FADE_IN_OUT_DURATION);

        return anim;
    }

    private Animation makeFadeOutAnimation() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(FADE_IN_OUT_DURATION);

        return anim;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, so the click listeners set up there can use it.
        presenter = new TutorialDrawerPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_tutorial_drawer, container, false);
        // Must run before the listener setup and bubbleText use below, since the injected fields
        // are null until then.
        ButterKnife.inject(this, result);

        setTutorialDisplayClickListener(result);
        setBackupButtonClickListener();

        // The string resource holds HTML markup, rendered into styled text by Html.fromHtml.
        bubbleText.setText(Html.fromHtml(getString(R.string.tutorial_drawer_send_and_receive)));
        fadeInAnimation = makeFadeInAnimation();
        fadeOutAnimation = makeFadeOutAnimation();

        return result;
    }

    private void setBackupButtonClickListener() {
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The presenter ends the tutorial through the parent first, then the backup screen
                // is opened.
                presenter.onClickTutorialView();
                showBackupFragment();
            }
        });
    }

    private void showBackupFragment() {
        ContactsDrawerFragment parentFragment = (ContactsDrawerFragment) getParentFragment();
        parentFragment.showBackup();

    }

    private void setTutorialDisplayClickListener(View result) {
        // A tap anywhere on the overlay's root dismisses the tutorial without opening backup.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickTutorialView();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is never removed and fires on every layout pass, so isDone lets the guide
        // run only on the first one.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean isDone = false;

            @Override
            public void onGlobalLayout() {
                if (!isDone) {
                    isDone = true;
                    // Positions the bubble first, then closes the tutorial at once if the current
                    // step is not the drawer step.
                    presenter.showGuideBackup();
                    presenter.finishDrawerTutorialIfInvalidTutorialStep();
                }
            }
        });
    }

    @Override
    public void showGuideBackup() {
        // Locations are taken relative to the parent's root view, the same space in which this
        // overlay's views are placed.
        ContactsDrawerFragment parentFragment = (ContactsDrawerFragment) getParentFragment();

        View restoreImageView = parentFragment.getRestoreImageView();
        View rootView = parentFragment.getView();
        showBubbleView(restoreImageView, rootView);

        setRestoreButtonLocation(parentFragment, rootView);
    }

    /**
     * The button is resized first and then moved, so it covers restoreLayout exactly.
     */
    private void setRestoreButtonLocation(ContactsDrawerFragment parentFragment, View rootView) {
        View restoreLayout = parentFragment.getRestoreLayout();

        ViewUtils.ViewLocation location = ViewUtils.getLocation(restoreLayout, rootView);
        resizingRestoreButton(location);

        restoreButton.setX(location.left);
        restoreButton.setY(location.top);
    }

    private void resizingRestoreButton(ViewUtils.ViewLocation location) {
        ViewGroup.LayoutParams layoutParams = restoreButton.getLayoutParams();
        // Size comes from the measured edges: left 40, right 340, top 100, bottom 220 gives a 300
        // by 120 button.
        layoutParams.width = (int) (location.right - location.left);
        layoutParams.height = (int) (location.bottom - location.top);

        restoreButton.setLayoutParams(layoutParams);
    }

    private void showBubbleView(View restoreImageView, View rootView) {
        ViewUtils.ViewLocation location = ViewUtils.getLocation(restoreImageView, rootView);
        Resources resources = getResources();

        // The bubble is shifted left by the left-margin dimension and placed below the image's
        // bottom edge plus the top margin, e.g. image left 200 and margin 30 gives x 170.
        bubbleText.setX(location.left - resources.getDimensionPixelSize(R.dimen.tutorial_step_drawer_bubble_left_margin));
        bubbleText.setY(location.bottom + resources.getDimensionPixelSize(R.dimen.tutorial_step_drawer_bubble_top_margin));

        bubbleText.setVisibility(View.VISIBLE);
        // The view is made visible before the fade starts, so the animation runs from alpha 0 to 1
        // on a shown view.
        bubbleText.startAnimation(fadeInAnimation);
    }

    @Override
    public void finishDrawerTutorial() {
        ContactsDrawerFragment parentFragment = (ContactsDrawerFragment) getParentFragment();
        parentFragment.finishDrawerTutorial();
    }

    @Override
    public void toggleDrawer() {
        ContactsDrawerFragment parentFragment = (ContactsDrawerFragment) getParentFragment();
        parentFragment.toggleDrawer();
    }
}
