/*
 * Evicts images from the Universal Image Loader caches: either everything, or only the photo
 * entries keyed by raw contact id. The single-id form wraps its id in a list and uses the list
 * form, which removes each key from both the memory and the disc cache.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageLoaderHelper {

    public static void clearImageLoaderCache() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

    public static void clearImageLoaderCache(List<Long> rawContactIds) {
        List<String> imageUrls = new ArrayList<String>();
        for (Long each : rawContactIds) {
            imageUrls.add("displayphoto://rawcontacts/normal/" + each);
            imageUrls.add("thumbnail://rawcontacts/circle/" + each);
            imageUrls.add("displayphoto://rawcontacts/circle/" + each);
        }
        for (String each : imageUrls) {
            MemoryCacheUtil.removeFromCache(each, ImageLoader.getInstance().getMemoryCache());
            DiscCacheUtil.removeFromCache(each, ImageLoader.getInstance().getDiscCache());
        }
    }

    public static void clearImageLoaderCache(Long rawContactId) {
        List<Long> rawContactIds = new ArrayList<Long>();
        rawContactIds.add(rawContactId);
        clearImageLoaderCache(rawContactIds);
    }
}
