/*
 * Loads images into an ImageView through Glide. Each helper first calls isDestroy and makes no
 * request when the Activity is null, finishing or destroyed. Most helpers resolve the path the
 * same way: text containing http or the marker 即友 is loaded unchanged, and anything else is
 * appended to a fixed server base URL. setImage and setImageDim also load paths containing storage
 * or emulated unchanged. The helpers otherwise differ only in request options: placeholder, error
 * and fallback drawables, disk caching, blur, rounded corners or circle crop.
 */
package com.beldetec.common.utils;

import android.app.Activity;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.beldetec.common.R;
import com.beldetec.common.view.BlurTransformation;

public class UtilGlide {
    /**
     * The checks run in order, so a value containing http is taken as a network URL even if it
     * also names a local folder; a null or empty path fails all three checks and goes to the
     * server base URL.
     */
    public static void setImage(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the source data and the transformed image on disk, so
        // repeat loads of the same URL can skip the network.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_glide)
                .error(R.drawable.default_glide)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.default_glide);
        //网络图片
        if (!UtilString.isEmpty(headUrl) && headUrl.contains("http")) {
            Glide.with(context).load(headUrl).apply(options).into(imageView);
        } else {
            //本地图片
            if (!UtilString.isEmpty(headUrl) && headUrl.contains("即友")) {
                //自己本地图片
                Glide.with(context).load(headUrl).apply(options).into(imageView);
            } else {
                //别人本地文件
                if (!UtilString.isEmpty(headUrl) && (headUrl.contains("storage") || headUrl.contains("emulated"))) {
                    Glide.with(context).load(headUrl).apply(options).into(imageView);
                } else {
                    //服务器图片
                    Glide.with(context).load("http://203.0.113.10:9000/" + headUrl).apply(options).into(imageView);
                }
            }

        }
    }

    /**
     * Same path resolution as setImage, but the options carry only the blur transformation: no
     * placeholder, error or fallback drawable, and Glide's default disk caching.
     */
    public static void setImageDim(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation());
        //网络图片
        if (!UtilString.isEmpty(headUrl) && headUrl.contains("http")) {
            Glide.with(context).load(headUrl).apply(options).into(imageView);
        } else {
            //本地图片
            if (!UtilString.isEmpty(headUrl) && headUrl.contains("即友")) {
                //自己本地图片
                Glide.with(context).load(headUrl).apply(options).into(imageView);
            } else {
                //别人本地文件
                if (!UtilString.isEmpty(headUrl) && (headUrl.contains("storage") || headUrl.contains("emulated"))) {
                    Glide.with(context).load(headUrl).apply(options).into(imageView);
                } else {
                    //服务器图片
                    Glide.with(context).load("http://203.0.113.10:9000/" + headUrl).apply(options).into(imageView);
                }
            }

        }
    }

    /**
     * Rounds corners with a fixed radius of 20 and has no storage or emulated branch, so such
     * local paths also get the server prefix.
     */
    public static void setRoundCornerImage(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        RoundedCorners roundedCorners= new RoundedCorners(20);
        // override takes the view's width and height as they are at call time, before the request
        // runs, so the size is whatever layout has produced so far.
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(imageView.getWidth(),imageView.getHeight())
                .error(R.drawable.default_glide)
                .placeholder(R.drawable.default_glide)
                .fallback(R.drawable.default_glide);
        //网络图片
        if (!UtilString.isEmpty(headUrl) && headUrl.contains("http")) {
            Glide.with(context).load(headUrl).apply(options).into(imageView);
        } else {
            //本地图片
            if (!UtilString.isEmpty(headUrl) && headUrl.contains("即友")) {
                //自己本地图片
                Glide.with(context).load(headUrl).apply(options).into(imageView);
            } else {
                //服务器图片
                Glide.with(context).load("http://203.0.113.10:9000/" + headUrl).apply(options).into(imageView);
            }

        }

    }

    /**
     * Returning true for null lets callers pass an Activity that may already be gone without a
     * separate check.
     */
    public static boolean isDestroy(Activity mActivity) {
        // The version check guards Activity.isDestroyed, which exists only from API 17; on older
        // devices only null and isFinishing are tested.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same as the three-argument overload, except the corner radius comes from round instead of
     * the fixed 20.
     */
    public static void setRoundCornerImage(Activity context, String headUrl, ImageView imageView, int round) {
        if (isDestroy(context)) {
            return;
        }
        RoundedCorners roundedCorners= new RoundedCorners(round);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).override(imageView.getWidth(),imageView.getHeight())
                .error(R.drawable.default_glide)
                .placeholder(R.drawable.default_glide)
                .fallback(R.drawable.default_glide);
        //网络图片
        if (!UtilString.isEmpty(headUrl) && headUrl.contains("http")) {
            Glide.with(context).load(headUrl).apply(options).into(imageView);
        } else {
            //本地图片
            if (!UtilString.isEmpty(headUrl) && headUrl.contains("即友")) {
                //自己本地图片
                Glide.with(context).load(headUrl).apply(options).into(imageView);
            } else {
                //服务器图片
                Glide.with(context).load("http://203.0.113.10:9000/" + headUrl).apply(options).into(imageView);
            }

        }

    }

    /**
     * Loads headUrl unchanged, with no server prefix or path checks, and crops it to a circle at
     * the view's current size.
     */
    public static void setCircleImage(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().apply(RequestOptions.circleCropTransform())
                .override(imageView.getWidth(),imageView.getHeight())
                .error(R.drawable.default_glide)
                .placeholder(R.drawable.default_glide)
                .fallback(R.drawable.default_glide);
        // Glide shows the fallback drawable for a null model, so a null headUrl still leaves the
        // default image.
        Glide.with(context).load(headUrl).apply(options).into(imageView);
    }

    /**
     * The caller's drawable id serves as placeholder, error and fallback image; caching stays at
     * Glide's default.
     */
    public static void setImageCommon(Activity context, String headUrl, ImageView imageView, int id) {
        if (isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(id)
                .error(id)
                .fallback(id);
        Glide.with(context).load(headUrl).apply(options).into(imageView);
    }

    /**
     * Same path resolution as setRoundCornerImage but with no transformation; any exception thrown
     * while building or starting the request is caught and ignored.
     */
    public static void setHead(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_glide)
                    .error(R.drawable.default_glide)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.drawable.default_glide);
            //网络图片
            if (!UtilString.isEmpty(headUrl) && headUrl.contains("http")) {
                Glide.with(context).load(headUrl).apply(options).into(imageView);
            } else {
                //本地图片
                if (!UtilString.isEmpty(headUrl) && headUrl.contains("即友")) {
                    //自己本地图片
                    Glide.with(context).load(headUrl).apply(options).into(imageView);
                } else {
                    //服务器图片
                    Glide.with(context).load("http://203.0.113.10:9000/" + headUrl).apply(options).into(imageView);
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * The body matches setHead: no callback is attached, and exceptions are swallowed the same
     * way.
     */
    public static void setHeadCallBack(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_glide)
                    .error(R.drawable.default_glide)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fallback(R.drawable.default_glide);
            //网络图片
            if (!UtilString.isEmpty(headUrl) && headUrl.contains("http")) {
                Glide.with(context).load(headUrl).apply(options).into(imageView);
            } else {
                //本地图片
                if (!UtilString.isEmpty(headUrl) && headUrl.contains("即友")) {
                    //自己本地图片
                    Glide.with(context).load(headUrl).apply(options).into(imageView);
                } else {
                    //服务器图片
                    Glide.with(context).load("http://203.0.113.10:9000/" + headUrl).apply(options).into(imageView);
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Skips both the disk and the memory cache, so each call fetches and decodes the image again.
     */
    public static void setSmallImage(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.default_glide)
                .error(R.drawable.default_glide)
                .fallback(R.drawable.default_glide);
        Glide.with(context).load(headUrl).apply(options).into(imageView);
    }

    /**
     * Loads s exactly as given, with no prefix or path checks.
     */
    public static void setLocalImg(Activity context, String s, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_glide)
                .error(R.drawable.default_glide)
                .fallback(R.drawable.default_glide);
        Glide.with(context).load(s).apply(options).into(imageView);
    }

    /**
     * Always prepends a second fixed base URL to headUrl, without the http or local-path checks
     * that setImage makes.
     */
    public static void setImageQiNiu(Activity context, String headUrl, ImageView imageView) {
        if (isDestroy(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_glide)
                .error(R.drawable.default_glide)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.default_glide);
        Glide.with(context).load("http://app.example/" + headUrl).apply(options).into(imageView);
    }
}
