// Server stand-in for the app's backend, for tests and the launcher; not part of the app.
// In-memory state seeded from the test resource /seed.json (stubs/data); every answer is computed
// from that state and the request. Endpoints under /api/ are the app's; under /stub/ are test controls.
package co.brivedex.imis.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** One HTTP request as a handler sees it. Header names are lower case. */
class Request(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val queryAll: Map<String, List<String>>,
    val body: String,
    val headers: Map<String, String>,
    /** The body as sent (a multipart form's files too). */
    val raw: ByteArray = body.toByteArray(),
) {
    /** First value of each query parameter. */
    val query: Map<String, String> get() = queryAll.mapValues { it.value.first() }
    val json: JsonObject? by lazy { runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull() }
    /** Fields of an application/x-www-form-urlencoded body. */
    val form: Map<String, String> by lazy { parseQuery(body).mapValues { it.value.first() } }
    val bearer: String? get() = headers["authorization"]?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }
        ?.substring(7)?.trim()?.takeIf { it.isNotEmpty() }

    /** A string field of the JSON body, or else of the form body. */
    fun field(name: String): String? = json?.get(name)?.let { (it as? JsonPrimitive)?.contentOrNull } ?: form[name]
}

class Reply(val status: Int, val body: ByteArray, val contentType: String)

/** The app's envelope: `{"results": .., "user_message": .., "developer_message": null}`. */
fun envelope(status: Int, results: JsonElement?, message: String?): Reply {
    val json = JsonObject(
        mapOf("results" to (results ?: JsonNull), "user_message" to JsonPrimitive(message), "developer_message" to JsonNull),
    )
    return Reply(status, json.toString().toByteArray(), "application/json; charset=utf-8")
}

/** A JSON object of [pairs]: JSON elements as they are, null as JSON null, anything else as a primitive. */
internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) ->
    k to when (v) {
        null -> JsonNull
        is JsonElement -> v
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
})

