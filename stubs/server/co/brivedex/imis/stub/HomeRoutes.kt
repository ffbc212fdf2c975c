// Home page and club codes of the server stand-in (StubServer); not part of the app.
package co.brivedex.imis.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Club codes used so far and the credit each user got from them. */
internal class HomeState {
    val usedCodes = mutableSetOf<String>()
    val credit = mutableMapOf<Int, Double>() // user id -> credit from codes

    fun reset() {
        usedCodes.clear()
        credit.clear()
    }

    /** The config's total credit plus what [user] got from codes. */
    fun configOf(config: JsonObject, user: StubServer.User): Map<String, JsonElement> =
        mapOf("total_credit" to JsonPrimitive((config.double("total_credit") ?: 0.0) + (credit[user.id] ?: 0.0)))
}

/**
 * `home`: the seed's `home.sections` in order, each with its items computed from the data it names:
 * banners and quick items of the home block, top categories, products (under `category_id`, else
 * all; the best sellers first, at most `limit`), markets, brands, the blog's posts (of `category_id`
 * when given) and the club's gifts; the club section has none. `club/codes`: a valid unused code of
 * `home.club_codes` credits the signed-in user once; any other is refused with a message.
 */
internal fun StubServer.homeRoutes() {
    val block = seed["home"]?.jsonObject ?: JsonObject(emptyMap())
    fun blockList(key: String) = block[key]?.jsonArray.orEmpty().map { it.jsonObject }
    fun seedPart(key: String, sub: String) = seed[key]?.jsonObject?.get(sub)?.jsonArray.orEmpty().map { it.jsonObject }
    fun pick(list: List<JsonObject>, vararg keys: String) = JsonArray(list.map { o -> JsonObject(o.filterKeys { it in keys }) })

    route("GET", "/api/home") { req ->
        val user = userOf(req)
        val sections = blockList("sections").mapIndexed { index, section ->
            val category = section.int("category_id")
            val limit = section.int("limit") ?: 10
            val items: JsonElement? = when (section.str("type")) {
                "banners" -> JsonArray(blockList("banners"))
                "quick_items" -> JsonArray(blockList("quick_items"))
                "categories" -> JsonArray(seedList("categories").filter { it.int("parent_id") == null }
                    .map { obj("id" to it.int("id"), "title" to it.str("title"), "image" to it.str("image")) })
                "products" -> JsonArray(productsUnder(category ?: 0).sortedByDescending { it.long("sold_count") ?: 0 }
                    .take(limit).map { listItem(it, user) })
                "markets" -> pick(seedList("markets"), "id", "title", "image", "logo", "address", "rating")
                "brands" -> pick(seedList("brands").take(limit), "id", "title", "logo")
                "blog" -> pick(seedPart("blog", "posts").filter { category == null || category in it.ints("category_ids") }
                    .take(limit), "id", "title", "image", "summary")
                // The club's gifts, their ids ("g-1") as the number home reads and their points as the credit they need.
                "gifts" -> JsonArray(seedPart("gifts", "items").take(limit).map {
                    obj("id" to it.str("id")!!.filter(Char::isDigit).toInt(), "title" to it.str("title"), "image" to it.str("image"),
                        "required_credit" to it.int("points"))
                })
                else -> null
            }
            obj(
                "id" to (section.int("id") ?: index + 1), "type" to section.str("type"), "order" to index,
                "title" to section.str("title"), "category_id" to category, "items" to items,
            )
        }
        ok(obj("sections" to JsonArray(sections)))
    }
    route("POST", "/api/club/codes", authed { req, user ->
        val code = req.field("code").orEmpty().trim().uppercase()
        if (!Regex("[A-Z0-9]{10}").matches(code)) return@authed fail(400, "کد باید ۱۰ حرف یا رقم باشد")
        val credit = blockList("club_codes").firstOrNull { it.str("code").equals(code, ignoreCase = true) }?.double("credit")
            ?: return@authed fail(400, "این کد معتبر نیست")
        if (!home.usedCodes.add(code)) return@authed fail(400, "این کد قبلا استفاده شده است")
        home.credit[user.id] = (home.credit[user.id] ?: 0.0) + credit
        ok(obj("awarded_credit" to credit), "کد باشگاه ثبت شد")
    })
}
