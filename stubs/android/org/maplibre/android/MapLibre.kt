// Stand-in for MapLibre's entry point: the real SDK dies here on its Android-only native library.
// It keeps what the app sets and draws nothing; the app's map code runs against it.
package org.maplibre.android

import android.content.Context

class MapLibre private constructor(val context: Context) {
    companion object {
        private var instance: MapLibre? = null

        var apiKey: String? = null
            private set

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MapLibre =
            instance ?: MapLibre(context.applicationContext).also { instance = it }

        @JvmStatic
        fun setApiKey(key: String?) {
            apiKey = key
        }
    }
}