internal fun JsonObject.str(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull
internal fun JsonObject.int(name: String): Int? = (this[name] as? JsonPrimitive)?.intOrNull
internal fun JsonObject.long(name: String): Long? = (this[name] as? JsonPrimitive)?.longOrNull
internal fun JsonObject.double(name: String): Double? = (this[name] as? JsonPrimitive)?.doubleOrNull
internal fun JsonObject.ints(name: String): List<Int> =
    (this[name] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull }
internal fun JsonObject.strings(name: String): List<String> =
    (this[name] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

fun ok(results: JsonElement?, message: String? = null): Reply = envelope(200, results, message)
fun fail(code: Int, message: String): Reply = envelope(code, null, message)
fun bytes(data: ByteArray, contentType: String, status: Int = 200): Reply = Reply(status, data, contentType)

internal fun parseQuery(raw: String?): Map<String, List<String>> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.map { pair ->
        val parts = pair.split('=', limit = 2)
        decode(parts[0]) to decode(parts.getOrElse(1) { "" })
    }.groupBy({ it.first }, { it.second })

private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

class StubServer(private val port: Int = DEFAULT_PORT) {
    internal class User(
        val id: Int, val mobile: String, var firstName: String?, var lastName: String?,
        var nationalId: String?, var email: String?, var registered: Boolean,
    )
    /** Unit prices of a product or variety, in Toman; the box the same way (0 when it has no box price). */
    private class Price(
        val price: Long, val discountPercent: Int, val discount: Long, val sale: Long, val tax: Long,
        val box: Long, val boxWithTax: Long,
    ) {
        val withTax: Long get() = sale + tax
    }
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Request) -> Reply)

    private val routes = mutableListOf<Route>()
    private val lock = Any()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    internal val seed: JsonObject = StubServer::class.java.getResourceAsStream("/seed.json")
        ?.use { Json.parseToJsonElement(it.readBytes().decodeToString()).jsonObject }
        ?: error("resource /seed.json not found on the class path (stubs/data)")

    // State; guarded by lock (every handler runs under it).
    private lateinit var config: JsonObject
    private var maintenanceMessage: String? = null
    private val pushTokens = mutableMapOf<String, String>() // mobile -> push token
    private val users = mutableMapOf<String, User>() // mobile -> user
    private val pendingCodes = mutableMapOf<String, Pair<String, Long>>() // mobile -> code, expiry millis
    private val accessTokens = mutableMapOf<String, Pair<Int, Long>>() // token -> user id, expiry millis
    private val refreshTokens = mutableMapOf<String, Int>() // token -> user id
    private val random = SecureRandom()
    private var products = listOf<JsonObject>() // seed "products"; varieties under "varieties"
    private val bookmarks = mutableMapOf<Int, MutableSet<Int>>() // user id -> bookmarked product ids
    private val favoriteMarkets = mutableMapOf<Int, MutableSet<Int>>() // user id -> favourite market ids
    private val marketOpen = mutableMapOf<Int, Boolean>() // market id -> open now (seed "is_open" until set)
    private val comments = mutableListOf<JsonObject>() // seed "comments" and those sent, newest last
    private val faqs = mutableListOf<JsonObject>() // seed "faqs" and questions sent, newest last
    private val preorders = mutableMapOf<Int, MutableList<Int>>() // user id -> preordered product ids
    private val orderRoutes = OrderRoutes() // users' orders
    private val readNotifications = mutableMapOf<Int, MutableSet<Int>>() // user id -> read notification ids
    private val chatMessages = mutableMapOf<Int, MutableList<JsonObject>>() // user id -> chat messages sent, oldest first
    private val chatFiles = mutableMapOf<Int, FormPart>() // chat message id -> its attachment
    private val contactMessages = mutableListOf<JsonObject>() // contact-form messages received
    private val wallet = WalletRoutes(seed)
    private val profile = ProfileRoutes(this) // the profile's endpoints and state
    private val addressRoutes = AddressRoutes(seed)
    /** Blog, gifts and surveys, with the survey answers received. */
    internal val content = ContentRoutes(seed)
    internal val home = HomeState() // used club codes and the credit they gave (HomeRoutes.kt)
    private val paymentRoutes = PaymentRoutes(seed, orderRoutes)

    init {
        reset()
        addressRoutes.register(::route) { handler -> authed { req, user -> handler(req, user.id) } }
        // The app's endpoints.
        // A signed-in user's config counts that user's unread notifications.
        route("GET", "/api/config") { req ->
            ok(userOf(req)?.let { JsonObject(config + ("unread_notifications_count" to JsonPrimitive(unreadCount(it))) + home.configOf(config, it)) } ?: config)
        }
        route("POST", "/api/notifications", authed { _, user ->
            val read = readNotifications[user.id].orEmpty()
            ok(obj("notifications" to JsonArray(notificationsOf(user).map { n ->
                JsonObject(n - "user_ids" - "read_by" + ("is_read" to JsonPrimitive(n.int("id") in read)))
            })))
        })
        route("POST", "/api/notifications/read", authed { req, user ->
            val mine = notificationsOf(user).mapNotNull { it.int("id") }
            // A missing or null `ids` marks all of the user's notifications; ids not theirs are ignored.
            val ids = if (req.json?.get("ids") is JsonArray) req.json!!.ints("ids").filter { it in mine } else mine
            readNotifications.getOrPut(user.id) { mutableSetOf() } += ids
            ok(null, "اعلان‌ها خوانده شد")
        })
        route("POST", "/api/push/register", authed { req, user ->
            val token = req.field("token")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "توکن نامعتبر است")
            pushTokens[user.mobile] = token
            ok(JsonPrimitive(true))
        })
        route("POST", "/api/auth/send-otp") { req ->
            val mobile = req.field("mobile")?.takeIf { MOBILE.matches(it) } ?: return@route fail(400, "شماره موبایل نامعتبر است")
            val code = "%05d".format(random.nextInt(100_000))
            val expiresAt = System.currentTimeMillis() + 2 * 60_000
            pendingCodes[mobile] = code to expiresAt
            ok(JsonObject(mapOf(
                "otp" to JsonPrimitive(code), "otp_length" to JsonPrimitive(5),
                "expires_at" to JsonPrimitive(expiresAt.toString()), "resend_after_seconds" to JsonPrimitive(60),
                "new_user" to JsonPrimitive(users[mobile]?.registered != true),
            )), "کد تایید ارسال شد")
        }
        route("POST", "/api/auth/verify-otp") { req ->
            val mobile = req.field("mobile").orEmpty()
            val pending = pendingCodes[mobile]
            if (pending == null || pending.first != req.field("otp") || pending.second < System.currentTimeMillis()) {
                return@route fail(400, "کد تایید نادرست است")
            }
            pendingCodes -= mobile
            ok(tokenPair(userFor(mobile)))
        }
        route("POST", "/api/auth/register", authed { req, user ->
            val firstName = req.field("first_name")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "نام الزامی است")
            user.firstName = firstName
            user.lastName = req.field("last_name")
            user.nationalId = req.field("national_id")
            user.email = req.field("email")
            user.registered = true
            ok(tokenPair(user))
        })
        route("POST", "/api/auth/refresh") { req ->
            val userId = req.field("refresh_token")?.let { refreshTokens.remove(it) }
                ?: return@route fail(401, "لطفا دوباره وارد حساب کاربری شوید")
            ok(tokenPair(users.values.first { it.id == userId }))
        }
        route("POST", "/api/auth/logout", authed { req, _ -> accessTokens -= req.bearer!!; ok(JsonPrimitive(true)) })
        route("GET", "/api/auth/countries") { ok(places("countries", null, null)) }
        route("GET", "/api/auth/provinces") { req -> ok(places("provinces", "country_id", req.query["country_id"])) }
        route("GET", "/api/auth/cities") { req -> ok(places("cities", "province_id", req.query["province_id"])) }
        route("POST", "/api/shop/cart/details") { req -> cartDetails(req) }
        route("POST", "/api/shop/products/search") { req -> searchProducts(req) }
        route("POST", "/api/shop/products/details") { req ->
            val product = product(req.json?.int("product_id")) ?: return@route fail(404, "کالا یافت نشد")
            val p = priceOf(product, null)
            val stock = stockOf(product, null)
            ok(obj("product" to JsonObject(obj(
                "id" to product.int("id"), "name" to product.str("name"), "cover" to product.str("cover"),
                "price" to p.price, "full_price" to fullPrice(p), "existing_number" to stock, "is_available" to (stock > 0),
                "count_unit" to obj("title" to product.str("unit")), "market" to product["market"],
                "variety_attributes" to varietyGroups(product), "price_override" to product["price_override"],
            ) + productPage(product, userOf(req)))))
        }
        route("POST", "/api/shop/products/{productId}/bookmark", authed { req, user ->
            val id = product(req.pathParams["productId"]?.toIntOrNull())?.int("id") ?: return@authed fail(404, "کالا یافت نشد")
            val marks = bookmarks.getOrPut(user.id) { mutableSetOf() }
            // The state the user saw, when posted, decides; else the stored one is flipped.
            val seen = (req.json?.get("is_bookmarked") as? JsonPrimitive)?.booleanOrNull ?: (id in marks)
            val now = !seen
            if (now) marks += id else marks -= id
            ok(obj("is_bookmarked" to now), if (now) "به علاقه‌مندی‌ها اضافه شد" else "از علاقه‌مندی‌ها حذف شد")
        })
        // The user's bookmarked products, filtered, sorted and paged as the product search is.
        route("POST", "/api/shop/products/bookmarks", authed { req, user -> searchProducts(req, bookmarks[user.id].orEmpty()) })
        route("POST", "/api/shop/brands") { req ->
            val body = req.json ?: JsonObject(emptyMap())
            val search = norm(body.str("search").orEmpty())
            val page = body.int("page") ?: 1
            val (brands, last) = pageOf(
                seedList("brands").filter { norm(it.str("title").orEmpty()).contains(search) }, page, body.int("per_page") ?: 20,
            )
            ok(obj(
                "brands" to JsonArray(brands.map { b ->
                    obj(
                        "id" to b.int("id"), "title" to b.str("title"), "logo" to b.str("logo"), "cover" to b.str("cover"),
                        "products_count" to products.count { it.int("brand_id") == b.int("id") },
                        "description" to b.str("description"),
                    )
                }),
                "pagination" to obj("current_page" to page, "last_page" to last),
            ))
        }
        route("POST", "/api/shop/product-groups/search") { req -> productGroups(req) }
        route("POST", "/api/markets/search") { req ->
            val body = req.json ?: JsonObject(emptyMap())
            val query = norm(body.str("query").orEmpty())
            val groups = body.ints("group_ids")
            val (lat, lng) = body.double("lat") to body.double("lng")
            val favorites = userOf(req)?.let { favoriteMarkets[it.id] }.orEmpty()
            var markets = seedList("markets").filter { m ->
                norm("${m.str("title")} ${m.str("address")}").contains(query) &&
                    (groups.isEmpty() || products.any { it.marketId == m.int("id") && inGroups(it, groups) })
            }
            if (lat != null && lng != null) markets = markets.sortedBy { m ->
                val mLat = m.double("lat")
                val mLng = m.double("lng")
                if (mLat == null || mLng == null) Double.MAX_VALUE
                else Math.hypot(mLat - lat, (mLng - lng) * Math.cos(Math.toRadians(lat))) // nearest first
            }
            val (page, last) = pageOf(markets, body.int("page") ?: 1, body.int("per_page") ?: 20)
            ok(obj("markets" to JsonArray(page.map { m ->
                obj(
                    "id" to m.int("id"), "title" to m.str("title"), "image" to m.str("image"), "logo" to m.str("logo"),
                    "address" to m.str("address"), "rating" to m["rating"], "is_open" to isOpen(m),
                    "is_favorite" to (m.int("id") in favorites), "lat" to m["lat"], "lng" to m["lng"],
                )
            }), "last_page" to last))
        }
        route("GET", "/api/markets/favorites", authed { _, user ->
            val favorites = favoriteMarkets[user.id].orEmpty()
            ok(obj("markets" to JsonArray(seedList("markets").filter { it.int("id") in favorites }.map { m ->
                obj(
                    "id" to m.int("id"), "title" to m.str("title"), "image" to m.str("image"), "logo" to m.str("logo"),
                    "address" to m.str("address"), "rating" to m["rating"], "is_open" to isOpen(m), "is_favorite" to true,
                )
            })))
        })
        // Market groups are the product categories, as a tree.
        route("GET", "/api/markets/groups") { ok(obj("groups" to marketGroups(0))) }
        route("GET", "/api/markets/{marketId}") { req ->
            val m = market(req) ?: return@route fail(404, "فروشگاه یافت نشد")
            val details = seedList("market_details").firstOrNull { it.int("id") == m.int("id") }
            val categories = products.filter { it.marketId == m.int("id") }.mapNotNull { category(it.int("category_id")) }.distinct()
            ok(obj(
                "market" to obj(
                    "id" to m.int("id"), "title" to m.str("title"), "image" to m.str("image"), "logo" to m.str("logo"),
                    "address" to m.str("address"), "rating" to m["rating"], "is_open" to isOpen(m), "lat" to m["lat"], "lng" to m["lng"],
                    "is_favorite" to (userOf(req)?.let { m.int("id") in favoriteMarkets[it.id].orEmpty() } == true),
                ),
                "phone" to details?.str("phone"), "work_hours" to details?.str("work_hours"), "description" to details?.str("description"),
                "categories" to JsonArray(categories.map { obj("id" to it.int("id"), "title" to it.str("title")) }),
            ))
        }
        route("POST", "/api/markets/{marketId}/comments") { req ->
            val id = market(req)?.int("id") ?: return@route fail(404, "فروشگاه یافت نشد")
            val body = req.json ?: JsonObject(emptyMap())
            val (page, _) = pageOf(comments.filter { it.int("market_id") == id }.reversed(), body.int("page") ?: 1, body.int("per_page") ?: 10)
            ok(obj("comments" to JsonArray(page)))
        }
        route("POST", "/api/markets/{marketId}/comments/send", authed { req, user ->
            val id = market(req)?.int("id") ?: return@authed fail(404, "فروشگاه یافت نشد")
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            val score = body.int("score")?.takeIf { it in 1..5 } ?: return@authed fail(400, "امتیاز باید از ۱ تا ۵ باشد")
            val text = body.str("comment")?.trim()?.takeIf { it.isNotEmpty() } ?: return@authed fail(400, "متن دیدگاه خالی است")
            val anonymous = (body["anonymous"] as? JsonPrimitive)?.booleanOrNull == true
            comments += obj(
                "id" to (comments.maxOfOrNull { it.int("id") ?: 0 } ?: 0) + 1, "market_id" to id, "score" to score,
                "title" to body.str("title").orEmpty().trim(), "comment" to text,
                "user_name" to if (anonymous) "" else listOfNotNull(user.firstName, user.lastName).joinToString(" "),
                "created_at" to java.time.LocalDate.now().toString(),
            )
            ok(JsonPrimitive(true), "دیدگاه شما ثبت شد")
        })
        route("POST", "/api/markets/{marketId}/favorite", authed { req, user ->
            val id = req.pathParams["marketId"]?.toIntOrNull()?.takeIf { id -> seedList("markets").any { it.int("id") == id } }
                ?: return@authed fail(404, "فروشگاه یافت نشد")
            val favorites = favoriteMarkets.getOrPut(user.id) { mutableSetOf() }
            // The state the user saw; none asks for a flip of the stored one.
            val seen = (req.json?.get("is_favorite") as? JsonPrimitive)?.booleanOrNull ?: (id in favorites)
            if (seen) favorites -= id else favorites += id
            ok(obj("is_favorite" to !seen), if (seen) "از علاقه‌مندی‌ها حذف شد" else "به علاقه‌مندی‌ها اضافه شد")
        })
        route("POST", "/api/shop/products/comments") { req ->
            val body = req.json ?: return@route fail(400, "درخواست نامعتبر است")
            val id = product(body.int("product_id"))?.int("id") ?: return@route fail(404, "کالا یافت نشد")
            val (page, _) = pageOf(comments.filter { it.int("product_id") == id }.reversed(), body.int("page") ?: 1, body.int("per_page") ?: 10)
            ok(obj("comments" to JsonArray(page)))
        }
        route("POST", "/api/shop/products/comments/send", authed { req, user ->
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            val id = product(body.int("product_id"))?.int("id") ?: return@authed fail(404, "کالا یافت نشد")
            val score = body.int("score")?.takeIf { it in 1..5 } ?: return@authed fail(400, "امتیاز باید از ۱ تا ۵ باشد")
            val text = body.str("comment")?.trim()?.takeIf { it.isNotEmpty() } ?: return@authed fail(400, "متن دیدگاه خالی است")
            val anonymous = (body["anonymous"] as? JsonPrimitive)?.booleanOrNull == true
            comments += obj(
                "id" to (comments.maxOfOrNull { it.int("id") ?: 0 } ?: 0) + 1, "product_id" to id, "score" to score,
                "title" to body.str("title").orEmpty().trim(), "comment" to text,
                "user_name" to if (anonymous) "" else listOfNotNull(user.firstName, user.lastName).joinToString(" "),
                "created_at" to java.time.LocalDate.now().toString(),
            )
            ok(JsonPrimitive(true), "دیدگاه شما ثبت شد")
        })
        route("POST", "/api/shop/products/faqs") { req ->
            val body = req.json ?: return@route fail(400, "درخواست نامعتبر است")
            val id = product(body.int("product_id"))?.int("id") ?: return@route fail(404, "کالا یافت نشد")
            val (page, _) = pageOf(faqs.filter { it.int("product_id") == id }.reversed(), body.int("page") ?: 1, body.int("per_page") ?: 10)
            ok(obj("faqs" to JsonArray(page)))
        }
        route("POST", "/api/shop/products/faqs/send", authed { req, _ ->
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            val id = product(body.int("product_id"))?.int("id") ?: return@authed fail(404, "کالا یافت نشد")
            val question = body.str("question")?.trim()?.takeIf { it.isNotEmpty() } ?: return@authed fail(400, "متن پرسش خالی است")
            faqs += obj("id" to (faqs.maxOfOrNull { it.int("id") ?: 0 } ?: 0) + 1, "product_id" to id, "question" to question, "answer" to "")
            ok(JsonPrimitive(true), "پرسش شما ثبت شد")
        })
        route("POST", "/api/shop/preorders", authed { req, user ->
            val body = req.json ?: JsonObject(emptyMap())
            val pageNo = body.int("page") ?: 1
            val (page, last) = pageOf(preorders[user.id].orEmpty().mapNotNull(::product), pageNo, body.int("per_page") ?: 20)
            ok(obj(
                "preorder_products" to JsonArray(page.map { obj("product_id" to it.int("id"), "product" to listItem(it, user)) }),
                "paginate_for_products" to obj("current_page" to pageNo, "last_page" to last),
            ))
        })
        route("POST", "/api/shop/preorders/save", authed { req, user ->
            val product = product(req.json?.int("product_id")) ?: return@authed fail(404, "کالا یافت نشد")
            if ((product["price_override"] as? JsonObject)?.str("type") != "preorder") return@authed fail(400, "این کالا پیش‌سفارش ندارد")
            val list = preorders.getOrPut(user.id) { mutableListOf() }
            if (product.int("id") !in list) list += product.int("id")!!
            ok(JsonPrimitive(true), "به لیست پیش‌سفارش اضافه شد")
        })
        route("POST", "/api/shop/preorders/delete", authed { req, user ->
            val id = product(req.json?.int("product_id"))?.int("id") ?: return@authed fail(404, "کالا یافت نشد")
            preorders[user.id]?.remove(id)
            ok(null, "از لیست پیش‌سفارش حذف شد")
        })
        route("POST", "/api/shop/orders", authed { req, user -> orderRoutes.list(user.id, req) })
        route("GET", "/api/shop/orders/{orderId}", authed { req, user -> orderRoutes.detail(user.id, req.pathParams["orderId"]?.toIntOrNull()) })
        // Support: FAQs, pages and contact info from the seed; the user's chat; the contact form.
        route("GET", "/api/support/faqs") { ok(support["faqs"]) }
        route("GET", "/api/support/about") { ok(support["about"]) }
        route("GET", "/api/support/rules") { ok(support["rules"]) }
        route("GET", "/api/support/contact-info") { ok(support["contact_info"]) }
        route("GET", "/api/support/chat", authed { _, user ->
            val chat = support["chat"]?.jsonObject ?: JsonObject(emptyMap())
            // Support's greeting opens every conversation; the user's own messages follow it.
            val greeting = obj("id" to 1, "message" to chat.str("greeting"), "sender" to "support")
            ok(obj(
                "messages" to JsonArray(listOf(greeting) + chatMessages[user.id].orEmpty()),
                "conversation" to obj("title" to chat.str("title"), "avatar" to chat.str("avatar")),
            ))
        })
        route("POST", "/api/support/chat/send", authed { req, user ->
            val parts = req.multipart()
            val text = parts["message"]?.text?.trim().orEmpty()
            val file = parts["message_file"]?.takeIf { it.bytes.isNotEmpty() }
            if (text.isEmpty() && file == null) return@authed fail(400, "پیام خالی است")
            val id = (chatMessages.values.flatten().maxOfOrNull { it.int("id") ?: 0 } ?: 0).coerceAtLeast(1) + 1
            file?.let { chatFiles[id] = it }
            val fileUrl = file?.let {
                "http://${req.headers["host"]}/files/chat/$id/" + URLEncoder.encode(it.fileName ?: "file", Charsets.UTF_8).replace("+", "%20")
            }
            chatMessages.getOrPut(user.id) { mutableListOf() } +=
                obj("id" to id, "message" to text, "file_name" to fileUrl, "file_type" to file?.contentType, "sender" to "me")
            ok(null, "پیام ارسال شد")
        })
        route("GET", "/files/chat/{id}/{name}") { req ->
            val file = chatFiles[req.pathParams["id"]?.toIntOrNull()] ?: return@route fail(404, "فایل یافت نشد")
            bytes(file.bytes, file.contentType ?: "application/octet-stream")
        }
        route("POST", "/api/support/contact-us") { req ->
            val parts = req.multipart()
            fun field(name: String) = parts[name]?.text?.trim().orEmpty()
            val file = parts["attach_file"]?.takeIf { it.bytes.isNotEmpty() }
            val image = file?.bytes?.let { b -> b.startsWith(0xFF, 0xD8, 0xFF) || b.startsWith(0x89, 0x50, 0x4E, 0x47) }
            when {
                !Regex("09\\d{9}").matches(field("phone")) -> return@route fail(400, "شماره موبایل نامعتبر است")
                field("message").isEmpty() || field("message").length > 100 -> return@route fail(400, "متن پیام باید تا ۱۰۰ نویسه باشد")
                field("subject") !in config.strings("contact_us_subjects") -> return@route fail(400, "موضوع نامعتبر است")
                file != null && (image != true || file.bytes.size > 1 shl 20) ->
                    return@route fail(400, "پیوست باید تصویر jpeg یا png تا ۱ مگابایت باشد")
            }
            contactMessages += obj(
                "name" to field("name"), "last_name" to field("last_name"), "email" to field("email"), "phone" to field("phone"),
                "subject" to field("subject"), "message" to field("message"), "file_name" to file?.fileName,
                "file_size" to file?.bytes?.size, "user_id" to userOf(req)?.id,
            )
            ok(null, "پیام شما دریافت شد")
        }
        content.register(::route)
        homeRoutes()
        route("GET", "/files/imis-update.apk") { resource("/imis-update.apk", "application/vnd.android.package-archive") }
        route("GET", "/files/splash.png") { resource("/splash.png", "image/png") }
        // Stand-in-only controls for tests.
        route("POST", "/stub/maintenance") { req ->
            maintenanceMessage = req.field("message") ?: "سرور در حال به‌روزرسانی است"
            ok(JsonPrimitive(true))
        }
        route("DELETE", "/stub/maintenance") { maintenanceMessage = null; ok(JsonPrimitive(true)) }
        route("POST", "/stub/config") { req ->
            val patch = req.json ?: return@route fail(400, "body must be a JSON object")
            config = JsonObject(config + patch)
            ok(config)
        }
        route("POST", "/stub/reset") { reset(); ok(JsonPrimitive(true)) }
        wallet.install(::route) { handler -> authed { req, user -> handler(req, user.id) } }
        paymentRoutes.register(::route, { handler -> authed { req, user -> handler(req, user.id) } }, { items, method ->
            cartDetails(Request("POST", "/api/shop/cart/details", emptyMap(), emptyMap(), obj("items" to items, "delivery_method" to method).toString(), emptyMap()))
        }, wallet::debit)
        route("POST", "/stub/markets/{marketId}/open") { req ->
            val id = req.pathParams["marketId"]!!.toInt()
            marketOpen[id] = (req.json?.get("is_open") as? JsonPrimitive)?.booleanOrNull ?: return@route fail(400, "body needs is_open")
            ok(JsonPrimitive(true))
        }
        route("POST", "/stub/expire-token") { req ->
            val token = req.field("token") ?: return@route fail(400, "body needs a token")
            accessTokens[token]?.let { accessTokens[token] = it.first to 0L }
            ok(JsonPrimitive(true))
        }
    }

    /** Puts all state back to the seed. */
    fun reset() = synchronized(lock) {
        config = seed["config"]?.jsonObject ?: JsonObject(emptyMap())
        maintenanceMessage = null
        pushTokens.clear()
        pendingCodes.clear()
        accessTokens.clear()
        refreshTokens.clear()
        users.clear()
        bookmarks.clear()
        favoriteMarkets.clear()
        marketOpen.clear()
        comments.clear()
        comments += seedList("comments")
        comments += seedList("market_comments")
        faqs.clear()
        faqs += seedList("faqs")
        preorders.clear()
        orderRoutes.reset(seed)
        readNotifications.clear()
        chatMessages.clear()
        chatFiles.clear()
        contactMessages.clear()
        wallet.reset()
        profile.reset()
        addressRoutes.reset()
        content.surveyAnswers.clear()
        home.reset()
        paymentRoutes.reset()
        seedList("notifications").forEach { n ->
            n.ints("read_by").forEach { readNotifications.getOrPut(it) { mutableSetOf() } += n.int("id")!! }
        }
        products = seed["products"]?.jsonArray.orEmpty().map { it.jsonObject }
        seed["users"]?.jsonArray?.map { it.jsonObject }?.forEach { u ->
            users[u.str("mobile")!!] = User(
                u.str("id")!!.toInt(), u.str("mobile")!!, u.str("first_name"), u.str("last_name"), u.str("national_id"),
                u.str("email"), (u["registered"] as? JsonPrimitive)?.booleanOrNull ?: true,
            )
            val id = u.str("id")!!.toInt()
            u.ints("bookmarks").takeIf { it.isNotEmpty() }?.let { bookmarks[id] = it.toMutableSet() }
            u.ints("favorite_markets").takeIf { it.isNotEmpty() }?.let { favoriteMarkets[id] = it.toMutableSet() }
            u.ints("preorders").takeIf { it.isNotEmpty() }?.let { preorders[id] = it.toMutableList() }
        }
    }

    /** The contact-form messages received, oldest first; for tests. */
    fun contactMessages(): List<JsonObject> = synchronized(lock) { contactMessages.toList() }

    /** The push token registered by the user with [mobile], for tests. */
    fun pushTokenOf(mobile: String): String? = synchronized(lock) { pushTokens[mobile] }

    /** A fresh (access, refresh) token pair for [mobile], registering that user if needed; for tests. */
    fun issueTokens(mobile: String): Pair<String, String> = synchronized(lock) {
        val pair = tokenPair(userFor(mobile).also { it.registered = true })
        pair.str("access_token")!! to pair.str("refresh_token")!!
    }

    fun start(): StubServer {
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = pool
        http.createContext("/") { exchange ->
            try { respond(exchange, handle(exchange)) } finally { exchange.close() }
        }
        http.start()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Adds an endpoint; `{name}` segments of [path] become [Request.pathParams]. */
    internal fun route(method: String, path: String, handler: (Request) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val regex = Regex(path.split('/').joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) })
        routes += Route(method, regex, names, handler)
    }

    /** The signed-in user of a request: its bearer is an issued, unexpired access token. Else null. */
    internal fun userOf(req: Request): User? = accessTokens[req.bearer]
        ?.takeIf { it.second > System.currentTimeMillis() }?.let { (id, _) -> users.values.first { it.id == id } }

    internal fun authed(handler: (Request, User) -> Reply): (Request) -> Reply = { req ->
        userOf(req)?.let { handler(req, it) } ?: fail(401, "لطفا دوباره وارد حساب کاربری شوید")
    }

    /** The user with [mobile], made (not registered) if there is none. */
    private fun userFor(mobile: String): User = users.getOrPut(mobile) {
        User((users.values.maxOfOrNull { it.id } ?: 0) + 1, mobile, null, null, null, null, registered = false)
    }

    /** Issues a new access token (1 hour) and refresh token for [user]: `{access_token, refresh_token}`. */
    private fun tokenPair(user: User): JsonObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user.id to System.currentTimeMillis() + 60 * 60_000
        refreshTokens[refresh] = user.id
        return JsonObject(mapOf("access_token" to JsonPrimitive(access), "refresh_token" to JsonPrimitive(refresh)))
    }

    /** `{id, title}` of the seed list [key], only those whose [parentKey] is [parent] when a parent key is given. */
    internal fun places(key: String, parentKey: String?, parent: String?): JsonArray = JsonArray(
        seed[key]?.jsonArray.orEmpty().map { it.jsonObject }
            .filter { parentKey == null || (it[parentKey] as? JsonPrimitive)?.content == parent }
            .map { JsonObject(mapOf("id" to it["id"]!!, "title" to it["title"]!!)) },
    )

    /** The product with [id], or null. */
    private fun product(id: Int?): JsonObject? = products.firstOrNull { it.int("id") == id }

    /** The variety of [product] a posted `{id, value}` names (by attribute id, and by value when given), or null. */
    private fun variety(product: JsonObject, selected: JsonObject): JsonObject? =
        product["varieties"]?.jsonArray.orEmpty().map { it.jsonObject }.firstOrNull {
            it.int("attribute_id") == selected.int("id") && selected.str("value").let { v -> v == null || v == it.str("value") }
        }

    /** The stock of [product], or of its [variety] when given. */
    private fun stockOf(product: JsonObject, variety: JsonObject?): Int =
        (variety ?: product).int("existing_number") ?: 0

    /** The unit prices of [product], or of its [variety] (its own list price) when given; rounded down. */
    private fun priceOf(product: JsonObject, variety: JsonObject?): Price {
        val percent = product.int("discount_percent") ?: 0
        val taxPercent = product.int("tax_percent") ?: 0
        fun sale(list: Long) = list - list * percent / 100
        fun withTax(list: Long) = sale(list) + sale(list) * taxPercent / 100
        val price = variety?.long("price") ?: product.long("price") ?: 0
        val box = product.long("box_price") ?: 0
        return Price(
            price, percent, price * percent / 100, sale(price), sale(price) * taxPercent / 100,
            box, if (box > 0) withTax(box) else 0,
        )
    }

    /**
     * Validates and prices a posted cart: `{items: [{product_id, count, variety_attributes?}], delivery_method?, ..}`.
     * The first unknown product or stock problem is refused with 400; a stock problem carries `stock_adjustment`.
     */
    private fun cartDetails(req: Request): Reply {
        val body = req.json ?: return fail(400, "درخواست نامعتبر است")
        val posted = (body["items"] as? JsonArray).orEmpty().map { it.jsonObject }
        var totalPrice = 0L
        var totalDiscount = 0L
        var totalTax = 0L
        val items = posted.map { item ->
            val product = product(item.int("product_id")) ?: return fail(400, "کالای انتخاب‌شده یافت نشد")
            val selected = item["variety_attributes"] as? JsonObject
            val variety = selected?.let { variety(product, it) ?: return fail(400, "کالای انتخاب‌شده یافت نشد") }
            val id = product.int("id")
            val name = product.str("name")
            val count = item.int("count") ?: 0
            val stock = stockOf(product, variety)
            fun adjust(cause: String, message: String) = envelope(400, obj(
                "stock_adjustment" to obj("cause" to cause, "product_id" to id, "existing_number" to stock),
            ), message)
            if (stock <= 0) return adjust("out_of_stock", "«$name» ناموجود است")
            if (count > stock) return adjust("insufficient_stock", "از «$name» فقط $stock عدد موجود است")
            val p = priceOf(product, variety)
            totalPrice += p.price * count
            totalDiscount += p.discount * count
            totalTax += p.tax * count
            obj(
                "product_id" to id, "count" to count, "discount" to p.discountPercent.toFloat(),
                "variety_attributes" to selected,
                "market" to obj("title" to (product["market"] as? JsonObject)?.str("title")),
                "product" to obj(
                    "id" to id, "name" to name, "cover" to product.str("cover"), "existing_number" to stock,
                    "is_available" to (stock > 0), "count_unit" to obj("title" to product.str("unit")),
                    "full_price" to obj(
                        "discount_percent" to p.discountPercent.toFloat(), "discount_amount" to p.discount,
                        "discount" to p.discount, "sale_price_with_tax_and_discount" to p.withTax,
                        "sale_price" to p.sale, "price" to p.price, "box_price" to p.box,
                        "box_price_with_tax_and_discount" to p.boxWithTax,
                    ),
                ),
            )
        }
        // An empty cart costs nothing: no delivery and no invoice extra.
        val deliveryCost = body.int("delivery_method")?.takeIf { items.isNotEmpty() }?.let { method ->
            val methods = config.str("sending_methods_json")?.let { Json.parseToJsonElement(it).jsonArray }.orEmpty()
            methods.map { it.jsonObject }.firstOrNull { it.int("id") == method }?.long("price")
                ?: return fail(400, "روش ارسال انتخاب‌شده معتبر نیست")
        } ?: 0L
        val extra = (config["additional_invoice_cost"] as? JsonObject)?.takeIf { items.isNotEmpty() }
            ?.takeIf { (it["is_active"] as? JsonPrimitive)?.booleanOrNull == true }?.long("amount") ?: 0L
        return ok(obj("cart" to obj(
            "items" to JsonArray(items), "total_price" to totalPrice, "total_discount" to totalDiscount,
            "total_tax" to totalTax, "loading_cost" to 0, "delivery_cost" to deliveryCost,
            "payable" to totalPrice - totalDiscount + totalTax + deliveryCost + extra,
            "total_count" to posted.sumOf { it.int("count") ?: 0 },
        )))
    }

    /**
     * `shop/products/search`: text in name or description, the basic filters (a category matches its products and its
     * descendants' ones; price bounds apply to the final price), the sort and a page of list items. With [only], just
     * those products (a user's bookmarks).
     */
    private fun searchProducts(req: Request, only: Set<Int>? = null): Reply {
        val body = req.json ?: return fail(400, "درخواست نامعتبر است")
        val user = userOf(req)
        val filters = body["basic_filters"] as? JsonObject ?: JsonObject(emptyMap())
        fun values(name: String) = (filters[name] as? JsonObject)?.ints("values").orEmpty()
        val query = norm(body.str("query").orEmpty())
        val (categories, markets) = values("sub_category_ids") to values("market_ids")
        val (brands, tags) = values("brand_ids") to values("product_tag_ids")
        val range = ((filters["price_filter"] as? JsonObject)?.get("value") as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.longOrNull }?.takeIf { it.size == 2 }
        val inStockOnly = filters["inline_filters"] is JsonObject
        val attributes = ((filters["attribute_filter"] as? JsonObject)?.get("value") as? JsonArray).orEmpty()
            .mapNotNull { it as? JsonObject }.map { it.int("id") to it.strings("values") }.filter { it.second.isNotEmpty() }
        val found = products.filter { p ->
            (only == null || p.int("id") in only) &&
                (query.isEmpty() || norm("${p.str("name")} ${p.str("description")}").contains(query)) &&
                (categories.isEmpty() || inGroups(p, categories)) &&
                (markets.isEmpty() || p.marketId in markets) &&
                (brands.isEmpty() || p.int("brand_id") in brands) &&
                (tags.isEmpty() || p.ints("tag_ids").any { it in tags }) &&
                (range == null || priceOf(p, null).withTax in range[0]..range[1]) &&
                (!inStockOnly || stockOf(p, null) > 0) &&
                attributes.all { (id, wanted) -> attributeValues(p, id).any { it in wanted } }
        }
        val key: (JsonObject) -> Long = when (body.str("sort_by") ?: "priority") {
            "priority" -> { p -> products.indexOf(p).toLong() }
            "price" -> { p -> priceOf(p, null).withTax }
            "created_at" -> { p -> p.long("id") ?: 0 }
            "sold_count" -> { p -> p.long("sold_count") ?: 0 }
            else -> return fail(400, "ترتیب نامعتبر است")
        }
        val order = compareBy<JsonObject> { key(it) }
        val sorted = found.sortedWith(if (body.str("sort_order").equals("DESC", ignoreCase = true)) order.reversed() else order)
        val pageNo = body.int("page") ?: 1
        val (page, last) = pageOf(sorted, pageNo, body.int("limit") ?: 10)
        return ok(obj(
            "products" to JsonArray(page.map { listItem(it, user) }),
            "paginate_for_products" to obj("current_page" to pageNo, "last_page" to last),
        ))
    }

    /** Whether market [m] is open: as a test set it, else as seeded. */
    private fun isOpen(m: JsonObject): Boolean = marketOpen[m.int("id")] ?: ((m["is_open"] as? JsonPrimitive)?.booleanOrNull ?: true)

    /**
     * The product page's own fields of [product]: images, text, tags and features, the box, the market with its state,
     * the related products (same category first, then the same top category), counts and the user's bookmark.
     */
    private fun productPage(product: JsonObject, user: User?): Map<String, JsonElement> {
        val id = product.int("id")
        val market = seedList("markets").firstOrNull { it.int("id") == product.marketId }
        fun top(p: JsonObject) = generateSequence(p.int("category_id")) { category(it)?.int("parent_id") }.last()
        val related = products.filter { it.int("id") != id && top(it) == top(product) }
            .sortedBy { if (it.int("category_id") == product.int("category_id")) 0 else 1 }.take(6)
        val description = product.str("description").orEmpty()
        return obj(
            "images" to JsonArray((listOfNotNull(product.str("cover")) + product.strings("images")).map(::JsonPrimitive)),
            "brief_description" to (SENTENCE.find(description)?.value ?: description).trim(), "description" to "<p>$description</p>",
            "tags" to JsonArray(seedList("tags").filter { it.int("id") in product.ints("tag_ids") }.map { it["title"]!! }),
            "attributes" to JsonArray((product["attributes"] as? JsonArray).orEmpty().map { it.jsonObject }.map { a ->
                obj("title" to seedList("attributes").firstOrNull { it.int("id") == a.int("id") }?.str("name"), "value" to a.strings("values").joinToString("، "))
            }),
            "brand_title" to seedList("brands").firstOrNull { it.int("id") == product.int("brand_id") }?.str("title"),
            "box_price" to priceOf(product, null).box, "count_in_box" to product["count_in_box"], "box_unit" to product.str("box_unit"),
            "has_list_extra_details" to (product["count_in_box"] != null),
            "market" to market?.let { m ->
                obj(
                    "id" to m.int("id"), "title" to m.str("title"), "logo" to m.str("logo"), "address" to m.str("address"),
                    "rating" to m["rating"], "products_count" to products.count { it.marketId == m.int("id") }, "is_open" to isOpen(m),
                )
            },
            "related_products" to JsonArray(related.map { listItem(it, user) }),
            "is_bookmarked" to (user != null && bookmarks[user.id].orEmpty().contains(id)),
            "enable_comments" to true, "comments_count" to comments.count { it.int("product_id") == id }, "enable_faqs" to true,
            "volumetric_discounts" to product["volumetric_discounts"],
        )
    }

    /** A product as the search lists it (ProductListItemDto). */
    internal fun listItem(product: JsonObject, user: User?): JsonObject {
        val p = priceOf(product, null)
        val description = product.str("description").orEmpty()
        return obj(
            "id" to product.int("id"), "name" to product.str("name"), "cover" to product.str("cover"),
            "brief_description" to (SENTENCE.find(description)?.value ?: description).trim(),
            "full_price" to fullPrice(p), "existing_number" to stockOf(product, null),
            "count_unit" to obj("title" to product.str("unit")), "box_price" to p.box,
            "count_in_box" to product["count_in_box"], "box_unit" to product.str("box_unit"), "market" to product["market"],
            "brand_title" to seedList("brands").firstOrNull { it.int("id") == product.int("brand_id") }?.str("title"),
            "price_override" to product["price_override"],
            "is_bookmarked" to (user != null && bookmarks[user.id].orEmpty().contains(product.int("id"))),
            "variety_attributes" to varietyGroups(product),
        )
    }

    /** The `full_price` block of [p]: base (list) price, sale price after discount, final price with tax. */
    private fun fullPrice(p: Price): JsonObject = obj(
        "sale_price" to p.sale, "base_price" to p.price, "price" to p.price,
        "sale_price_with_tax_and_discount" to p.withTax, "discount" to p.discount,
        "discount_percent" to p.discountPercent.toFloat(),
    )

    /** The varieties of [product] grouped by attribute, in seed order (`variety_attributes`); empty without varieties. */
    private fun varietyGroups(product: JsonObject): JsonArray = JsonArray(
        product["varieties"]?.jsonArray.orEmpty().map { it.jsonObject }.groupBy { it.int("attribute_id") }.map { (id, list) ->
            val details = list.map { v ->
                val p = priceOf(product, v)
                val stock = stockOf(product, v)
                obj(
                    "attribute_id" to id, "value" to v.str("value"), "existing_number" to stock, "full_price" to fullPrice(p),
                    "price" to p.price, "price_with_discount" to p.sale, "is_available" to (stock > 0),
                    "image" to v.str("image"),
                )
            }
            obj("attribute_id" to id, "attribute_name" to list.first().str("attribute_title"), "details" to JsonArray(details))
        },
    )

    /**
     * `shop/product-groups/search`: the group [parent_id] (0: the root) with its children [depth] levels down, every
     * descendant flat, product and market counts over the subtree, and with_attributes=1 the attributes used there.
     * [search] narrows both child lists by name; paginate=1 pages the direct children.
     */
    private fun productGroups(req: Request): Reply {
        val body = req.json ?: return fail(400, "درخواست نامعتبر است")
        val parentId = body.int("parent_id") ?: 0
        val parent = if (parentId == 0) obj("id" to 0, "title" to "دسته‌بندی‌ها")
        else category(parentId) ?: return fail(404, "دسته‌بندی یافت نشد")
        val search = norm(body.str("search").orEmpty())
        fun named(c: JsonObject) = norm(c.str("title").orEmpty()).contains(search)
        var children = childrenOf(parentId).filter(::named)
        if (body.int("paginate") == 1) children = pageOf(children, body.int("page") ?: 1, body.int("per_page") ?: 20).first
        val attributes = if (body.int("with_attributes") != 1) null else productsUnder(parentId).let { under ->
            JsonArray(seedList("attributes").mapNotNull { a ->
                val values = under.flatMap { attributeValues(it, a.int("id")) }.distinct()
                obj("id" to a.int("id"), "name" to a.str("name"), "values" to JsonArray(values.map(::JsonPrimitive)))
                    .takeIf { values.isNotEmpty() }
            })
        }
        return ok(obj("parent_group" to JsonObject(groupNode(parent, body.int("depth") ?: 1, children) + mapOf(
            "all_children" to JsonArray(descendantsOf(parentId).filter(::named).map { groupNode(it, 0) }),
            "attributes" to (attributes ?: JsonNull),
        ))))
    }

    /** A product group with [depth] levels of [children] below it (none listed past that) and its subtree counts. */
    private fun groupNode(group: JsonObject, depth: Int, children: List<JsonObject>? = null): JsonObject {
        val id = group.int("id")!!
        val under = productsUnder(id)
        val marketsCount = under.mapNotNull { it.marketId }.distinct().size
        return obj(
            "id" to id, "name" to group.str("title"), "title" to group.str("title"), "cover" to group.str("cover"),
            "parent_id" to if (id == 0) null else group.int("parent_id") ?: 0,
            "children" to if (depth > 0) JsonArray((children ?: childrenOf(id)).map { groupNode(it, depth - 1) }) else null,
            "direct_children_count" to childrenOf(id).size,
            "direct_products_count" to under.size, "products_count" to under.size,
            "direct_markets_count" to marketsCount, "markets_count" to marketsCount,
        )
    }

    /** The notifications sent to [user] (seed `user_ids`), newest first. */
    private fun notificationsOf(user: User): List<JsonObject> =
        seedList("notifications").filter { user.id in it.ints("user_ids") }.sortedByDescending { it.int("id") }
    private fun unreadCount(user: User): Int =
        notificationsOf(user).count { it.int("id") !in readNotifications[user.id].orEmpty() }
    private val support: JsonObject get() = seed["support"]?.jsonObject ?: JsonObject(emptyMap())
    private fun ByteArray.startsWith(vararg head: Int): Boolean = size >= head.size && head.indices.all { this[it] == head[it].toByte() }
    internal fun seedList(key: String): List<JsonObject> = seed[key]?.jsonArray.orEmpty().map { it.jsonObject }
    private fun category(id: Int?): JsonObject? = seedList("categories").firstOrNull { it.int("id") == id }
    private fun market(req: Request): JsonObject? =
        req.pathParams["marketId"]?.toIntOrNull()?.let { id -> seedList("markets").firstOrNull { it.int("id") == id } }
    private fun marketGroups(parent: Int): JsonArray = JsonArray(childrenOf(parent).map { c ->
        obj("id" to c.int("id"), "title" to c.str("title"), "children" to marketGroups(c.int("id")!!))
    })
    /** The direct children of category [id]; of the root when 0. */
    private fun childrenOf(id: Int): List<JsonObject> = seedList("categories").filter { (it.int("parent_id") ?: 0) == id }
    private fun descendantsOf(id: Int): List<JsonObject> = childrenOf(id).flatMap { listOf(it) + descendantsOf(it.int("id")!!) }
    internal fun productsUnder(id: Int): List<JsonObject> =
        if (id == 0) products else products.filter { inGroups(it, listOf(id)) }
    /** Whether [product]'s category, or one of its ancestors, is in [groups]. */
    private fun inGroups(product: JsonObject, groups: List<Int>): Boolean =
        generateSequence(product.int("category_id")) { category(it)?.int("parent_id") }.any { it in groups }
    /** The values [product] lists for attribute [id] (seed `attributes: [{id, values}]`). */
    private fun attributeValues(product: JsonObject, id: Int?): List<String> =
        (product["attributes"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.filter { it.int("id") == id }
            .flatMap { it.strings("values") }
    private val JsonObject.marketId: Int? get() = (this["market"] as? JsonObject)?.int("id")
    /** Text for matching: lower case, Arabic yeh and kaf as Persian, a zero-width non-joiner as a space, trimmed. */
    private fun norm(s: String): String = s.lowercase().replace('ي', 'ی').replace('ك', 'ک').replace('\u200c', ' ').trim()

    /** Page [page] (1-based) of [items], [size] a page, and the number of the last page (at least 1). */
    private fun <T> pageOf(items: List<T>, page: Int, size: Int): Pair<List<T>, Int> {
        val per = size.coerceAtLeast(1)
        val skip = ((page.coerceAtLeast(1) - 1).toLong() * per).coerceAtMost(items.size.toLong()).toInt()
        return items.drop(skip).take(per) to maxOf(1, (items.size + per - 1) / per)
    }

    private fun resource(name: String, contentType: String): Reply =
        StubServer::class.java.getResourceAsStream(name)?.use { bytes(it.readBytes(), contentType) }
            ?: fail(404, "فایل یافت نشد")

    private fun handle(exchange: HttpExchange): Reply = try {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.path.trimEnd('/').ifEmpty { "/" }
        synchronized(lock) {
            val maintenance = maintenanceMessage
            if (maintenance != null && path.startsWith("/api/")) return@synchronized fail(503, maintenance)
            val match = routes.firstNotNullOfOrNull { r ->
                r.regex.matchEntire(path)?.takeIf { r.method == method }?.let { r to it }
            } ?: return@synchronized fail(404, "یافت نشد")
            val (route, found) = match
            val raw = exchange.requestBody.readBytes()
            val request = Request(
                method = method,
                path = path,
                pathParams = route.names.zip(found.groupValues.drop(1)).toMap(),
                queryAll = parseQuery(exchange.requestURI.rawQuery),
                body = raw.decodeToString(),
                headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
                raw = raw,
            )
            route.handler(request)
        }
    } catch (e: Exception) {
        System.err.println("StubServer: ${exchange.requestMethod} ${exchange.requestURI} failed: $e")
        e.printStackTrace()
        fail(500, "خطای سرور")
    }

    private fun respond(exchange: HttpExchange, reply: Reply) {
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    companion object {
        const val DEFAULT_PORT = 17080
        private val MOBILE = Regex("989\\d{9}")
        /** A description's first sentence: up to a full stop, ! or ? that ends a word (not the point in ۱.۵). */
        private val SENTENCE = Regex("^.*?[.!?؟](?=\\s|$)", RegexOption.DOT_MATCHES_ALL)
    }
}
