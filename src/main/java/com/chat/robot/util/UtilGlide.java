/*
 * Loads images into ImageViews with Glide, using the head_bg drawable as placeholder, error and
 * null fallback unless the caller supplies one. Most methods choose the source from the head
 * string. Values containing http, the literal 即友, or (in setImage and setImageDim) a storage path
 * are loaded as given. Anything else is treated as a name relative to a fixed server base. The
 * variants differ in the transform applied (blur, rounded corners, circle crop) and in caching.
 */
package com.chat.robot.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chat.robot.R;
import com.chat.robot.ui.view.BlurTransformation;

public class UtilGlide {


    public static void setImage(Context context, String head, ImageView imageView) {

        // A null context returns before any request, leaving the view unchanged.
        if (context == null) {
            return;
        }

        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_bg)
                .error(R.drawable.head_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.head_bg);
        if (!UtilString.isEmpty(head) && head.contains("http")) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else if (!UtilString.isEmpty(head) && head.contains("即友")) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else if (!UtilString.isEmpty(head) && (head.contains("storage")||head.contains("emulated"))) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else {
            // A head that matches none of the checks is appended to the server base, so a relative
            // name becomes a full URL.
            Glide.with(context).load("http://203.0.113.10:9000/" + head).apply(options).into(imageView);
        }
    }


    public static void setImageDim(Context context, String head, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_bg)
                .error(R.drawable.head_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.head_bg);

        // Every branch below applies blurOptions, so each image is drawn through
        // BlurTransformation.
        RequestOptions blurOptions = RequestOptions.bitmapTransform(new BlurTransformation());

        if (!UtilString.isEmpty(head) && head.contains("http")) {
            Glide.with(context).load(head).apply(blurOptions).into(imageView);
        } else if (!UtilString.isEmpty(head) && head.contains("即友")) {
            Glide.with(context).load(head).apply(blurOptions).into(imageView);
        } else if (!UtilString.isEmpty(head) && (head.contains("storage")||head.contains("emulated"))) {
            Glide.with(context).load(head).apply(blurOptions).into(imageView);
        } else {
            Glide.with(context).load("http://203.0.113.10:9000/" + head).apply(blurOptions).into(imageView);
        }
    }


    public static void setRoundCornerImage(Context context, String head, ImageView imageView) {

        // The corner radius is 20 pixels, and the override size is the view's width and height as
        // read at call time.
        RoundedCorners roundedCorners = new RoundedCorners(20);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(imageView.getWidth(), imageView.getHeight()).error(R.drawable.head_bg).placeholder(R.drawable.head_bg).fallback(R.drawable.head_bg);
        // This variant has no local-path branch, so a storage path reaches the server-prefixed
        // load below.
        if (!UtilString.isEmpty(head) && head.contains("http")) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else if (!UtilString.isEmpty(head) && head.contains("即友")) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else {
            Glide.with(context).load("http://203.0.113.10:9000/" + head).apply(options).into(imageView);
        }
    }


    public static void setRoundCornerImage(Context context, String head, ImageView imageView, int radius) {

        // Same as the three-argument form, with the caller's radius in pixels.
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(imageView.getWidth(), imageView.getHeight()).error(R.drawable.head_bg).placeholder(R.drawable.head_bg).fallback(R.drawable.head_bg);
        if (!UtilString.isEmpty(head) && head.contains("http")) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else if (!UtilString.isEmpty(head) && head.contains("即友")) {
            Glide.with(context).load(head).apply(options).into(imageView);
        } else {
            Glide.with(context).load("http://203.0.113.10:9000/" + head).apply(options).into(imageView);
        }
    }


    /**
     * 圆形图片
     *
     * @param context
     * @param head
     * @param imageView
     */
    public static void setCircleImage(Context context, String head, ImageView imageView) {

        // Crops to a circle at the view's current size; head is loaded unchanged, with no server
        // prefix.
        RequestOptions options = new RequestOptions().apply(RequestOptions.circleCropTransform()).override(imageView.getWidth(), imageView.getHeight()).error(R.drawable.head_bg).placeholder(R.drawable.head_bg).fallback(R.drawable.head_bg);
        Glide.with(context).load(head).apply(options).into(imageView);
    }


    public static void setImageCommon(Context context, String head, final ImageView imageView, int resId) {

        // resId serves as the placeholder, error and fallback image; caching uses Glide's
        // defaults.
        RequestOptions options = new RequestOptions()
                .placeholder(resId)
                .error(resId)
                .fallback(resId);

        Glide.with(context).load(head).apply(options).into(imageView);
    }


    public static void setHead(Context context, String head, ImageView imageView) {

        // An exception raised while building or starting the request, for example from Glide.with,
        // is discarded; failures during the load itself still show head_bg.
        try {

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.head_bg)
                    .error(R.drawable.head_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.drawable.head_bg);
            if (!UtilString.isEmpty(head) && head.contains("http")) {
                Glide.with(context).load(head).apply(options).into(imageView);
            } else if (!UtilString.isEmpty(head) && head.contains("即友")) {
                Glide.with(context).load(head).apply(options).into(imageView);
            } else {
                Glide.with(context).load("http://203.0.113.10:9000/" + head).apply(options).into(imageView);
            }
        } catch (Exception e) {
        }
    }


    public static void setHeadCallBack(Context context, String head, ImageView imageView) {

        // Same body as setHead: the request carries no listener, and exceptions are discarded the
        // same way.
        try {

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.head_bg)
                    .error(R.drawable.head_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.drawable.head_bg);
            if (!UtilString.isEmpty(head) && head.contains("http")) {
                Glide.with(context).load(head).apply(options).into(imageView);
            } else if (!UtilString.isEmpty(head) && head.contains("即友")) {
                Glide.with(context).load(head).apply(options).into(imageView);
            } else {
                Glide.with(context).load("http://203.0.113.10:9000/" + head).apply(options).into(imageView);
            }
        } catch (Exception e) {
        }
    }


    public static void setSmallImage(Context context, String head, ImageView imageView) {

        // Skipping both the disk and memory caches makes every call fetch and decode the image
        // again.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.head_bg)
                .error(R.drawable.head_bg)
                .fallback(R.drawable.head_bg);
        Glide.with(context).load(head).apply(options).into(imageView);
    }

    public static void setLocalImg(Context context, String head, ImageView imageView) {

        // Uses Glide's default caching, and head is loaded as given, whether it is a local path or
        // a full URL.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_bg)
                .error(R.drawable.head_bg)
                .fallback(R.drawable.head_bg);
        Glide.with(context).load(head).apply(options).into(imageView);
    }

    public static void setImageQiNiu(Context context, String head, ImageView imageView) {

        if (context == null) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_bg)
                .error(R.drawable.head_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.head_bg);

        // head is appended to a fixed image host base with no check; a null context returns first,
        // as in setImage.
        Glide.with(context).load("http://images.example/" + head).apply(options).into(imageView);

    }
}
