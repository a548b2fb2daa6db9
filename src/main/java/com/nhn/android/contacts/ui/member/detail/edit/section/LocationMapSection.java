/*
 * Shows one contact location as a static map image that opens the map when tapped. The constructor
 * finds the map control, adds one element, makes the section visible and relabels the toolbar
 * share button. The image request waits for the first global layout, so the image view's real
 * width is known; the height is then derived from a fixed ratio.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.nhn.android.contacts.functionalservice.api.MapRequestApi;
import com.nhn.android.contacts.functionalservice.contact.domain.LocationMapInfo;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.NaverMapLeverage;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlLocationMap;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LocationMapSection {

    /**
     * Height is width times this ratio, cast down to an int: a 740 px wide view gives 740 *
     * 0.5945946 = 440.000004, so 440 px.
     */
    private static final float HEIGHT_RATIO = 0.5945946F;

    private final BaseEditContactActivity activity;
    private final DetailControlLocationMap detailControl;

    public LocationMapSection(BaseEditContactActivity activity, LocationMapInfo locationMapInfo) {
        this.activity = activity;
        this.detailControl = (DetailControlLocationMap) activity.findViewById(R.id.detail_location_map_control);
        // Runs before the section is made visible, so the element already exists when the layout
        // first shows.
        fillElement(locationMapInfo);
        activity.findViewById(R.id.location_map_section).setVisibility(View.VISIBLE);

        Button toolbarShareButton = (Button) activity.findViewById(R.id.toolbar_works_select_share);
        toolbarShareButton.setText(R.string.location_detail_share);
    }

    /**
     * Each call adds another element to the control; nothing here clears earlier ones.
     */
    public void fillElement(final LocationMapInfo locationMapInfo) {
        ViewGroup locationElement = detailControl.addElement();

        locationElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaverMapLeverage.start(activity, locationMapInfo);
            }
        });

        final ImageView locationMap = detailControl.getMapImageView(locationElement);
        ViewTreeObserver observer = locationMap.getViewTreeObserver();

        // If the observer is no longer alive, no listener is added and the map image is never
        // requested.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the URL is built and loaded only once;
                    // otherwise every later layout pass would request the image again.
                    locationMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = locationMap.getWidth();
                    int height = (int) (width * HEIGHT_RATIO);
                    MapRequestApi mapRequestApi = new MapRequestApi();
                    // Longitude is passed before latitude.
                    String url = mapRequestApi.getStaticMapUrl(locationMapInfo.getLongitude(), locationMapInfo.getLatitude(), width, height);
                    ImageLoader.getInstance().displayImage(url, locationMap, createDisplayImageOptions());
                }
            });
        }
    }

    private DisplayImageOptions createDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Both an empty URL and a failed load show the same no-image drawable.
        builder.showImageForEmptyUri(R.drawable.detail_map_noimage);
        builder.showImageOnFail(R.drawable.detail_map_noimage);
        // Map images are kept in the disk cache only, not in memory.
        builder.cacheInMemory(false);
        builder.cacheOnDisc(true);
        return builder.build();
    }
}
