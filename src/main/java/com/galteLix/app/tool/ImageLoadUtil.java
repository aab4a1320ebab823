/*
 * Wraps Glide so callers can load a URL or path, a resource id or a Bitmap into an ImageView with
 * preset center-crop and priority, optionally clipped by CircleTransform or RoundTransform. One
 * lazily created instance holds the application context, and every load passes it to Glide.with,
 * so requests follow the application's lifetime rather than the calling screen's. Each method
 * builds a fresh RequestOptions, applies it and starts the load into the view. Any exception
 * thrown while setting up a request is printed and swallowed, so the caller receives no signal
 * that the load was not started.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galteLix.app.tool.image.CircleTransform;
import com.galteLix.app.tool.image.RoundTransform;

/**
 * 类描述：加载图片的工具类
 */
public class ImageLoadUtil {

    private static final String TAG = "ImageLoadUtil";

    /**
     * Application context rather than the caller's activity, so the long-lived singleton does not
     * hold onto a screen.
     */
    private Context mContext;
    private static ImageLoadUtil mImageLoadUtil;

    /**
     * A null argument makes getApplicationContext throw; the exception is printed and mContext
     * stays null.
     */
    private ImageLoadUtil(Context mContext){
        try{
            this.mContext = mContext.getApplicationContext();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 单例模式
     * @return
     */
    public static ImageLoadUtil getInstance(Context mContext) {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each making one; the context passed
        // on later calls is ignored.
        if (mImageLoadUtil == null) {
            synchronized (ImageLoadUtil.class) {
                if (mImageLoadUtil == null) {
                    mImageLoadUtil = new ImageLoadUtil(mContext);
                }
            }
        }
        return mImageLoadUtil;
    }

    /**
     * 加载网络图片
     * @param photoPath 图片路径
     * @param imageView 控件
     */
    public void loadImage(String photoPath,ImageView imageView){
        try{
            // centerCrop scales the image to fill the view and trims the overflow; no disk cache
            // strategy is set, so Glide's default applies.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL);

            Glide.with(mContext)
                    .load(photoPath)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载本地图片
     * @param photoResourceID 图片资源ID
     * @param imageView 控件
     */
    public void loadLocalImage(int photoResourceID,ImageView imageView){
        try{
            // DiskCacheStrategy.ALL keeps both the original data and the transformed result on
            // disk, so repeat loads of the same resource skip decoding.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(mContext)
                    .load(photoResourceID)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载网络椭圆图片
     * @param photoPath 图片路径
     * @param imageView 控件
     */
    public void loadImageOval(String photoPath,ImageView imageView){
        try{
            // CircleTransform is applied in the same options as centerCrop; the path string goes
            // to Glide unchanged, so it may be a URL or any model Glide accepts.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new CircleTransform());

            Glide.with(mContext)
                    .load(photoPath)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载椭圆图片
     * @param mBitmap 图片位图
     * @param imageView 控件
     */
    public void loadImageOval(Bitmap mBitmap, ImageView imageView){
        try{
            // Loads an in-memory bitmap; unlike the resource variant, no disk cache strategy is
            // set here.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new CircleTransform());

            Glide.with(mContext)
                    .load(mBitmap)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载本地椭圆图片
     * @param photoResourceID 图片资源ID
     * @param imageView 控件
     */
    public void loadLocalImageOval(int photoResourceID,ImageView imageView){
        try{
            // Same as loadLocalImage plus CircleTransform, so with ALL the circular output is
            // cached on disk as well.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CircleTransform());

            Glide.with(mContext)
                    .load(photoResourceID)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载网络圆角矩形图片
     * @param photoPath 图片路径
     * @param imageView 控件
     * @param radius 圆角半径
     */
    public void loadImageRound(String photoPath,ImageView imageView,int radius){
        try{
            // radius is handed to RoundTransform unchanged; its meaning and unit are defined
            // there.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new RoundTransform(radius));

            Glide.with(mContext)
                    .load(photoPath)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载圆角矩形图片
     * @param mBitmap 图片位图
     * @param imageView 控件
     * @param radius 圆角半径
     */
    public void loadImageRound(Bitmap mBitmap,ImageView imageView,int radius){
        try{
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new RoundTransform(radius));

            Glide.with(mContext)
                    .load(mBitmap)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载本地圆角矩形图片
     * @param photoResourceID 图片资源ID
     * @param imageView 控件
     * @param radius 圆角半径
     */
    public void loadLocalImageRound(int photoResourceID,ImageView imageView,int radius){
        try{
            // Unlike loadLocalImageOval, this sets no disk cache strategy, so Glide's default
            // applies to rounded local images.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new RoundTransform(radius));

            Glide.with(mContext)
                    .load(photoResourceID)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载网络圆角矩形图片
     * @param photoPath 图片路径
     * @param imageView 控件
     * @param radius 圆角半径
     * @param corner 圆角方位
     */
    public void loadImageRound(String photoPath,ImageView imageView,
                               int radius, RoundTransform.CornerType corner){
        try{
            // corner is passed with radius to RoundTransform and selects which corners it rounds;
            // the other options match the three-argument overload.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new RoundTransform(radius,corner));

            Glide.with(mContext)
                    .load(photoPath)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载本地圆角矩形图片
     * @param photoResourceID 图片资源ID
     * @param imageView 控件
     * @param radius 圆角半径
     * @param corner 圆角方位
     */
    public void loadLocalImageRound(int photoResourceID,ImageView imageView,
                                    int radius,RoundTransform.CornerType corner){
        try{
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new RoundTransform(radius,corner));

            Glide.with(mContext)
                    .load(photoResourceID)
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载GIF图片资源
     * @param photoResourceID 图片资源ID
     * @param imageView 控件
     */
    public void loadImageGif(int photoResourceID,ImageView imageView){
        try{
            // HIGH priority moves this request ahead of the NORMAL loads above, stat_notify_error
            // is shown if loading fails, and RESOURCE caches only the decoded result.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // The listener does no work of its own; it is attached before apply and is called on
            // both the failure and the ready paths.
            Glide.with(mContext)
                    .load(photoResourceID)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on as usual and show the error
                            // drawable in the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable into the
                            // ImageView itself.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
