// Stand-in for MapLibre's LatLng (the real SDK cannot run here); only what the app's map code uses.
package org.maplibre.android.geometry

/**
 * Any latitude passes, unlike MapLibre's LatLng, which throws outside -90 to 90.
 */
class LatLng(var latitude: Double, var longitude: Double)
