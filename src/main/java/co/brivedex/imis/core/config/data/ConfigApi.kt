/*
 * Retrofit declaration of the config endpoint, which answers with the config wrapped in an
 * ApiEnvelope.
 */
package co.brivedex.imis.core.config.data

import co.brivedex.imis.core.config.domain.AppConfig
import co.brivedex.imis.core.network.model.ApiEnvelope
import retrofit2.Response
import retrofit2.http.GET

interface ConfigApi {
    @GET("config")
    suspend fun getConfig(): Response<ApiEnvelope<AppConfig>>
}
