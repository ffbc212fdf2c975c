// Orders of the server stand-in: each user's orders (seed "orders" and those saved at payment through add), listed by
// status and search a page at a time with the totals of all that match, and one order's detail. Part of StubServer.
package co.brivedex.imis.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

internal class OrderRoutes {
    private val orders = mutableListOf<JsonObject>() // as the detail answers them, plus "user_id"; oldest first

    fun reset(seed: JsonObject) {
        orders.clear()
        orders += seed["orders"]?.jsonArray.orEmpty().map { it.jsonObject }
    }

    /**
     * Stores [order] of [userId]: the detail's keys (`order_status_id`, `status_label`, `items`
     * [{product_id, title, count, final_price, unit}], `payable` ..); id and code are given here. Answers the id.
     */
    fun add(userId: Int, order: JsonObject): Int {
        val id = (orders.maxOfOrNull { it.int("id") ?: 0 } ?: 0).coerceAtLeast(1000) + 1
        orders += JsonObject(order + obj("id" to id, "code" to "IM-$id", "user_id" to userId))
        return id
    }

    /** Marks the order [id] paid: it reads as registered, like the seed's registered orders. */
    fun paid(id: Int) {
        val index = orders.indexOfFirst { it.int("id") == id }
        orders[index] = JsonObject(orders[index] + obj("status" to "registered", "status_label" to "ثبت شده"))
    }

    /** `shop/orders`: `{offset (1-based page), limit, filters{status{eq}}, search}`; newest first. */
    fun list(userId: Int, req: Request): Reply {
        val body = req.json ?: return fail(400, "درخواست نامعتبر است")
        val statuses = ((body["filters"] as? JsonObject)?.get("status") as? JsonObject)?.ints("eq")
        val search = body.str("search")?.trim().orEmpty()
        val found = orders.filter { o ->
            o.int("user_id") == userId && (statuses == null || o.int("order_status_id") in statuses) &&
                (search.isEmpty() || (listOf(o.str("code")) + (o["items"] as? JsonArray).orEmpty().map { (it as JsonObject).str("title") })
                    .any { it.orEmpty().contains(search, ignoreCase = true) })
        }.reversed()
        val limit = (body.int("limit") ?: 10).coerceAtLeast(1)
        val page = found.drop(((body.int("offset") ?: 1) - 1).coerceAtLeast(0) * limit).take(limit)
        return ok(obj(
            "orders" to JsonArray(page.map { JsonObject(it - "user_id") }),
            "total_payable_price" to found.sumOf { it.long("payable") ?: 0L },
            "total_discount" to found.sumOf { it.long("total_discount") ?: 0L },
        ))
    }

    fun detail(userId: Int, orderId: Int?): Reply =
        orders.firstOrNull { it.int("user_id") == userId && it.int("id") == orderId }
            ?.let { ok(obj("order" to JsonObject(it - "user_id"))) } ?: fail(404, "سفارش یافت نشد")
}
