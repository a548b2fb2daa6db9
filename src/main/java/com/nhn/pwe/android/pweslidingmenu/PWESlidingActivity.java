/*
 * Activity built on a sliding-menu base that, when created, leaves 60 dp of the content visible
 * beside an open menu and fades the menu by 0.35 while it slides. Subclasses then fill the front
 * content and the left or right menu with fragments, each swapped in through its own committed
 * fragment transaction.
 */
package com.nhn.pwe.android.pweslidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class PWESlidingActivity extends SlidingFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffset(getPixel(60));
		sm.setFadeDegree(0.35f);
	}
	
	/**
	 * Converts density-independent pixels to pixels using the display density and truncates the
	 * result, e.g. 60 dp at density 2.0 gives 120 pixels.
	 */
	private int getPixel(int dp) {
		  int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		    dp,
		    getResources().getDisplayMetrics());
		  return pixel;
		}
	
	public void setFrontView(int contentLayoutId, Fragment frontFragment){
		getSupportFragmentManager().beginTransaction().replace(contentLayoutId, frontFragment).commit();
	}
	
	protected void setLeftView(int menuLayout, int menuLayoutId, Fragment menuFragment){
		// The menu layout is set first so that the container menuLayoutId exists when the fragment
		// transaction runs.
		setBehindContentView(menuLayout);
		getSupportFragmentManager().beginTransaction().replace(menuLayoutId, menuFragment).commit();		
	}
	protected void setRightView(int menuLayout, int menuLayoutId, Fragment menuFragment){
		// mode 2: menus on both sides
		getSlidingMenu().setMode(2);
		// Like the left menu, the secondary layout must hold the container menuLayoutId that the
		// transaction below fills.
		getSlidingMenu().setSecondaryMenu(menuLayout);
		getSupportFragmentManager().beginTransaction().replace(menuLayoutId, menuFragment).commit();
	}	
	
}
