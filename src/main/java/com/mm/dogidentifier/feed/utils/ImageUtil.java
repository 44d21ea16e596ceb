/*
 * Static helpers that build a dog profile image name and load images through the generated Glide
 * requests, always centre-cropped into an ImageView.
 */
package com.mm.dogidentifier.feed.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

public class ImageUtil {

    public static String generateDogProfileImageTitle(String dogId) {
        // For example, dog id 42 gives dog_42.jpg.
        return "dog_" + dogId + ".jpg";
    }

    public static void loadImage(GlideRequests glide, String url, ImageView imageView) {
        glide.load(url).centerCrop().into(imageView);
    }

    public static void loadImage(GlideRequests glide, String url, ImageView imageView, RequestListener<Drawable> listener) {
        glide.load(url).centerCrop().listener(listener).into(imageView);
    }

    public static void loadImageOfDogProfile(GlideRequests glide, String imagePath, ImageView imageView) {
        glide.load(imagePath).centerCrop().into(imageView);
    }

    public static void loadMediumImageCenterCrop(GlideRequests glide, String imagePath, ImageView imageView,
                                                 int width, int height, RequestListener<Drawable> listener) {
        // override asks Glide to load the image at width by height pixels, rather than at the
        // view's size, before it is centre-cropped.
        glide.load(imagePath).override(width, height).centerCrop().listener(listener).into(imageView);
    }
}
