package com.evvetia.axus.services;

import android.graphics.BitmapFactory;

import com.evvetia.axus.services.responses.ImageLoadResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Fetches and decodes a set of images; one result once all of them are in.
 */
public class ImageRequestBuilder {
    public Observable<ImageLoadResult> load(List<String> urls) {
        return Observable.fromCallable(() -> {
            ImageLoadResult result = new ImageLoadResult(new ArrayList<>());
            for (String url : urls) {
                byte[] bytes = ApiRequest.fetch(url);
                result.images.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
            return result;
        });
    }
}
