// Stand-in for PolylineOptions of the AMap 3D map SDK (com.amap.api:3dmap): the points, width (px)
// and colour of a line to add to the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;

    public final PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public final PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public final PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
