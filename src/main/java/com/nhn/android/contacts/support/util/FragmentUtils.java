/*
 * Wraps support-library fragment transactions for adding, replacing, removing, hiding and showing
 * fragments and for popping the back stack. Overloads taking a FragmentActivity fetch its support
 * FragmentManager and delegate to the FragmentManager forms. Every add or replace ends in
 * executeAddTransaction or executeReplaceTransaction, which optionally pushes an unnamed
 * back-stack entry and commits. Each method uses commit(), which schedules the transaction rather
 * than running it at once and throws IllegalStateException once the activity has saved its state.
 */
package com.nhn.android.contacts.support.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nhn.android.ncscontacts.R;

public class FragmentUtils {
	
	private FragmentUtils() {}
	
	/**
	 * Pushes the add onto the back stack, so Back undoes it.
	 */
	public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		addFragment(fragmentManager, containerId, fragment, tag);
	}
	
	public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		executeAddTransaction(fragmentTransaction, containerId, fragment, tag, true);
	}
	
	public static void addFragmentWithoutBackStack(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		addFragmentWithoutBackStack(fragmentManager, containerId, fragment, tag);
	}
	
	public static void addFragmentWithoutBackStack(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		executeAddTransaction(fragmentTransaction, containerId, fragment, tag, false);
	}
	
	/**
	 * Animated add that always joins the back stack.
	 */
	public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, int animEnter, int animExit) {
		addFragment(activity, containerId, fragment, tag, animEnter, animExit, true);
	}

	public static void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, int animEnter, int animExit, boolean addToBackStack) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		addFragment(fragmentManager, containerId, fragment, tag, animEnter, animExit, addToBackStack);
	}

	/**
	 * The two-argument setCustomAnimations sets only enter and exit animations, so popping this
	 * entry runs no pop animation.
	 */
	private static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, int animEnter, int animExit, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(animEnter, animExit);
		executeAddTransaction(fragmentTransaction, containerId, fragment, tag, addToBackStack);
	}
	
	/**
	 * Returns commit()'s result: the back-stack entry id when addToBackStack was called, otherwise
	 * a negative number; the add overloads discard it.
	 */
	private static int executeAddTransaction(FragmentTransaction fragmentTransaction, int containerId, Fragment fragment, String tag, boolean addToBackStack) {
		fragmentTransaction.add(containerId, fragment, tag);
		
		if (addToBackStack) {
			// A null name leaves the entry reachable by id only, not by name.
			fragmentTransaction.addToBackStack(null);
		}
		
		return fragmentTransaction.commit();
	}

	/**
	 * The returned id can be passed to popBackFragment as its transactionId to undo this replace.
	 */
	public static int replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
		return executeReplaceTransaction(
				activity.getSupportFragmentManager().beginTransaction(),
				containerId, fragment, tag, true);
	}

	public static int replaceFragmentWithoutBackStack(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
		return executeReplaceTransaction(
				activity.getSupportFragmentManager().beginTransaction(),
				containerId, fragment, tag, false);
	}

	public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, int animEnter,
			int animExit) {
		FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(animEnter, animExit);
		executeReplaceTransaction(fragmentTransaction, containerId, fragment, tag, true);
	}
	
	private static int executeReplaceTransaction(FragmentTransaction fragmentTransaction, int containerId, Fragment fragment, String tag, boolean addToBackStack) {
		fragmentTransaction.replace(containerId, fragment, tag);
		
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}

		return fragmentTransaction.commit();
	}

	public static boolean popBackLastFragment(FragmentActivity activity, Fragment currentFragments) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		return popBackLastFragment(fragmentManager, currentFragments);
	}

	/**
	 * Does nothing and returns false if the back stack is empty or the fragment is null. Otherwise
	 * it queues a pop of the top entry and then a separate transaction removing the given
	 * fragment; both run later, in that order.
	 */
	public static boolean popBackLastFragment(FragmentManager fragmentManager, Fragment currentFragments) {
		if (fragmentManager.getBackStackEntryCount() > 0 && currentFragments != null) {
			fragmentManager.popBackStack();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(currentFragments);
			fragmentTransaction.commit();
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Uses whatever fragment is in the container now, pops every entry down to and including
	 * transactionId, then removes that fragment; transactionId must be an id returned by a
	 * back-stack commit, such as replaceFragment's result.
	 */
	public static boolean popBackFragment(FragmentActivity activity, int containerId, int transactionId) {
		boolean result = true;
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		Fragment currentFragment = fragmentManager.findFragmentById(containerId);

		if((fragmentManager.getBackStackEntryCount() > 0) && (currentFragment != null)){
			fragmentManager.popBackStack(transactionId, 1); //POP_BACK_STACK_INCLUSIVE
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(currentFragment);
			fragmentTransaction.commit();
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Works on the parent's child FragmentManager, so the fragment must have been added as a child
	 * of that parent.
	 */
	public static boolean removeChildFragment(Fragment parentFragment, Fragment currentFragments) {
		FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
		return removeFragment(fragmentManager, currentFragments);
	}

	/**
	 * Returns false for a null fragment without committing anything; removals always play the
	 * fixed left-in and left-out animations.
	 */
	public static boolean removeFragment(FragmentManager fragmentManager, Fragment currentFragments) {
		if (currentFragments != null) {

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.activity_left_in, R.anim.activity_left_out);
			fragmentTransaction.remove(currentFragments);
			fragmentTransaction.commit();
		} else {
			return false;
		}

		return true;
	}
	
	/**
	 * The fragment must be attached, because getActivity() is dereferenced; it counts as top only
	 * when findFragmentById returns it for the container.
	 */
	public static boolean isTopFragment(Fragment fragment, int containerId) {
		FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
		Fragment topFragment = manager.findFragmentById(containerId);
		return fragment.equals(topFragment);
	}
	public static void hide(FragmentActivity activity, Fragment needToHideFragment) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		hide(fragmentManager, needToHideFragment);
	}
	
	/**
	 * Hiding keeps the fragment added and keeps its state; only its view is hidden, and unlike add
	 * and replace this is not put on the back stack.
	 */
	public static void hide(FragmentManager fragmentManager, Fragment needToHideFragment) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.hide(needToHideFragment);
		fragmentTransaction.commit();
	}

	public static void show(FragmentActivity activity, Fragment needToShowFragment) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		show(fragmentManager, needToShowFragment);
	}
	
	public static void show(FragmentManager fragmentManager, Fragment needToShowFragment) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(needToShowFragment);
		fragmentTransaction.commit();
	}
}
