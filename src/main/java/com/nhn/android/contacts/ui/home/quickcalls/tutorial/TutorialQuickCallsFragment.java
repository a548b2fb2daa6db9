/*
 * Runs a step-by-step quick-calls tutorial over a grid of dummy contacts: hand icons and speech
 * bubbles are placed over the first grid cell's profile image or its more button. `onCreateView`
 * binds the views and creates the presenter with this fragment as its display. It then registers
 * the event bus, disables the action bar and tabs, and fills the grid. The first global layout of
 * the grid starts the first step. Taps are forwarded to the presenter, which calls back into the
 * show, animated-hide and hide methods for each step. All three animated hides share one fade-out
 * animation, whose listener is set per step and cleared when it ends.
 */
package com.nhn.android.contacts.ui.home.quickcalls.tutorial;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.util.ViewUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.home.HomePresenter;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileView;
import com.nhn.android.contacts.ui.home.common.widget.CircularProfileViewMode;
import com.nhn.android.contacts.ui.home.quickcalls.QuickCallsFragment;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.ncscontacts.R;

public class TutorialQuickCallsFragment extends BaseFragment implements TutorialQuickCallsPresenter.TutorialQuickCallsDisplay {

    /**
     * These views are filled by `ButterKnife.inject` in `onCreateView`. The three images are the
     * hand icons that each step moves over the target cell.
     */
    @InjectView(R.id.main_contacts_list)
    GridView gridView;
    @InjectView(R.id.tutorial_quick_calls_click_image)
    View callingClickView;
    @InjectView(R.id.tutorial_quick_calls_click_small_image)
    View contactDetailClickView;
    @InjectView(R.id.tutorial_quick_calls_long_click_image)
    View longClickView;

    /**
     * Each guide step has a bubble layout, positioned by `showBubbleText`, and a text view inside
     * it, which is what fades in and out.
     */
    @InjectView(R.id.tutorial_quick_calls_calling_bubble_layout)
    ViewGroup callingBubbleViewGroup;
    @InjectView(R.id.tutorial_quick_calls_calling_bubble_text)
    TextView callingBubbleText;
    @InjectView(R.id.tutorial_quick_calls_contact_detail_bubble_layout)
    ViewGroup contactDetailBubbleViewGroup;
    @InjectView(R.id.tutorial_quick_calls_contact_detail_bubble_text)
    TextView contactDetailBubbleText;
    @InjectView(R.id.tutorial_quick_calls_edit_mode_bubble_layout)
    ViewGroup editModeBubbleViewGroup;
    @InjectView(R.id.tutorial_quick_calls_edit_mode_bubble_text)
    TextView editModeBubbleText;

    /**
     * `callViewLayout` is placed over the profile image during the calling step. `callingView` is
     * the view that receives the rotate animation.
     */
    @InjectView(R.id.tutorial_quick_calls_direct_call_layout)
    ViewGroup callViewLayout;
    @InjectView(R.id.tutorial_quick_calls_direct_call)
    View callingView;

    private TutorialQuickCallsAdapter adapter;
    private TutorialQuickCallsPresenter presenter;
    /**
     * `fadeInAnimation` is started on both the hand icon and the bubble text of a step at the same
     * time.
     */
    private Animation fadeInAnimation;
    /**
     * Separate from `clickViewFadeOutAnimation` even though both load the same resource. The
     * step-end listener then sits only on the hand icon's fade-out, so it fires once per step.
     */
    private Animation bubbleFadeOutAnimation;
    private Animation clickViewFadeOutAnimation;

    public static TutorialQuickCallsFragment newInstance() {
        TutorialQuickCallsFragment tutorialQuickCallsFragment = new TutorialQuickCallsFragment();
        return tutorialQuickCallsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view to
        // `container` itself.
        View layout = inflater.inflate(R.layout.fragment_tutorial_quick_calls, container, false);
        // Must run before `setupGridView`, which uses `gridView`.
        ButterKnife.inject(this, layout);

        // The presenter must exist before `setupGridView`, because that method asks it for the
        // dummy items.
        presenter = new TutorialQuickCallsPresenter(this);
        presenter.registerEventbus();
        presenter.disableActionBarAndTabs();
        setupGridView();

        // The animations are first needed in `showFirstStep`, which only runs on a layout pass
        // after this method returns.
        fadeInAnimation = makeFadeInAnimation();
        bubbleFadeOutAnimation = makeFadeOutAnimation();
        clickViewFadeOutAnimation = makeFadeOutAnimation();

        return layout;
    }

