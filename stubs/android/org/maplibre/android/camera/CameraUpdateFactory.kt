// Stand-in for part of the MapLibre SDK (the real one needs its Android-only native library): just the
// members the app calls. It keeps what the app sets and draws nothing.
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng

/** A camera change; applied, it gives the new position. */
fun interface CameraUpdate {
    /**
     * Given no map, unlike MapLibre's version of this method, which takes the map.
     */
    fun getCameraPosition(): CameraPosition
}

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double): CameraUpdate = CameraUpdate { CameraPosition.Builder().target(latLng).zoom(zoom).build() }
}
