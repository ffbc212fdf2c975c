/*
 * Wires the app's networking in the singleton component. Both HTTP clients start from
 * baseClientBuilder's timeouts. The main client adds the bearer-token interceptor and
 * TokenRefreshAuthenticator, while RefreshTokenApi gets a bare client; both go through the same
 * retrofit helper with the shared Json. NetworkBindingsModule supplies DefaultTokenRefresher
 * wherever a TokenRefresher is asked for, including the authenticator.
 */
package co.brivedex.imis.core.network.di

import android.content.Context
import co.brivedex.imis.R
import co.brivedex.imis.core.datastore.session.SessionCoordinator
import co.brivedex.imis.core.datastore.session.SessionLocalDataSource
import co.brivedex.imis.core.network.config.NetworkConfig
import co.brivedex.imis.core.network.refresh.DefaultTokenRefresher
import co.brivedex.imis.core.network.refresh.RefreshTokenApi
import co.brivedex.imis.core.network.refresh.TokenRefreshAuthenticator
import co.brivedex.imis.core.network.refresh.TokenRefresher
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The shared Json, OkHttp client and Retrofit. Feature modules only create their Api interfaces
 * from the Retrofit given here.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Seconds allowed to open a connection.
     */
    private const val CONNECT_TIMEOUT_SECONDS = 15L
    /**
     * Seconds allowed for reads and for writes, each set separately on every client.
     */
    private const val READ_WRITE_TIMEOUT_SECONDS = 30L

    @OptIn(ExperimentalSerializationApi::class)
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Extra fields in server JSON are skipped instead of failing decoding.
        ignoreUnknownKeys = true
        // Null properties are left out when encoding, and an absent nullable field decodes as
        // null.
        explicitNulls = false
        // A null for a non-nullable property that has a default, or an unknown enum value, takes
        // the default instead of failing.
        coerceInputValues = true
    }

    /**
     * The resource strings are read once; as a singleton, the config keeps them for the life of
     * the process.
     */
    @Provides
    @Singleton
    fun provideNetworkConfig(@ApplicationContext context: Context): NetworkConfig = NetworkConfig(
        baseUrl = context.getString(R.string.api_base_url),
        webUrl = context.getString(R.string.web_base_url),
        neshanBaseUrl = context.getString(R.string.neshan_base_url),
    )

    @Provides
    @Singleton
    fun provideTokenRefreshAuthenticator(
        sessionLocalDataSource: SessionLocalDataSource,
        tokenRefresher: TokenRefresher,
        sessionCoordinator: SessionCoordinator,
    ): TokenRefreshAuthenticator = TokenRefreshAuthenticator(
        sessionLocalDataSource = sessionLocalDataSource,
        tokenRefresher = tokenRefresher,
        sessionCoordinator = sessionCoordinator,
    )

    /**
     * Adds the stored access token to every request that has no Authorization header yet; a 401
     * goes to the authenticator, which refreshes the token once.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        sessionLocalDataSource: SessionLocalDataSource,
        tokenRefreshAuthenticator: TokenRefreshAuthenticator,
    ): OkHttpClient = baseClientBuilder()
        .addInterceptor { chain ->
            val request = chain.request()
            // Interceptors cannot suspend, so runBlocking waits on the calling OkHttp thread for
            // the stored token on every request.
            val accessToken = runBlocking { sessionLocalDataSource.currentAccessToken() }
            // A missing or blank token sends the request without authentication, and an
            // Authorization header the caller already set is kept as is.
            if (accessToken.isNullOrBlank() || request.header("Authorization") != null) {
                chain.proceed(request)
            } else {
                chain.proceed(
                    request.newBuilder()
                        .header("Authorization", "Bearer $accessToken")
                        .build(),
                )
            }
        }
        .authenticator(tokenRefreshAuthenticator)
        .build()

    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        networkConfig: NetworkConfig,
        json: Json,
    ): Retrofit = retrofit(okHttpClient, networkConfig, json)

    /**
     * Built over its own plain client, without the token interceptor and authenticator, so a
     * refresh never triggers another refresh.
     */
    @Provides
    @Singleton
    fun provideRefreshTokenApi(
        networkConfig: NetworkConfig,
        json: Json,
    ): RefreshTokenApi = retrofit(baseClientBuilder().build(), networkConfig, json)
        .create(RefreshTokenApi::class.java)

    /**
     * Returns a new builder on each call, so the two clients share timeouts but not interceptors
     * or the authenticator.
     */
    private fun baseClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)

    private fun retrofit(okHttpClient: OkHttpClient, networkConfig: NetworkConfig, json: Json): Retrofit =
        Retrofit.Builder()
            .baseUrl(networkConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
}

@Module
@InstallIn(SingletonComponent::class)
abstract class NetworkBindingsModule {

    /**
     * Binds methods must sit in an abstract module, so this binding lives apart from the object
     * above.
     */
    @Binds
    @Singleton
    abstract fun bindTokenRefresher(impl: DefaultTokenRefresher): TokenRefresher
}
