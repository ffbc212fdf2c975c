/*
 * Hosts the app's Compose UI, forcing Persian for the activity context and managing the splash
 * screen and edge-to-edge drawing. On launch, it passes ImisApp the map key, a ready callback, a
 * callback that stores the NavController, and the launching intent. Intents that arrive while the
 * activity is alive are sent through the stored NavController as deep links and notification
 * targets.
 */
package co.brivedex.imis

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.NavController
import co.brivedex.imis.navigation.navigateFromDeepLinkUri
import co.brivedex.imis.navigation.navigateFromNotificationIntent
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

private const val SPLASH_EXIT_FADE_MILLIS = 250L

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Set from composition through the callback. Until then it is null, and new intents are not
     * navigated.
     */
    private var navController: NavController? = null

    @Inject
    @Named("neshanApiKey")
    lateinit var neshanApiKey: String

    /** Forces the Persian locale for this activity. */
    override fun attachBaseContext(newBase: Context) {
        val persian = Locale.forLanguageTag("fa")
        Locale.setDefault(persian)
        val config = Configuration(newBase.resources.configuration).apply {
            setLocale(persian)
            setLocales(LocaleList(persian))
        }
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    // Lets the content draw behind the system bars.
    private fun applyEdgeToEdge() {
        enableEdgeToEdge()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the splash screen only on a fresh launch, until the app reports it is ready.
        var keepSplash = savedInstanceState == null
        val splashScreen = installSplashScreen()
        // The condition is checked repeatedly and reads the captured local keepSplash. On
        // recreation the flag starts false, so the splash leaves at once.
        splashScreen.setKeepOnScreenCondition { keepSplash }
        // Fades the splash view to transparent over SPLASH_EXIT_FADE_MILLIS, then removes it and
        // applies edge-to-edge again.
        splashScreen.setOnExitAnimationListener { splashProvider ->
            splashProvider.view.animate()
                .alpha(0f)
                .setDuration(SPLASH_EXIT_FADE_MILLIS)
                .withEndAction {
                    splashProvider.remove()
                    applyEdgeToEdge()
                }
                .start()
        }
        // installSplashScreen must be called before super.onCreate, which is why the splash setup
        // comes first.
        super.onCreate(savedInstanceState)
        applyEdgeToEdge()
        setContent {
            ImisApp(
                neshanApiKey,
                {
                    applyEdgeToEdge()
                    // Clearing the flag makes the keep condition return false, which starts the
                    // exit animation.
                    keepSplash = false
                },
                { navController = it },
                intent,
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes later getIntent() calls return this intent instead of the launching one.
        setIntent(intent)
        // Reading the property into a local lets the null check smart-cast.
        val navController = navController
        if (navController != null) {
            // Three routes are tried in order: the NavController's own deep-link matching, then
            // the intent's data URI, then the notification extras.
            navController.handleDeepLink(intent)
            intent.data?.let { navigateFromDeepLinkUri(navController, it) }
            navigateFromNotificationIntent(navController, intent)
        }
    }
}
