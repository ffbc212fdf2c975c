/*
 * Serializable model of the server configuration, plus AppMode helpers and a splash resolver that
 * turn raw fields into decisions. Almost every field has a default, so missing keys decode to
 * null, false, zero or an empty list rather than failing. The same class is encoded to JSON for
 * the disk cache, so each SerialName is also a key in the cached copy.
 */
package co.brivedex.imis.core.config.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's app configuration, as the config endpoint sends it and as it is cached on disk.
 */
@Serializable
data class AppConfig(
    @SerialName("app_mode") val appMode: AppMode? = null,
    @SerialName("bottom_tabs") val bottomTabs: List<BottomTab>? = null,
    @SerialName("profile_items") val profileItems: List<ProfileItem>? = null,
    @SerialName("sort_options") val sortOptions: List<SortOption>? = null,
    @SerialName("additional_invoice_cost") val additionalInvoiceCost: AdditionalInvoiceCost? = null,
    @SerialName("total_credit") val totalCredit: Double? = null,
    @SerialName("available_gifts_count") val availableGiftsCount: Int? = null,
    @SerialName("order_count") val orderCount: Int? = null,
    @SerialName("unread_notifications_count") val unreadNotificationsCount: Int? = null,
    @SerialName("support_phone") val supportPhone: String? = null,
    @SerialName("payment_methods") val paymentMethods: PaymentMethods? = null,
    @SerialName("sending_methods_json") val sendingMethodsJson: String? = null,
    @SerialName("delivery_intervals_json") val deliveryIntervalsJson: String? = null,
    @SerialName("contact_us_subjects") val contactUsSubjects: List<String> = emptyList(),
    @SerialName("currency_unit") val currencyUnit: String? = null,
    val splash: Splash? = null,
    val update: AppUpdateInfo? = null,
)

/**
 * Each mode switches on at most one kind of behaviour in the helpers below. Wholesale enables
 * wholesale pricing, MultiMarket enables market titles and the catalog market tab, and Retail
 * enables none.
 */
@Serializable
enum class AppMode {
    @SerialName("retail") Retail,
    @SerialName("wholesale") Wholesale,
    @SerialName("multi_market") MultiMarket,
}

fun AppMode.usesWholesalePricing(): Boolean = this == AppMode.Wholesale

fun AppMode.showsProductMarketTitle(): Boolean = this == AppMode.MultiMarket

fun AppMode.supportsCatalogMarketTab(): Boolean = this == AppMode.MultiMarket

/**
 * route, type and title have no defaults, so a tab missing any of them fails to decode. enabled
 * defaults to true.
 */
@Serializable
data class BottomTab(
    val route: String,
    val type: String,
    val title: String,
    val enabled: Boolean = true,
)

/**
 * type is required, while title may be absent.
 */
@Serializable
data class ProfileItem(
    val type: String,
    val title: String? = null,
)

/** A product order the catalog offers; the default sorts by the server's priority. */
@Serializable
data class SortOption(
    val title: String = "",
    @SerialName("sort_by") val sortBy: String? = null,
    @SerialName("sort_order") val sortOrder: String? = null,
)

/**
 * With no keys at all, the cost decodes as inactive with amount 0.
 */
@Serializable
data class AdditionalInvoiceCost(
    @SerialName("is_active") val isActive: Boolean = false,
    val amount: Long = 0L,
    val title: String? = null,
)

/**
 * Each method stays off unless the server sends true for it.
 */
@Serializable
data class PaymentMethods(
    @SerialName("online_pay") val onlinePay: Boolean = false,
    @SerialName("local_pay") val localPay: Boolean = false,
    @SerialName("wallet_pay") val walletPay: Boolean = false,
    @SerialName("check_pay") val checkPay: Boolean = false,
)

/**
 * Both fields are optional, so an empty object decodes as a link with neither title nor URL.
 */
@Serializable
data class AppMarketLink(
    val title: String? = null,
    @SerialName("market_link") val marketLink: String? = null,
)

/** Versions are the app's version codes; below [minVersionCode] the update is mandatory. */
@Serializable
data class AppUpdateInfo(
    @SerialName("latest_version_code") val latestVersionCode: Long = 0L,
    @SerialName("min_version_code") val minVersionCode: Long = 0L,
    @SerialName("direct_apk_url") val directApkUrl: String? = null,
    @SerialName("update_url") val updateUrl: String? = null,
    @SerialName("market_links") val marketLinks: List<AppMarketLink> = emptyList(),
    val changelog: String? = null,
)

@Serializable
data class Splash(
    val enabled: Boolean = false,
    val type: String? = null,
    val url: String? = null,
) {
    // Example: enabled true with type "video" gives false, because resolveContent returns null.
    fun showsInAppSplash(): Boolean = enabled && resolveContent() != null

    fun resolveContent(): SplashContent? {
        // A null, empty or whitespace-only url yields null before type is looked at.
        val link = url?.takeIf { it.isNotBlank() } ?: return null
        // type is matched exactly, so "GIF" or "Cover" with capitals resolves to null.
        return when (type) {
            "gif" -> SplashContent.Gif(link)
            "cover" -> SplashContent.Cover(link)
            else -> null
        }
    }
}

/**
 * The two forms in which resolveContent can present a splash URL.
 */
sealed interface SplashContent {
    data class Gif(val url: String) : SplashContent
    data class Cover(val url: String) : SplashContent
}