    private Animation makeFadeInAnimation() {
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_fade_in);
        return fadeIn;
    }

    private Animation makeFadeOutAnimation() {
        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_fade_out);
        return fadeOut;
    }

    private void setupGridView() {
        adapter = new TutorialQuickCallsAdapter(getActivity(), presenter.makeDummyItems());
        gridView.setAdapter(adapter);
        // Start the first step once, after the grid has been laid out
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener is never removed, so this flag turns every layout pass after the first
            // into a no-op.
            boolean isShown = false;

            @Override
            public void onGlobalLayout() {
                // The first step waits for layout because `getFirstChildOfGridView` needs child 0
                // to exist and to have a position to measure.
                if (isShown == false) {
                    isShown = true;
                    showFirstStep();
                }
            }
        });
        // Swallow all touches so the dummy grid cannot be interacted with
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Posts the `HIDEN` keypad-button event on the shared event bus, then asks the presenter for
     * the calling guide.
     */
    private void showFirstStep() {
        EventBusProvider.getEventBus().post(HomePresenter.ShowingKeypadButtonEvent.HIDEN);
        presenter.showGuideCalling();
    }

    @OnClick(R.id.tutorial_finish)
    public void onClickTutorialFinish() {
        presenter.onClickTutorialFinish();
    }

    @OnClick(R.id.tutorial_quick_calls_click_image)
    public void onClickCallingView() {
        presenter.onClickCallingView();
    }

    @OnClick(R.id.tutorial_quick_calls_click_small_image)
    public void onClickContactDetail() {
        presenter.onClickContactDetail();
    }

    @OnLongClick(R.id.tutorial_quick_calls_long_click_image)
    public boolean onClickEditModeClickView() {
        return presenter.onClickEditModeClickView();
    }

    @Override
    public void finishTutorialFragment() {
        // The parent is cast to `QuickCallsFragment`. When the fragment is not nested the parent
        // is null and nothing happens.
        QuickCallsFragment parentFragment = (QuickCallsFragment) getParentFragment();

        if (parentFragment != null) {
            parentFragment.finishTutorial();
        }
    }

    @Override
    public void showGuideCalling() {
        // Locates the first cell's profile image relative to this fragment's root view, then puts
        // the hand icon's top-left corner on that spot.
        CircularProfileView profileView = getFirstChildOfGridView();
        ImageView profileImage = profileView.getProfileImage();
        ViewUtils.ViewLocation viewLocation = ViewUtils.getLocation(profileImage, getView());

        Resources resources = getActivity().getResources();
        callingClickView.setX(viewLocation.left);
        callingClickView.setY(viewLocation.top);
        callingClickView.setVisibility(View.VISIBLE);
        // Passes the profile photo width, so the bubble's tail is centred under a hand icon of
        // that width.
        showBubbleText(resources, callingBubbleText, callingBubbleViewGroup, callingClickView,
                R.string.tutorial_quick_calls_call, R.dimen.circular_profile_photo_width);

        callingClickView.startAnimation(fadeInAnimation);
        callingBubbleText.startAnimation(fadeInAnimation);
    }

    @Override
    public void showHidingGuideCallAnimation(final TutorialQuickCallsPresenter.AnimationEndListener listener) {
        // This listener replaces whichever one the shared fade-out held before. Clearing it on end
        // keeps a later step's start from re-running this callback.
        clickViewFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clickViewFadeOutAnimation.setAnimationListener(null);
                listener.onAnimationEnd();
            }
        });
        callingClickView.startAnimation(clickViewFadeOutAnimation);
        callingBubbleText.startAnimation(bubbleFadeOutAnimation);
    }

    @Override
    public void hideGuideCall() {
        // Also sets the profile back to `DEFAULT` and hides the call layout, so any state left by
        // the calling animation is undone here too.
        callingClickView.setVisibility(View.INVISIBLE);
        callingBubbleViewGroup.setVisibility(View.INVISIBLE);
        CircularProfileView profileView = getFirstChildOfGridView();
        setProfileviewBackgroud(profileView, false);
        callViewLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCallingAnimation(final TutorialQuickCallsPresenter.AnimationEndListener listener) {
        CircularProfileView profileView = getFirstChildOfGridView();
        // The profile switches to the `TUTORIAL_CALL` look while the phone icon rotates over it.
        setProfileviewBackgroud(profileView, true);
        ImageView profileImage = profileView.getProfileImage();
        ViewUtils.ViewLocation viewLocation = ViewUtils.getLocation(profileImage, getView());
        callViewLayout.setX(viewLocation.left);
        callViewLayout.setY(viewLocation.top);
        callViewLayout.setVisibility(View.VISIBLE);

        // A fresh rotate animation is loaded on each call, so its listener never needs clearing.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_phone_call);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationEnd();
            }
        });
        callingView.startAnimation(rotateAnimation);
    }

    @Override
    public void showHidingCallingAnimation() {
        // Unlike the other hides, this one reports to no listener: its end only restores the
        // profile's default look and hides the call layout.
        clickViewFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clickViewFadeOutAnimation.setAnimationListener(null);
                CircularProfileView profileView = getFirstChildOfGridView();
                setProfileviewBackgroud(profileView, false);
                callViewLayout.setVisibility(View.INVISIBLE);
            }
        });
        callViewLayout.startAnimation(clickViewFadeOutAnimation);
    }

    private void setProfileviewBackgroud(CircularProfileView profileView, boolean isCalling) {
        if (isCalling) {
            profileView.setDrawables(CircularProfileViewMode.TUTORIAL_CALL);
        } else {
            profileView.setDrawables(CircularProfileViewMode.DEFAULT);
        }
    }

    /**
     * Returns the `CircularProfileView` inside the grid child at index 0. `getChildAt` gives null
     * before the grid has laid out any children, so every caller relies on the layout-triggered
     * start.
     */
    private CircularProfileView getFirstChildOfGridView() {
        return (CircularProfileView) gridView.getChildAt(TUTORIAL_TARGET_CHILD_VIEW).findViewById(R.id.tutorial_circular_profile_view);
    }

    @Override
    public void showGuideContactDetail() {
        CircularProfileView profileView = getFirstChildOfGridView();
        ImageView moreButton = profileView.getMoreButton();
        ViewUtils.ViewLocation viewLocation = ViewUtils.getLocation(moreButton, getView());

        Resources resources = getActivity().getResources();
        // The small hand is shifted up and left by two dimension margins from the more button's
        // top-left corner, so its fingertip lands on the button.
        contactDetailClickView.setX(viewLocation.left - resources.getDimensionPixelSize(R.dimen.tutorial_step_contact_detail_hand_left_margin));
        contactDetailClickView.setY(viewLocation.top - resources.getDimensionPixelSize(R.dimen.tutorial_step_contact_detail_hand_top_margin));
        contactDetailClickView.setVisibility(View.VISIBLE);
        showBubbleText(resources, contactDetailBubbleText, contactDetailBubbleViewGroup, contactDetailClickView, R.string.tutorial_quick_calls_contact_detail,
                R.dimen.tutorial_small_touch_icon_width);

        contactDetailClickView.startAnimation(fadeInAnimation);
        contactDetailBubbleText.startAnimation(fadeInAnimation);
    }

    /**
     * `x` = hand x + half the icon width − bubble tail offset, which puts the tail under the
     * icon's centre. For example, hand x 100, width 80 and tail offset 30 give 100 + 40 − 30 =
     * 110. `y` places the bubble the top margin below the hand's bottom edge.
     */
    private void showBubbleText(Resources resources, TextView bubbleText, ViewGroup bubbleViewGroup, View touchView, int strResId, int widthDimenResId) {
        bubbleViewGroup.setX(touchView.getX() + (resources.getDimensionPixelSize(widthDimenResId) / 2)
                - resources.getDimensionPixelSize(R.dimen.tutorial_bubble_left_length));
        bubbleViewGroup.setY(touchView.getY() + touchView.getHeight() + resources.getDimensionPixelSize(R.dimen.tutorial_bubble_top_margin));
        bubbleViewGroup.setVisibility(View.VISIBLE);
        // The string resource goes through `Html.fromHtml`, so it may carry inline markup such as
        // bold text.
        bubbleText.setText(Html.fromHtml(getString(strResId)));
    }

    @Override
    public void showHidingGuideContactDetailAnimation(final TutorialQuickCallsPresenter.AnimationEndListener listener) {
        // Same pattern as the calling guide: the callback rides on the hand icon's fade-out and is
        // removed once it fires.
        clickViewFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clickViewFadeOutAnimation.setAnimationListener(null);
                listener.onAnimationEnd();
            }
        });
        contactDetailClickView.startAnimation(clickViewFadeOutAnimation);
        contactDetailBubbleText.startAnimation(bubbleFadeOutAnimation);
    }

    @Override
    public void hideGuideContactDetail() {
        contactDetailClickView.setVisibility(View.INVISIBLE);
        contactDetailBubbleViewGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showGuideEditMode() {
        CircularProfileView profileView = getFirstChildOfGridView();
        ImageView profileImage = profileView.getProfileImage();
        ViewUtils.ViewLocation viewLocation = ViewUtils.getLocation(profileImage, getView());

        Resources resources = getActivity().getResources();
        // The long-press hand sits on the profile image itself, like the calling hand, but it uses
        // the long-click view.
        longClickView.setX(viewLocation.left);
        longClickView.setY(viewLocation.top);
        longClickView.setVisibility(View.VISIBLE);

        showBubbleText(resources, editModeBubbleText, editModeBubbleViewGroup, longClickView, R.string.tutorial_quick_calls_edit_mode,
                R.dimen.circular_profile_photo_width);
        longClickView.startAnimation(fadeInAnimation);
        editModeBubbleText.startAnimation(fadeInAnimation);
    }

    @Override
    public void showHidingGuideEditModeAnimation(final TutorialQuickCallsPresenter.AnimationEndListener listener) {
        clickViewFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clickViewFadeOutAnimation.setAnimationListener(null);
                listener.onAnimationEnd();
            }
        });
        longClickView.startAnimation(clickViewFadeOutAnimation);
        editModeBubbleText.startAnimation(bubbleFadeOutAnimation);
    }

    @Override
    public void hideGuideEditMode() {
        longClickView.setVisibility(View.INVISIBLE);
        editModeBubbleViewGroup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before `super.onDestroyView` so the presenter stops receiving events before
        // the views go away.
        presenter.unregisterEventbus();
        super.onDestroyView();
    }

    @Override
    public void startContactDetailActivity() {
        FragmentActivity activity = getActivity();
        Intent intent = BaseEditContactActivityIntentCreator.createIntentForTutorial(activity);
        startActivity(intent);
        // `overridePendingTransition` is called right after `startActivity`, which is where
        // Android applies it to that launch.
        activity.overridePendingTransition(com.nhn.android.ncscontacts.R.anim.activity_right_in_of_tutorial,
                com.nhn.android.ncscontacts.R.anim.activity_right_out_of_tutorial);
    }

    @Override
    public void changeAdapterToEditMode() {
        adapter.startEditMode();
    }

    @Override
    public void changeAdapterToNormalMode() {
        adapter.stopEditMode();
    }

    @Override
    public void showGuideClosingEditMode() {
        // The hand in the dialog closes edit mode through the presenter, and its close button
        // finishes the tutorial.
        ActionModeCloseGuideDialog dialog = new ActionModeCloseGuideDialog();
        dialog.setHandOnClickListener(new ActionModeCloseGuideDialog.HandOnClickListener() {
            @Override
            public void onClick() {
                presenter.onClickCloseEditMode();
            }
        });
        dialog.setCloseOnClickListener(new ActionModeCloseGuideDialog.CloseOnClickListener() {
            @Override
            public void onClick() {
                presenter.onClickTutorialFinishOnActionMode();
            }
        });
        // Not cancelable, so back or an outside touch cannot dismiss it: the user must pick one of
        // the two actions.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Index of the grid child that all tutorial steps point at; 0 is the first visible cell.
     */
    public static final int TUTORIAL_TARGET_CHILD_VIEW = 0;

}
