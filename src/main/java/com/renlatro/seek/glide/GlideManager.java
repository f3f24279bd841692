/*
 * Holds the image-loading calls behind one shared instance, each a Glide request built with the
 * application context and differing in placeholder, animation, crop and caching. There are
 * variants for plain, no-animation, with-placeholder, rounded-corner, circular and GIF loads.
 * loadGifCallBack adds up a GIF's frame delays and posts a delayed message to loadCompleteHandler,
 * which then calls LoadGifSuccess with the result. dip2px and drawableToBitmap support the
 * rounded-corner path.
 */
package com.renlatro.seek.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.glide.transformations.BitmapCircleUtil;
import com.renlatro.seek.glide.transformations.GlideCircleTransform;

/**
 * 文件名：GlideManager,分发加载图片<P>
 */
public class GlideManager {

    public static GlideManager glideManager;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static GlideManager getInstance() {
        if (glideManager == null) {
            glideManager = new GlideManager();
        }
        return glideManager;
    }


    public void loadPicBase(String imgSource, int errorPic, ImageView imageView) {
        // Using the application context means the request follows the application's lifecycle
        // rather than a screen's.
        Glide
                .with(BaseApplication.getInstance())
                .load(imgSource)
                .error(errorPic)
                .fitCenter()
                .crossFade()//中心后缓入动画
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT) //仅仅只缓存最终的图像，即降低分辨率后的（或者是转换后的）
                .priority(Priority.HIGH)
                .into(imageView);
    }

    //不要加载动画
    public void loadPicBaseNoAnimate(String imgSource, int errorPic, ImageView imageView) {
        // errorPic is used both while loading and on failure.
        Glide
                .with(BaseApplication.getInstance())
                .load(imgSource)
                .placeholder(errorPic)
                .error(errorPic)
                .fitCenter()
                .dontAnimate()//不要加载动画
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT) //仅仅只缓存最终的图像，即降低分辨率后的（或者是转换后的）
                .priority(Priority.HIGH)
                .into(imageView);
    }

    public void loadPicWithPlaceholder(String imgSource, int loadingPic, int errorPic, ImageView imageView) {
        Glide
                .with(BaseApplication.getInstance())
                .load(imgSource)
                .placeholder(loadingPic)
                .error(errorPic)
                .fitCenter()
                .crossFade()//中心后缓入动画
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT) //仅仅只缓存最终的图像，即降低分辨率后的（或者是转换后的）
                .priority(Priority.HIGH)
                .into(imageView);
    }

    // 加载圆角图片
    public void loadPicRound(String imgSource, int loadingPic, int errorPic, final ImageView imageView, final BitmapCircleUtil.CornerType bc, final float dpvalue, final Context context) {
        // asBitmap makes the target receive a Bitmap that can be cropped. DiskCacheStrategy.ALL
        // caches both the source and the transformed result.
        Glide
                .with(BaseApplication.getInstance())
                .load(imgSource)
                .asBitmap()
                .placeholder(loadingPic)
                .error(errorPic)
                .fitCenter()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass shows the plain bitmap first, and the next lines replace
                        // it with the rounded copy.
                        super.setResource(resource);
                        // The radius is given in dp and converted to pixels; for example, 8 dp at
                        // density 2.0 becomes 16 px.
                        Bitmap circularBitmap = new BitmapCircleUtil(dip2px(context, dpvalue), bc).circleCrop(resource);
                        imageView.setImageBitmap(circularBitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        try {
                            // The error drawable is rounded in the same way. If converting or
                            // cropping it throws, the catch falls back to Glide's default error
                            // display without rounding.
                            Bitmap errBmap = new BitmapCircleUtil(dip2px(context, dpvalue), bc).circleCrop(drawableToBitmap(errorDrawable));
                            imageView.setImageBitmap(errBmap);
                        } catch (Exception e1) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    }
                });
    }

    /**
     * 加载圆图
     */
    public void loadRound(String imgSource, int loadingPic, int errorPic, ImageView imageView, Context context) {
        Glide
                .with(BaseApplication.getInstance())
                .load(imgSource)
                .placeholder(loadingPic)
                .error(errorPic)
                .centerCrop()
                .crossFade()//中心后缓入动画
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT) //仅仅只缓存最终的图像，即降低分辨率后的（或者是转换后的）
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }


    //加载本地或网络资源
    public void loadGifSimple(String imgSource, ImageView imageView) {
        Glide.with(BaseApplication.getInstance())
                .load(imgSource)
                .asGif()
                .into(imageView);
    }

    // 加载本地资源
    public void loadGifSimple(int imgSource, ImageView imageView) {
        Glide.with(BaseApplication.getInstance())
                .load(imgSource)
                .asGif()
                .into(imageView);
    }

    /**
     * 加载本地的Gif,只展示一次后不再体现，gif只有一次，请不要进行重复设置,展现成功后 会返回然后可以进行隐藏此View 或者展示内容界面
     *
     * @param imgSource     本地的Gif
     * @param imageView     gif图片承载的imageView
     * @param loadGifResult 全局 handler 进展到成功的动画
     */
    public void loadGifCallBack(int imgSource, ImageView imageView, final LoadGifSuccess loadGifResult) {
        Glide.with(BaseApplication.getInstance())
                .load(imgSource)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存源资源
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        //gif 解码
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder decoder = gifDrawable.getDecoder();
                        // Adds up each frame's delay to get one full play time. For example, 10
                        // frames of 100 ms give 1000 ms, so the success message arrives after one
                        // pass.
                        int duration = 0;
                        //累加每一帧的间隔时间
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            final int delay = decoder.getDelay(i);
                            duration += delay;
                        }
                        Message message = new Message();
                        message.obj = loadGifResult;
                        message.what = ON_SUCCESS;
                        loadCompleteHandler.sendMessageDelayed(message, duration);
                        // Returning false lets Glide still put the drawable into the target, so
                        // the GIF plays.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failure is reported right away, with no delay.
                        Message message = new Message();
                        message.what = ON_FAILED;
                        message.obj = loadGifResult;
                        loadCompleteHandler.sendMessage(message);
                        return false;
                    }

                })
                .into(new GlideDrawableImageViewTarget(imageView, 1));
    }

    // 播放gif
    private static final int ON_SUCCESS = 0;
    /**
     * Message codes that tell loadCompleteHandler whether to report success or failure.
     */
    private static final int ON_FAILED = 1;

    @SuppressLint("HandlerLeak")
    public Handler loadCompleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the callback passed to loadGifCallBack.
            LoadGifSuccess success = (LoadGifSuccess) msg.obj;
            switch (msg.what) {
                case ON_SUCCESS:
                    success.completeLoadGif(true);
                    break;
                case ON_FAILED:
                    success.completeLoadGif(false);
                    break;
            }
        }
    };

    public interface LoadGifSuccess {
        void completeLoadGif(boolean isSuccess);
    }


    //dp转px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * drawable转位图
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            // Opaque drawables use RGB_565 at 2 bytes per pixel. All others use ARGB_8888 so the
            // alpha channel is kept.
            bitmap = Bitmap.createBitmap(
                    w, h,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } catch (Exception e) {
            // Any failure returns null, for example a null drawable or a drawable with no
            // intrinsic size, which reports -1 and makes createBitmap throw.
            return null;
        }
        return bitmap;
    }
}
