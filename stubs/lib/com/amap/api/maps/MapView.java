// Stand-in for MapView of the AMap 3D map SDK (com.amap.api:3dmap), whose drawing needs the SDK's
// native GL library: a plain view on a light ground that draws the lines of its map in the Web
// Mercator projection (256 dp per world at zoom 0) centred on the camera target. The lifecycle calls
// have nothing to start or free.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class MapView extends View {
    private final AMap mMap = new AMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        setBackgroundColor(0xFFEDEFE8);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMap.target == null) {
            return;
        }
        double world = 256 * Math.pow(2, mMap.zoom) * getResources().getDisplayMetrics().density;
        double left = x(mMap.target) * world - getWidth() / 2.0;
        double top = y(mMap.target) * world - getHeight() / 2.0;
        for (Polyline line : mMap.lines) {
            PolylineOptions options = line.getOptions();
            Path path = new Path();
            boolean first = true;
            for (LatLng point : options.getPoints()) {
                float px = (float) (x(point) * world - left), py = (float) (y(point) * world - top);
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            mPaint.setColor(options.getColor());
            mPaint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, mPaint);
        }
    }

    /** Web Mercator x and y of a point, 0..1 across the world. */
    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
