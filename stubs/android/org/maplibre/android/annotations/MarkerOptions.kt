// Stand-in for part of the MapLibre SDK (the real one needs its Android-only native library): just the
// members the app calls. It keeps what the app sets and draws nothing.
package org.maplibre.android.annotations

import org.maplibre.android.geometry.LatLng

class Marker internal constructor(val position: LatLng?, val title: String?)

class MarkerOptions {
    private var position: LatLng? = null
    private var title: String? = null

    fun position(position: LatLng): MarkerOptions = apply { this.position = position }

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    /**
     * A null position passes here, whereas MapLibre's getMarker throws.
     */
    fun getMarker(): Marker = Marker(position, title)
}
