// Stand-in for Polyline of the AMap 3D map SDK (com.amap.api:3dmap): a line on the map whose points
// can be replaced; the map view is redrawn when they change.
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final View mMapView;
    private final PolylineOptions mOptions;

    public Polyline(View mapView, PolylineOptions options) {
        mMapView = mapView;
        mOptions = options;
    }

    public void setPoints(List<LatLng> points) {
        mOptions.points = new ArrayList<>(points);
        mMapView.invalidate();
    }

    public PolylineOptions getOptions() {
        return mOptions;
    }
}
