// Stand-in for CameraUpdate of the AMap 3D map SDK (com.amap.api:3dmap): the camera target and zoom
// that AMap.moveCamera applies.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
