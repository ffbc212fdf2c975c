// Stand-in for part of the MapLibre SDK (the real one needs its Android-only native library): just the
// members the app calls. It keeps what the app sets and draws nothing.
package org.maplibre.android.geometry

data class LatLng(var latitude: Double, var longitude: Double)
