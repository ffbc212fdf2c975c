// Stand-in for part of the MapLibre SDK (the real one needs its Android-only native library): just the
// members the app calls. It keeps what the app sets and draws nothing.
package org.maplibre.android.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import org.maplibre.android.annotations.Marker
import org.maplibre.android.annotations.MarkerOptions
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate

fun interface OnMapReadyCallback {
    fun onMapReady(map: MapLibreMap)
}

/** Draws a plain solid placeholder where the map would be. */
class MapView(context: Context) : FrameLayout(context) {
    private val map = MapLibreMap()

    init {
        setBackgroundColor(Color.rgb(0xCF, 0xE3, 0xD0))
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
}

class MapLibreMap internal constructor() {
    var styleUri: String? = null
        private set
    var cameraPosition: CameraPosition = CameraPosition(null, 0.0)
        private set
    val markers = mutableListOf<Marker>()

    fun setStyle(uri: String) {
        styleUri = uri
    }

    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.getCameraPosition()
    }

    fun addMarker(options: MarkerOptions): Marker = options.getMarker().also { markers += it }

    fun clear() = markers.clear()
}
