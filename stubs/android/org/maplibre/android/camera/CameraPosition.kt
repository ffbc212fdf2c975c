// Stand-in for MapLibre's CameraPosition (the real SDK cannot run here); only what the app's map code uses.
package org.maplibre.android.camera

import org.maplibre.android.geometry.LatLng

class CameraPosition private constructor(@JvmField val target: LatLng?, @JvmField val zoom: Double) {
    class Builder {
        private var target: LatLng? = null
        private var zoom = 0.0
        fun target(target: LatLng?) = apply { this.target = target }
        fun zoom(zoom: Double) = apply { this.zoom = zoom }
        fun build() = CameraPosition(target, zoom)
    }
}
