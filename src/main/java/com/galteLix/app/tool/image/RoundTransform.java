package com.galteLix.app.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds selected corners of an image loaded through a bitmap transformation. Cached results are
 * keyed and compared by radius plus corner type.
 */
public class RoundTransform extends BitmapTransformation {

    //圆角的半径
    private float radius;
    /**
     * Picks which corners get rounded. A null value is allowed in by the second constructor, but
     * the switch in drawRoundRect then throws NullPointerException.
     */
    private CornerType mCornerType;
    /**
     * 需要圆角 传值默认要切割的角（全部四个角）
     */
    public RoundTransform(float radius) {
        this.radius = radius;
        // The one-argument form rounds all four corners, the same as passing CornerType.ALL.
        this.mCornerType = CornerType.ALL;
    }
    /**
     * 需要圆角 传值需要切割的角
     */
    public RoundTransform(float radius,CornerType cornerType) {
        this.radius = radius;
        this.mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap == null) return null;
        // The output is sized to the source bitmap, not to outWidth/outHeight, so a 300x200 source
        // gives a 300x200 result whatever size was requested.
        Bitmap bitmapReturm = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (bitmapReturm == null) {
            // Fallback allocation when the pool hands back nothing reusable.
            bitmapReturm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapReturm);
        paint.setAntiAlias(true);
        // The shader paints the source's pixels wherever the path is filled. CLAMP only decides
        // edge pixels, since the path never leaves the bitmap's bounds.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        /**切割图片某部分圆角【关键类Path】 */
        Path path = new Path();
        //要传入要切割的类型
        drawRoundRect(canvas, paint, path,bitmap.getWidth(), bitmap.getHeight());

        //抗锯齿
        paint.setFilterBitmap(true);
        // SRC_IN keeps incoming pixels only where the destination already has alpha, which is
        // inside the rounded shape drawn just above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapReturm, 0, 0, paint);
        return bitmapReturm;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Builds the disk-cache key from the same values equals compares. For example, radius 12
        // with ALL hashes ID + "12.0ALL". Changing one without the others lets differently shaped
        // results share a cache entry.
        messageDigest.update((ID + radius + mCornerType).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundTransform)) return false;
        RoundTransform other = (RoundTransform) o;
        // Float.compare, unlike ==, treats 0.0 and -0.0 as different. That matches
        // Float.floatToIntBits in hashCode, so equal objects always hash alike.
        return Float.compare(radius, other.radius) == 0 && mCornerType == other.mCornerType;
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null corner type into "null" instead of throwing.
        return (ID.hashCode() * 31 + Float.floatToIntBits(radius)) * 31 + String.valueOf(mCornerType).hashCode();
    }

    /**
     * Prefix for the cache key and hash, keeping these entries apart from other transformations'.
     */
    private static final String ID = "com.galteLix.app.tool.image.RoundTransform";

    /**
     * 进行切割角处理
     */
    private void  drawRoundRect(Canvas canvas, Paint paint, Path path,int width , int height){
        // Each array holds four x/y radius pairs in the order Path.addRoundRect reads them:
        // top-left, top-right, bottom-right, bottom-left. A zero pair leaves that corner square.
        // For example, with radius 20, TOP gives {20,20,20,20,0,0,0,0}, so only the two upper
        // corners curve.
        switch (mCornerType){
            //全切
            case ALL:
                float[] rad = {radius, radius,radius, radius,radius, radius,radius, radius};
                drawPath(rad,canvas,paint,path,width,height);
                break;
            //切左上角
            case TOP_LEFT:
                float[] topLeft = {radius, radius, 0 , 0 ,0 , 0 , 0 , 0};
                drawPath(topLeft,canvas,paint,path,width,height);
                break;
            //切右上角
            case TOP_RIGHT:
                float[] topRight = {0 , 0 , radius, radius,0 , 0 , 0 , 0};
                drawPath(topRight,canvas,paint,path,width,height);
                break;
            //切左下角
            case BOTTOM_LEFT:
                float[] bottomLeft = {0 , 0 ,0 , 0 , 0 , 0 , radius , radius};
                drawPath(bottomLeft,canvas,paint,path,width,height);
                break;
            //切右下角
            case BOTTOM_RIGHT:
                float[] bottomRight = {0 , 0 ,0 , 0 , radius, radius,0 , 0};
                drawPath(bottomRight,canvas,paint,path,width,height);
                break;
            //切上方两个角
            case TOP:
                float[] top = {radius, radius,radius, radius,0 , 0 ,0 , 0};
                drawPath(top,canvas,paint,path,width,height);
                break;
            //切下方两个角
            case BOTTOM:
                float[] bottom = {0 , 0 , 0 ,0 , radius, radius, radius , radius};
                drawPath(bottom,canvas,paint,path,width,height);
                break;
            //切左方两个角
            case LEFT:
                float[] left = {radius, radius,0 , 0 ,0 , 0, radius, radius};
                drawPath(left,canvas,paint,path,width,height);
                break;
            //切右方两个角
            case RIGHT:
                float[] right = {0 , 0 ,radius, radius, radius, radius,0 , 0};
                drawPath(right,canvas,paint,path,width,height);
                break;
            // 切左上右下
            case TOP_LEFT_BOTTOM_RIGHT:
                float[] topLeftBottomRight = {radius, radius ,0 , 0 ,radius, radius,0 , 0};
                drawPath(topLeftBottomRight,canvas,paint,path,width,height);
                break;
            //切左下右上
            case TOP_RIGHT_BOTTOM_LEFT:
                float[] topRightBottomLeft = {0 , 0 ,radius, radius, 0, 0, radius , radius};
                drawPath(topRightBottomLeft,canvas,paint,path,width,height);
                break;
            //切左上、右上和右下，不切左下角
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                float[] topLeftTopRightBottomRight = {radius, radius ,radius, radius, radius, radius, 0 , 0};
                drawPath(topLeftTopRightBottomRight,canvas,paint,path,width,height);
                break;
            //切右上、右下和左下，不切左上角
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                float[] topRightBottomRightBottomLeft = {0 , 0 ,radius, radius,radius, radius,radius, radius};
                drawPath(topRightBottomRightBottomLeft,canvas,paint,path,width,height);
                break;
            // Every current CornerType constant has its own case, so this is reached only by a
            // constant added without one.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }
    /**
     * 进行切割下一步处理
     */
    private void  drawPath(float[] radii , Canvas canvas, Paint paint, Path path,int width , int height){
        RectF rect = new RectF(0, 0, width, height);
        // The path is created fresh in transform and receives exactly one contour. Adding a second
        // rounded rectangle to the same path would fill both.
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path,paint);
    }

    public enum CornerType {
        ALL,
        //左上
        TOP_LEFT,
        //右上
        TOP_RIGHT,
        //左下
        BOTTOM_LEFT,
        //右下
        BOTTOM_RIGHT,
        //上面
        TOP,
        //下面
        BOTTOM,
        //左面
        LEFT,
        //右面
        RIGHT,
        //左上和右下
        TOP_LEFT_BOTTOM_RIGHT,
        //右上和左下
        TOP_RIGHT_BOTTOM_LEFT,
        //左上、右上和右下
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        //右上、右下和左下
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT

    }
}
