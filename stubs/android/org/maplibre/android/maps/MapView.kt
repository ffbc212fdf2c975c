// Stand-in for MapLibre's MapView and map (the real SDK dies here on its Android-only native
// library): a plain solid placeholder that keeps the style, camera and markers the app sets and tells
// the app's idle listeners when the camera moved. Only the members the app's map code calls.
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

class MapLibreMap internal constructor() {
    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    private val idleListeners = mutableListOf<OnCameraIdleListener>()

    var styleUri: String? = null
        private set

    var cameraPosition: CameraPosition = CameraPosition.Builder().build()
        set(value) {
            field = value
            idleListeners.toList().forEach { it.onCameraIdle() }
        }

    fun setStyle(uri: String) {
        styleUri = uri
    }

    fun addOnCameraIdleListener(listener: OnCameraIdleListener) {
        idleListeners += listener
    }

    val markers = mutableListOf<Marker>()

    /**
     * The camera jumps to the new position at once and the idle listeners run before this call
     * returns, where MapLibre animates the move over time and reports idle only once it ends.
     */
    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.getCameraPosition()
    }

    fun addMarker(options: MarkerOptions): Marker = options.getMarker().also { markers += it }

    fun clear() = markers.clear()
}

class MapView(context: Context) : FrameLayout(context) {
    private val map = MapLibreMap()

    init {
        setBackgroundColor(Color.rgb(0xB5, 0xD9, 0xA8))
    }

    fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)

    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
}
