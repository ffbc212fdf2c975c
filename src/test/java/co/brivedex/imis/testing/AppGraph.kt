/*
 * Builds the app's dependency objects by hand from its DataStore, Network and Config module
 * providers. Tests then share one DataStore, session, token-refreshing OkHttp client and Retrofit
 * aimed at the configured server. Alongside sit helpers that poll a condition while pumping
 * Robolectric's main looper, read a request body, and make raw HTTP control calls to the
 * StubServer's port.
 */
package co.brivedex.imis.testing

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
import co.brivedex.imis.stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import okhttp3.Request
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The app's graph joined through its own Hilt modules, as the Hilt component joins it, for tests
 * that drive view models, use cases and repositories against the server stand-in.
 */
class AppGraph(val context: Context) {
    /**
     * The session, the update preference and the push token store all use this one preferences
     * DataStore, so each sees the others' writes.
     */
    val dataStore = DataStoreModule.providePreferencesDataStore(context)
    val json = NetworkModule.provideJson()
    private val networkConfig = NetworkModule.provideNetworkConfig(context)
    val session = PreferencesSessionLocalDataSource(dataStore)
    val sessionCoordinator = DefaultSessionCoordinator(session)
    val updatePreference = PreferencesOptionalUpdatePreference(dataStore)
    /**
     * Token refresh goes through a separate refresh API built from the network config. The
     * authenticator is handed the same session coordinator that the view models built from this
     * graph receive.
     */
    private val okHttp = NetworkModule.provideOkHttpClient(
        session,
        NetworkModule.provideTokenRefreshAuthenticator(
            session,
            DefaultTokenRefresher(NetworkModule.provideRefreshTokenApi(networkConfig, json)),
            sessionCoordinator,
        ),
    )
    val retrofit = NetworkModule.provideRetrofit(okHttp, networkConfig, json)
    val safeApiCaller = SafeApiCaller(NetworkErrorMapper(), json)
    val installer = ApkUpdateInstaller(okHttp)
    val pushTokenRegistrar = PushTokenRegistrar(
        ConfigModule.providePushTokenApi(retrofit),
        safeApiCaller,
        session,
        DataStoreModule.providePushTokenLocalDataSource(dataStore),
    )

    /**
     * The app's Retrofit, each request first handed to [hold]: it sleeps to answer that one late (a
     * reply landing after a later one) or throws an IOException to fail it (a dropped connection).
     */
    fun retrofitWith(hold: (Request) -> Unit): Retrofit = retrofit.newBuilder()
        .client(okHttp.newBuilder().addInterceptor { chain -> hold(chain.request()); chain.proceed(chain.request()) }.build())
        .build()

    fun startupViewModel(): StartupViewModel {
        // Each call makes a new repository and view model over the shared DataStore and network
        // objects.
        val repository = AppConfigRepository(ConfigModule.provideConfigApi(retrofit), safeApiCaller, dataStore, json)
        return StartupViewModel(
            context,
            GetCachedAppConfigUseCase(repository),
            RefreshAppConfigUseCase(repository),
            ResolveStartupDestinationUseCase(context),
            session,
            updatePreference,
            installer,
            pushTokenRegistrar,
        )
    }
}

/** Runs the main looper (and its clock) until [condition] holds, for at most ten seconds. */
fun awaitUntil(condition: () -> Boolean) {
    // The ten-second limit is wall-clock time, while each pass moves the paused looper's clock by
    // 100 ms, so delayed tasks run up to about ten times faster than real time.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The short sleep lets work on other threads, such as OkHttp calls, progress between
        // passes.
        Thread.sleep(10)
    }
}

/** The request's body as sent. */
fun Request.bodyText(): String = Buffer().also { body?.writeTo(it) }.readUtf8()

/** Runs the main looper for [millis], so that replies held that long land. */
fun idleFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    // Counted in wall-clock time, during which the looper's clock runs ahead by 100 ms per pass.
    awaitUntil { System.currentTimeMillis() >= end }
}

/** A stand-in-only control call, as a test sets the server up; answers the response body. */
fun control(method: String, path: String, body: String = ""): String {
    // Goes straight to the StubServer's default port on localhost, bypassing the app's OkHttp
    // client and its interceptors.
    val connection = URL("http://127.0.0.1:${StubServer.DEFAULT_PORT}$path").openConnection() as HttpURLConnection
    connection.requestMethod = method
    // Every method except DELETE sends the body, which is empty by default.
    if (method != "DELETE") {
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    // Any status other than 200 throws, naming the path and the code.
    check(connection.responseCode == 200) { "$path: ${connection.responseCode}" }
    return connection.inputStream.use { it.readBytes().decodeToString() }
}
