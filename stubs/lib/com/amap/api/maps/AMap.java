// Stand-in for AMap of the AMap 3D map SDK (com.amap.api:3dmap): keeps the lines added to the map and
// the camera (target and zoom) that MapView draws them with.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mView;
    final List<Polyline> lines = new ArrayList<>();
    LatLng target;
    float zoom = 10f;

    AMap(MapView view) {
        mView = view;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(mView, options);
        lines.add(line);
        mView.invalidate();
        return line;
    }

    public final void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        mView.invalidate();
    }
}
