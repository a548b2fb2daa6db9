/*
 * Holds up to three pending image loads (a Universal Image Loader target, an image view and a
 * Future) so that one cancel() call stops all that are set. It also stores a string id that
 * callers compare to tell which item a load was started for.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;

public class ImageLoadingCancelManager {
	private ImageAware imageAware;
	private Future future;
	private ImageView imageView;

	private String uniqueId = null;

	public void cancel() {
		if (imageAware != null) {
			ImageLoader.getInstance().cancelDisplayTask(imageAware);
		}

		if (imageView != null) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
		}

		if (future != null) {
			// Only a future that is still running gets cancelled, and cancel(true) also interrupts
			// its thread.
			if (future.isCancelled() == false && future.isDone() == false) {
				future.cancel(true);
			}
		}
	}

	public void setCancelTarget(ImageAware imageAware) {
		this.imageAware = imageAware;
	}

	public void setCancelTarget(Future future) {
		this.future = future;
	}

	public void setCancelTarget(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setUniqueId(long uniqueId) {
		// Long ids are stored as their decimal string, so setUniqueId(42) matches
		// isEqualUniqueId("42").
		this.uniqueId = String.valueOf(uniqueId);
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean isEqualUniqueId(long uniqueId) {
		return StringUtils.equals(String.valueOf(uniqueId), this.uniqueId);
	}

	public boolean isEqualUniqueId(String uniqueId) {
		// StringUtils.equals treats two nulls as equal, so a null argument matches when no id has
		// been set.
		return StringUtils.equals(uniqueId, this.uniqueId);
	}
}
