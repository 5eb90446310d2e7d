/*
 * Wraps Glide behind a lazily created singleton and offers several ways to load into an ImageView:
 * a plain URL, a URL decoded at a dp size, a URL at original size with the view resized to keep
 * the aspect ratio, a local resource, and a circular avatar with a border. Each call starts its
 * Glide request from the ImageView's own Context, so the request follows that context's lifecycle.
 * The circle mode uses the private BitmapTransformation subclass, whose getId separates cached
 * results by border color and width.
 */
package com.valrira.sseesprint.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.valrira.sseesprint.R;

/**
 * 图片加载（Glide）
 */
public class ImageManager {

    private static ImageManager instance;

    private ImageManager() {
    }

    /**
     * synchronized makes the lazy check-and-create run once, even when the first calls come from
     * several threads.
     */
    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public void loadUrlImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 按给定尺寸（dp）解码
     */
    public void loadUrlImage(String url, ImageView imageView, int widthDp, int heightDp) {
        // Glide's override takes pixels, so both dp values are converted with DensityUtil.dip2px
        // first.
        Context context = imageView.getContext();
        Glide.with(context).load(url)
                .override(DensityUtil.dip2px(context, widthDp), DensityUtil.dip2px(context, heightDp))
                .into(imageView);
    }

    /**
     * 不裁剪：图片按原比例显示，控件宽度设为 width（px），高度随图片比例
     */
    public void loadUrlImageNofit(String url, ImageView imageView, final int width) {
        // asBitmap with dontTransform and SIZE_ORIGINAL keeps the bitmap at its real dimensions,
        // which the height calculation below depends on.
        Glide.with(imageView.getContext()).load(url).asBitmap().dontTransform()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The width check guards the division. For a null or zero-width bitmap the
                        // layout is left unchanged, and the resource is still passed on.
                        if (resource != null && resource.getWidth() > 0) {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            // A view without LayoutParams keeps its size.
                            if (params != null) {
                                params.width = width;
                                // Integer math, multiply first: width 600 with a 400x300 bitmap
                                // gives 600*300/400 = 450. Dividing first would truncate 300/400
                                // to 0.
                                params.height = width * resource.getHeight() / resource.getWidth();
                                view.setLayoutParams(params);
                            }
                        }
                        super.setResource(resource);
                    }
                });
    }

    public void loadResImage(int resId, ImageView imageView) {
        // 本地图片直接显示，先取消这个控件上未完成的网络加载
        Glide.clear(imageView);
        imageView.setImageResource(resId);
    }

    /**
     * 圆形头像，外加一圈 borderColor 颜色的描边；没有或加载失败时显示默认头像
     */
    public void loadCircleImageWithBorder(String url, ImageView imageView, int borderColor) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(R.drawable.icon_avatar_default).error(R.drawable.icon_avatar_default)
                .transform(new CircleBorderTransformation(context, borderColor)).into(imageView);
    }

    /**
     * Takes the center square of the source, paints it as a filled circle through a shader, and
     * strokes a ring of borderColor along the circle's edge.
     */
    private static class CircleBorderTransformation extends BitmapTransformation {

        private final int borderColor;
        private final float borderWidth;

        CircleBorderTransformation(Context context, int borderColor) {
            super(context);
            this.borderColor = borderColor;
            // The ring width is fixed at 2dp, converted to pixels.
            this.borderWidth = DensityUtil.dip2px(context, 2);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The side is the shorter edge, so a 300x200 source gives a 200x200 result.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // A pooled bitmap may still hold old pixels, hence the erase below; a newly created
            // one starts transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            } else {
                result.eraseColor(Color.TRANSPARENT);
            }
            Canvas canvas = new Canvas(result);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the source so its center square lands at the origin. For 300x200 the
            // translate is (-50, 0).
            matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so the radius is reduced by half the width to keep
            // the whole ring inside the bitmap.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, border);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key, so borders that differ in color or
            // width get separate cached results.
            return "CircleBorderTransformation" + borderColor + "_" + borderWidth;
        }
    }
}
