/*
 * Sets up process-wide state at startup: it pins the default locale and every resource
 * configuration to Persian, initializes MapLibre when a key is present, creates notification
 * channels, and supplies Coil's shared image loader. The locale is applied in attachBaseContext,
 * before any resources are read, and applied again on each configuration change. The channel
 * manager is injected during super.onCreate(), so channel creation has to come after that call.
 */
package co.brivedex.imis

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import co.brivedex.imis.core.notifications.NotificationChannelManager
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.gif.AnimatedImageDecoder
import coil3.gif.GifDecoder
import coil3.memory.MemoryCache
import coil3.request.CachePolicy
import coil3.request.crossfade
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject
import okio.Path.Companion.toOkioPath
import org.maplibre.android.MapLibre

@HiltAndroidApp(Application::class)
class ImisApplication : Hilt_ImisApplication(), SingletonImageLoader.Factory {

    /**
     * Hilt fills this during super.onCreate(). Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var notificationChannelManager: NotificationChannelManager

    /**
     * Forces the Persian locale at the configuration level, regardless of the device language.
     */
    override fun attachBaseContext(base: Context) {
        val persian = Locale.forLanguageTag("fa")
        Locale.setDefault(persian)
        val config = Configuration(base.resources.configuration).apply {
            setLocale(persian)
            setLocales(LocaleList(persian))
        }
        // Later resource lookups through the application context resolve against this Persian
        // configuration. setLocale also sets the right-to-left layout direction.
        super.attachBaseContext(base.createConfigurationContext(config))
    }

    /**
     * Initializes [org.maplibre.android.MapLibre] with the Neshan API key, if one is set.
     */
    private fun initializeNeshanMapSdk() {
        val key = "YOUR_NESHAN_API_KEY"
        // When the key is empty or whitespace, the method returns and MapLibre is never
        // initialized.
        if (key.isBlank()) return
        // getInstance creates the MapLibre singleton that setApiKey then writes into, so it must
        // run first.
        MapLibre.getInstance(this)
        MapLibre.setApiKey(key)
    }

    /**
     * Coil calls this once, on first use of the singleton, and reuses the returned loader
     * afterwards.
     */
    override fun newImageLoader(context: PlatformContext): ImageLoader =
        ImageLoader.Builder(context)
            .components {
                // Animated images: platform decoder on API 28+, GIF decoder below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(AnimatedImageDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .memoryCache {
                MemoryCache.Builder()
                    .maxSizePercent(context, 0.25)
                    .build()
            }
            .diskCache {
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache").toOkioPath())
                    .maxSizeBytes(250L * 1024 * 1024)
                    .build()
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .crossfade(false)
            .build()

    // Pins any new configuration to the Persian locale.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val persian = Locale.forLanguageTag("fa")
        Locale.setDefault(persian)
        // apply changes newConfig in place instead of copying it.
        val config = newConfig.apply {
            setLocale(persian)
            setLocales(LocaleList(persian))
        }
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before any activity starts, so map views find MapLibre already set up.
        initializeNeshanMapSdk()
        notificationChannelManager.createChannels()
    }
}
