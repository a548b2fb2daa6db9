/*
 * Shows a web page's full-screen video by wrapping the supplied view in a black frame that fills
 * the owner view group, and removes that frame on hide. overlayView is the only state: set on
 * show, cleared on hide, and isShowing reports whether it is set. The loading view is a vertical
 * layout holding an indeterminate spinner and a text view.
 */
package com.nhn.android.inappwebview.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.webkit.WebChromeClient;

public class DefaultWebVideoView implements OnVideoCustomViewListener 
{
	ViewGroup mViewGroup = null;
	FrameLayout overlayView = null;
	int mVideoPosterId = 0;

	public DefaultWebVideoView(ViewGroup ownerView)
	{
		mViewGroup = ownerView;
	}
	
	@Override
	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback customCallback)
	{
		overlayView = new FrameLayout(view.getContext());
		overlayView.setBackgroundColor(Color.BLACK);
		// The video view fills the black frame, and the frame fills mViewGroup; the callback is
		// not kept.
		overlayView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mViewGroup.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return true;
	}
	
    @Override
    public boolean onHideCustomView()
    {
    	boolean bHidden = false;
		// With nothing showing this does nothing and returns false, so a second hide has no
		// effect.
		if (overlayView != null) 
		{
            mViewGroup.removeView(overlayView);
            overlayView = null;
            
            bHidden = true;
		}
		
		return bHidden;
	}
    
    @Override
    public View getVideoLoadingProgressView()
    {
    	LinearLayout	videoLayout = new LinearLayout(mViewGroup.getContext());
    	videoLayout.setOrientation(LinearLayout.VERTICAL);
    	
    	ProgressBar videoBar = new ProgressBar(mViewGroup.getContext());
    	videoBar.setIndeterminate(true);
    	
    	TextView textView = new TextView(mViewGroup.getContext());
    	textView.setTag("Progress..");
    	videoLayout.addView(videoBar);
    	videoLayout.addView(textView);
        return videoLayout;
    }
    
    @Override
    public Bitmap getDefaultVideoPoster()
    {
    	return null;
    }

    @Override
    public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback customCallback, int requestedOrientation)
    {
    	// The requested orientation is ignored; this behaves exactly like the two-argument form.
    	onShowCustomView(view, customCallback);
    	return true;
    }
    
    @Override
    public boolean isShowing()
    {
    	return (overlayView != null);
    }
	
}
