/*
 * Runs the app's startup sequence and exposes its result to the screen. On creation it applies any
 * cached config, which may start an in-app splash. It then refreshes the config and turns the
 * outcome into a destination: maintenance, an update prompt, Home or AuthRequired. Lasting UI data
 * goes through the state flow, while one-shot events (navigation, releasing the system splash,
 * messages, opening links or settings) go through the buffered side-effect channel. The splash
 * timing fields are shared by the load and completion steps. The update actions only act while the
 * current state destination is an AppUpdate.
 */
package co.brivedex.imis.feature.startup.presentation

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.brivedex.imis.core.common.result.AppError
import co.brivedex.imis.core.common.result.AppResult
import co.brivedex.imis.core.common.result.NetworkErrorType
import co.brivedex.imis.core.config.domain.AppConfig
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase
import co.brivedex.imis.core.config.domain.ResolveStartupDestinationUseCase
import co.brivedex.imis.core.config.domain.SplashContent
import co.brivedex.imis.core.config.domain.StartupDestination
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.datastore.update.OptionalUpdatePreference
import co.brivedex.imis.core.notifications.PushTokenRegistrar
import co.brivedex.imis.feature.startup.update.ApkUpdateInstaller
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import java.io.File

@HiltViewModel
class StartupViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val getCachedAppConfig: GetCachedAppConfigUseCase,
    private val refreshAppConfig: RefreshAppConfigUseCase,
    private val resolveStartupDestination: ResolveStartupDestinationUseCase,
    private val sessionLocalDataSource: SessionLocalDataSource,
    private val optionalUpdatePreference: OptionalUpdatePreference,
    private val apkUpdateInstaller: ApkUpdateInstaller,
    private val pushTokenRegistrar: PushTokenRegistrar,
) : ViewModel() {

    private val _state = MutableStateFlow(StartupState())
    val state: StateFlow<StartupState> = _state.asStateFlow()

    /**
     * The buffered channel lets sends proceed without waiting for a collector, and receiveAsFlow
     * hands each event to one collector once rather than replaying it like the state flow.
     */
    private val _sideEffects = Channel<StartupSideEffect>(Channel.BUFFERED)
    val sideEffects = _sideEffects.receiveAsFlow()

    /**
     * Measured with elapsedRealtime so the minimum splash wait is unaffected by wall-clock
     * changes.
     */
    private var splashShownAtMillis: Long = 0L
    /**
     * True once an in-app splash has started in the current load; awaitMinimumSplashTime only
     * waits while this is set.
     */
    private var inAppSplashVisible = false
    /**
     * Kept so a new download or a cancel action can stop the running one.
     */
    private var downloadJob: Job? = null
    private var downloadedApk: File? = null

    /**
     * The startup sequence starts as soon as the view model is created, with no action needed from
     * the screen.
     */
    init {
        loadStartupConfig()
    }

    fun onAction(action: StartupAction) {
        when (action) {
            StartupAction.Retry -> loadStartupConfig()
            StartupAction.ExitApp -> viewModelScope.launch {
                _sideEffects.send(StartupSideEffect.ExitApp)
            }
            StartupAction.DownloadApk -> startApkDownload()
            StartupAction.CancelDownload -> cancelDownload()
            StartupAction.DismissOptionalUpdate -> dismissOptionalUpdate(persistSkip = false)
            StartupAction.DontShowOptionalUpdateAgain -> dismissOptionalUpdate(persistSkip = true)
            is StartupAction.OpenMarketLink -> openUrl(action.url)
            StartupAction.OpenFallbackUpdateUrl -> openFallbackUrl()
        }
    }

    /**
     * Every call, at init or on Retry, runs the whole sequence again in a new coroutine: reset,
     * apply the cached config, refresh, then complete or fail.
     */
    private fun loadStartupConfig() {
        viewModelScope.launch {
            inAppSplashVisible = false
            splashShownAtMillis = SystemClock.elapsedRealtime()
            pushTokenRegistrar.syncInBackground()
            // The reset keeps any config already in state and clears destination, error and
            // download fields, so a retry starts from a loading screen.
            _state.update {
                it.copy(
                    loading = true,
                    destination = null,
                    errorMessage = null,
                    fromFailure = false,
                    downloading = false,
                    downloadProgress = 0,
                    downloadError = null,
                )
            }

            // The cached config is applied before the network call so its splash can appear while
            // the refresh is still running.
            val cached = getCachedAppConfig()
            if (cached != null) {
                _state.update { it.copy(config = cached) }
                val splash = cached.splash
                if (splash != null && splash.showsInAppSplash()) {
                    inAppSplashVisible = true
                    splashShownAtMillis = SystemClock.elapsedRealtime()
                    prefetchSplashMedia(cached)
                    // Releasing the system splash here lets the in-app splash take over during the
                    // refresh, and its start time begins the minimum-visibility window.
                    _sideEffects.send(StartupSideEffect.ReleaseSystemSplash)
                }
            }

            when (val result = refreshAppConfig()) {
                is AppResult.Success -> {
                    prefetchSplashMedia(result.data)
                    completeStartup(result.data, fromFailure = false)
                }
                is AppResult.Failure -> {
                    handleStartupFailure(result.error, cached)
                }
            }
        }
    }

    /**
     * Order of precedence: a maintenance network error wins, then the cached config as a fallback,
     * and only with neither does the screen show an error message with loading off.
     */
    private suspend fun handleStartupFailure(error: AppError, cached: AppConfig?) {
        val maintenance = toMaintenanceDestination(error)
        if (maintenance != null) {
            _state.update {
                it.copy(
                    loading = false,
                    destination = maintenance,
                    errorMessage = null,
                    fromFailure = false,
                )
            }
            return
        }

        if (cached != null) {
            pushTokenRegistrar.syncInBackground()
            // Passing fromFailure as true sets allowOptionalUpdate to false, so an optional update
            // prompt is not shown when running from stale cached config.
            completeStartup(cached, fromFailure = true)
            return
        }

        _state.update {
            it.copy(
                loading = false,
                destination = null,
                errorMessage = error.displayMessage(),
                fromFailure = false,
            )
        }
    }

    /**
     * Resolves the destination from the config, whether a non-blank access token exists and the
     * stored skip-optional-update flag, then either defers navigation behind the splash, navigates
     * at once or shows the destination on this screen.
     */
    private suspend fun completeStartup(config: AppConfig, fromFailure: Boolean) {
        val token = sessionLocalDataSource.currentAccessToken()
        val hasToken = !token.isNullOrBlank()
        val skipOptional = optionalUpdatePreference.shouldSkipOptionalUpdate()
        val destination = resolveStartupDestination(
            config = config,
            hasToken = hasToken,
            skipOptionalUpdate = skipOptional,
            allowOptionalUpdate = !fromFailure,
        )

        // A mandatory update clears the persisted skip flag, so later optional updates are
        // prompted again.
        if (destination is StartupDestination.AppUpdate && destination.mandatory) {
            optionalUpdatePreference.setSkipOptionalUpdate(false)
        }

        val useInAppSplash = config.splash?.showsInAppSplash() == true
        // Home and AuthRequired are reached by navigation events, while every other destination,
        // such as an update prompt or maintenance, is shown by this screen.
        val needsReadySplash = destination == StartupDestination.Home ||
            destination == StartupDestination.AuthRequired
        val deferDestination = useInAppSplash && needsReadySplash

        // For navigation targets the state destination stays null and loading stays true, so the
        // screen does not show the target before the navigation event arrives.
        _state.update {
            it.copy(
                loading = true,
                config = config,
                destination = if (needsReadySplash) null else destination,
                errorMessage = null,
                fromFailure = fromFailure,
            )
        }

        when {
            // If only the refreshed config enables the splash, its timer starts here. The yield
            // lets the release event be handled before the wait; for example, a splash shown at
            // 10,000 ms and checked at 11,200 ms waits a further 800 ms.
            deferDestination -> {
                if (!inAppSplashVisible) {
                    inAppSplashVisible = true
                    splashShownAtMillis = SystemClock.elapsedRealtime()
                }
                _sideEffects.send(StartupSideEffect.ReleaseSystemSplash)
                yield()
                awaitMinimumSplashTime()
                _state.update {
                    it.copy(loading = true, destination = destination)
                }
                emitNavigation(destination)
            }
            // With no in-app splash, navigation is sent at once.
            needsReadySplash -> {
                _state.update { it.copy(loading = false, destination = destination) }
                emitNavigation(destination)
            }
            else -> {
                _state.update { it.copy(loading = false, destination = destination) }
                _sideEffects.send(StartupSideEffect.ReleaseSystemSplash)
            }
        }
    }

    /**
     * Does nothing when no in-app splash is visible; otherwise it delays until
     * MIN_SPLASH_VISIBLE_MILLIS have passed since the splash start, and not at all if that time
     * has already passed.
     */
    private suspend fun awaitMinimumSplashTime() {
        if (!inAppSplashVisible) return
        val targetMillis = splashShownAtMillis + MIN_SPLASH_VISIBLE_MILLIS
        val remaining = targetMillis - SystemClock.elapsedRealtime()
        if (remaining > 0) {
            delay(remaining)
        }
    }

    /**
     * Only Home and AuthRequired send a navigation event; other destinations are left to the
     * state.
     */
    private suspend fun emitNavigation(destination: StartupDestination) {
        when (destination) {
            StartupDestination.Home -> _sideEffects.send(StartupSideEffect.NavigateHome)
            StartupDestination.AuthRequired ->
                _sideEffects.send(StartupSideEffect.NavigateAuthRequired)
            else -> Unit
        }
    }

    /**
     * Does nothing unless the current destination is an AppUpdate with a non-blank direct APK URL.
     */
    private fun startApkDownload() {
        val destination = _state.value.destination as? StartupDestination.AppUpdate ?: return
        val apkUrl = destination.directApkUrl?.takeIf { it.isNotBlank() } ?: return

        // Without install permission the user is sent to the unknown-sources settings with an
        // explanatory message, and no download starts.
        if (!apkUpdateInstaller.canRequestInstall(appContext)) {
            viewModelScope.launch {
                _sideEffects.send(StartupSideEffect.OpenUnknownSourcesSettings)
                _sideEffects.send(
                    StartupSideEffect.ShowMessage(
                        "برای نصب به\u200cروزرسانی، اجازه نصب از منابع ناشناس را فعال کنید",
                    ),
                )
            }
            return
        }

        // Any earlier download is cancelled first, so at most one download job runs.
        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            _state.update {
                it.copy(downloading = true, downloadProgress = 0, downloadError = null)
            }

            // Each progress value reported by the installer is written to state as it arrives.
            val result = apkUpdateInstaller.download(appContext, apkUrl) { progress ->
                _state.update { it.copy(downloadProgress = progress) }
            }

            result
                .onSuccess { file ->
                    downloadedApk = file
                    // Progress is forced to 100 on success before the installer is asked to
                    // install the downloaded file.
                    _state.update { it.copy(downloading = false, downloadProgress = 100) }
                    apkUpdateInstaller.install(appContext, file)
                }
                .onFailure { error ->
                    val message = error.message ?: "دانلود ناموفق بود"
                    _state.update {
                        it.copy(downloading = false, downloadError = message)
                    }
                    _sideEffects.send(StartupSideEffect.ShowMessage(message))
                }
        }
    }

    /**
     * Resets progress and error along with the flag, so the screen returns to its pre-download
     * update prompt.
     */
    private fun cancelDownload() {
        downloadJob?.cancel()
        downloadJob = null
        _state.update {
            it.copy(downloading = false, downloadProgress = 0, downloadError = null)
        }
    }

    /**
     * Only an optional update that has a continueTo destination can be dismissed. When persistSkip
     * is set, the skip flag is stored before moving on, so later startups pass it to destination
     * resolution.
     */
    private fun dismissOptionalUpdate(persistSkip: Boolean) {
        val destination = _state.value.destination as? StartupDestination.AppUpdate
        if (destination == null || destination.mandatory) return
        val next = destination.continueTo ?: return

        viewModelScope.launch {
            if (persistSkip) {
                optionalUpdatePreference.setSkipOptionalUpdate(true)
            }
            _state.update { it.copy(destination = next) }
            when (next) {
                StartupDestination.Home -> _sideEffects.send(StartupSideEffect.NavigateHome)
                StartupDestination.AuthRequired ->
                    _sideEffects.send(StartupSideEffect.NavigateAuthRequired)
                else -> Unit
            }
        }
    }

    /**
     * A null or blank URL produces a message instead of an open-link event.
     */
    private fun openUrl(url: String?) {
        viewModelScope.launch {
            if (url.isNullOrBlank()) {
                _sideEffects.send(
                    StartupSideEffect.ShowMessage("لینک به روزرسانی در دسترس نیست"),
                )
                return@launch
            }
            _sideEffects.send(StartupSideEffect.OpenUpdateUrl(url))
        }
    }

    /**
     * Prefers the update URL and then the first market link; if both are missing, openUrl shows
     * the unavailable-link message.
     */
    private fun openFallbackUrl() {
        val destination = _state.value.destination as? StartupDestination.AppUpdate ?: return
        val fallback = destination.updateUrl
            ?: destination.marketLinks.firstOrNull()?.marketLink
        openUrl(fallback)
    }

    /**
     * Only Gif and Cover splash content have a URL to prefetch; any other content returns early.
     * The request is enqueued on the shared image loader without waiting, to warm its cache before
     * the splash is drawn.
     */
    private fun prefetchSplashMedia(config: AppConfig) {
        val url = when (val content = config.splash?.resolveContent()) {
            is SplashContent.Gif -> content.url
            is SplashContent.Cover -> content.url
            else -> return
        }
        val request = ImageRequest.Builder(appContext)
            .data(url)
            .build()
        SingletonImageLoader.get(appContext).enqueue(request)
    }

    /**
     * Only a network error of type Maintenance maps to the maintenance destination, carrying the
     * error's message.
     */
    private fun toMaintenanceDestination(error: AppError): StartupDestination.Maintenance? {
        if (error !is AppError.Network) return null
        if (error.type != NetworkErrorType.Maintenance) return null
        return StartupDestination.Maintenance(message = error.message)
    }

    /**
     * Falls back to a fixed connection-failure text when the error has no message.
     */
    private fun AppError.displayMessage(): String =
        message ?: "اتصال به سرور برقرار نشد"

    private companion object {
        /**
         * Two seconds, measured from when the in-app splash started.
         */
        const val MIN_SPLASH_VISIBLE_MILLIS = 2_000L
    }
}
