package co.brivedex.imis.core.network.config

/**
 * Server addresses, read from the string resources api_base_url, web_base_url and neshan_base_url
 * (see NetworkModule). baseUrl ends with a slash, as Retrofit requires.
 */
class NetworkConfig(
    val baseUrl: String,
    val webUrl: String,
    val neshanBaseUrl: String,
)

/**
 * Base for relative links inside HTML content shown in web views.
 */
fun NetworkConfig.webBaseUrl(): String = webUrl
