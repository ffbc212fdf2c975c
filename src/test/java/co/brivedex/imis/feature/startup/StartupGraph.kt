package co.brivedex.imis.feature.startup

import android.content.Context
import android.os.Looper
import co.brivedex.imis.core.config.data.AppConfigRepository
import co.brivedex.imis.core.config.di.ConfigModule
import co.brivedex.imis.core.config.domain.GetCachedAppConfigUseCase
import co.brivedex.imis.core.config.domain.RefreshAppConfigUseCase
import co.brivedex.imis.core.config.domain.ResolveStartupDestinationUseCase
import co.brivedex.imis.core.datastore.di.DataStoreModule
import co.brivedex.imis.core.datastore.session.DefaultSessionCoordinator
import co.brivedex.imis.core.datastore.session.PreferencesSessionLocalDataSource
import co.brivedex.imis.core.datastore.update.PreferencesOptionalUpdatePreference
import co.brivedex.imis.core.network.call.SafeApiCaller
import co.brivedex.imis.core.network.di.NetworkModule
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.network.refresh.DefaultTokenRefresher
import co.brivedex.imis.core.notifications.PushTokenRegistrar
import co.brivedex.imis.feature.startup.presentation.StartupViewModel
import co.brivedex.imis.feature.startup.update.ApkUpdateInstaller
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The start-up graph joined through the app's own Hilt modules, as the Hilt component joins it. */
class StartupGraph(private val context: Context) {
    private val dataStore = DataStoreModule.providePreferencesDataStore(context)
    private val json = NetworkModule.provideJson()
    private val networkConfig = NetworkModule.provideNetworkConfig(context)
    val session = PreferencesSessionLocalDataSource(dataStore)
    val updatePreference = PreferencesOptionalUpdatePreference(dataStore)
    private val okHttp = NetworkModule.provideOkHttpClient(
        session,
        NetworkModule.provideTokenRefreshAuthenticator(
            session,
            DefaultTokenRefresher(NetworkModule.provideRefreshTokenApi(networkConfig, json)),
            DefaultSessionCoordinator(session),
        ),
    )
    private val retrofit = NetworkModule.provideRetrofit(okHttp, networkConfig, json)
    private val safeApiCaller = SafeApiCaller(NetworkErrorMapper(), json)
    private val repository = AppConfigRepository(ConfigModule.provideConfigApi(retrofit), safeApiCaller, dataStore, json)
    val installer = ApkUpdateInstaller(okHttp)

    fun viewModel() = StartupViewModel(
        context,
        GetCachedAppConfigUseCase(repository),
        RefreshAppConfigUseCase(repository),
        ResolveStartupDestinationUseCase(context),
        session,
        updatePreference,
        installer,
        PushTokenRegistrar(
            ConfigModule.providePushTokenApi(retrofit),
            safeApiCaller,
            session,
            DataStoreModule.providePushTokenLocalDataSource(dataStore),
        ),
    )
}

/** Runs the main looper (and its clock) until [condition] holds, for at most ten seconds. */
fun awaitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
