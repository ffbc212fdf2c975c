/*
 * Turns each destination's arguments into a route string. Ids go into the path, and every other
 * value goes through queryOf, which drops nulls, URL-encodes the rest with Uri.encode and joins
 * them behind a single "?". Booleans pass through flag first, so every query value is a string.
 * For example, productList(categoryId = 5, title = "a b") gives
 * "products?categoryId=5&title=a%20b&productsTab=1&marketsTab=1&initialTab=0&categoryEmpty=0".
 */
package co.brivedex.imis.core.navigation.route

import android.net.Uri

/**
 * Builds the concrete routes of the destinations the navigation graphs register. A null optional
 * value is left out, so the destination's default applies; flags travel as "1"/"0".
 */
object AppRoutes {
    fun productDetail(id: Int): String = "product/$id"

    fun productComments(id: Int): String = "product/$id/comments"

    fun productFeatures(id: Int): String = "product/$id/features"

    fun productQuestions(id: Int): String = "product/$id/questions"

    fun productSendComment(id: Int): String = "product/$id/send-comment"

    fun productSendQuestion(id: Int): String = "product/$id/send-question"

    fun marketDetail(id: Int): String = "market/$id"

    fun marketComments(id: Int): String = "market/$id/comments"

    fun marketSendComment(id: Int): String = "market/$id/send-comment"

    fun blogPost(id: Int): String = "blog/post/$id"

    /**
     * An empty categoryIds list becomes null and is left out. Otherwise the ids are joined with
     * commas before encoding, so blogList(null, listOf(3, 7)) gives "blog?categoryIds=3%2C7".
     */
    fun blogList(title: String?, categoryIds: List<Int> = emptyList()): String =
        "blog" + queryOf("title" to title, "categoryIds" to categoryIds.takeIf { it.isNotEmpty() }?.joinToString(","))

    fun categoryDetail(id: Int, title: String?): String = "categories/$id" + queryOf("title" to title)

    /**
     * The three flags and initialTab are never null, so this route always carries a query, even
     * when every optional id is left out.
     */
    fun productList(
        categoryId: Int? = null,
        brandId: Int? = null,
        tagId: Int? = null,
        query: String? = null,
        title: String? = null,
        productsTab: Boolean = true,
        marketsTab: Boolean = true,
        initialTab: Int = 0,
        categoryEmpty: Boolean = false,
    ): String = "products" + queryOf(
        "categoryId" to categoryId?.toString(),
        "brandId" to brandId?.toString(),
        "tagId" to tagId?.toString(),
        "query" to query,
        "title" to title,
        "productsTab" to flag(productsTab),
        "marketsTab" to flag(marketsTab),
        "initialTab" to initialTab.toString(),
        "categoryEmpty" to flag(categoryEmpty),
    )

    fun htmlContent(): String = "content/html"

    fun payment(addressId: Int, methodId: Int, deliveryTime: String?, note: String?): String = "payment" + queryOf(
        "addressId" to addressId.toString(),
        "methodId" to methodId.toString(),
        "deliveryTime" to deliveryTime,
        "note" to note,
    )

    /**
     * orderIds is never null, so an empty list still sends "orderIds=" with an empty value rather
     * than leaving the parameter out.
     */
    fun paymentResult(orderIds: List<Int>, status: String): String =
        "payment/result" + queryOf("orderIds" to orderIds.joinToString(","), "status" to status)

    fun walletResult(success: Boolean, message: String): String =
        "wallet/result" + queryOf("success" to flag(success), "message" to message)

    fun orderDetail(id: Int): String = "order/$id"

    fun orderTracking(id: Int): String = "order/$id/tracking"

    fun addressForm(addressId: Int? = null): String = "profile/addresses/form" + queryOf("addressId" to addressId?.toString())

    /**
     * Coordinates use Double.toString, so 35.7 travels as "35.7". Passing only one of them leaves
     * the other out.
     */
    fun mapPicker(lat: Double?, lng: Double?): String =
        "map/picker" + queryOf("lat" to lat?.toString(), "lng" to lng?.toString())

    fun surveyDetail(id: Int): String = "survey/$id"

    private fun flag(value: Boolean): String = if (value) "1" else "0"

    /** "?a=1&b=2" of the non-null values, each URL-encoded; "" when all are null. */
    private fun queryOf(vararg params: Pair<String, String?>): String =
        params.filter { it.second != null }
            .joinToString("&", prefix = "?") { (name, value) -> "$name=${Uri.encode(value)}" }
            .takeIf { it != "?" }
            .orEmpty()
}
