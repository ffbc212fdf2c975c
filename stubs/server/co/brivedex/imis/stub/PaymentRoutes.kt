// Server stand-in, part of StubServer (not of the app): payment of the cart. Totals with a discount
// code (seed "discount_codes"), orders saved from the posted cart through OrderRoutes, and paying
// them: on delivery and cheque orders are placed unpaid, the wallet pays when its balance covers the
// total, online answers a gateway page of this server. The gateway leaves a payment unpaid; only the
// test-only control `/stub/payments/{id}/pay` marks it paid, and verify reports that. A paid order
// (from the wallet, or online and verified) reads as registered; an unpaid one awaits payment.
package co.brivedex.imis.stub

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

internal class PaymentRoutes(private val seed: JsonObject, private val orders: OrderRoutes) {
    private class Payment(val userId: Int, val orderIds: List<Int>, val callback: String, var paid: Boolean = false)

    private val payable = mutableMapOf<Int, Pair<Int, Long>>() // order id saved here -> user id, payable
    private val payments = mutableMapOf<Int, Payment>() // payment id -> payment

    fun reset() {
        payable.clear()
        payments.clear()
    }

    /**
     * [price] prices posted cart lines `[{product_id, count, variety_attributes?}]` with a sending method as
     * `shop/cart/details` does; [debit] takes an amount from a user's wallet, false when the balance falls short.
     */
    fun register(
        route: (String, String, (Request) -> Reply) -> Unit,
        authed: ((Request, Int) -> Reply) -> (Request) -> Reply,
        price: (JsonArray, Int?) -> Reply,
        debit: (Int, Long, String) -> Boolean,
    ) {
        /** The cart of [body]'s products with its discount code applied, or the refusal. */
        fun totals(body: JsonObject, method: Int?): Pair<JsonObject?, Reply?> {
            val reply = price(body["products"] as? JsonArray ?: JsonArray(emptyList()), method)
            if (reply.status != 200) return null to reply
            val cart = Json.parseToJsonElement(reply.body.decodeToString()).jsonObject["results"]!!.jsonObject["cart"]!!.jsonObject
            val code = body.str("discount_code")?.trim()?.takeIf { it.isNotEmpty() } ?: return cart to null
            val discount = seed["discount_codes"]?.jsonArray.orEmpty().map { it.jsonObject }
                .firstOrNull { it.str("code").equals(code, ignoreCase = true) }
                ?: return null to fail(400, "کد تخفیف معتبر نیست")
            val net = cart.long("total_price")!! - cart.long("total_discount")!!
            val off = minOf(net * discount.long("percent")!! / 100, discount.long("max") ?: Long.MAX_VALUE)
            return JsonObject(cart + obj(
                "total_discount" to cart.long("total_discount")!! + off, "payable" to cart.long("payable")!! - off,
            )) to null
        }

        route("POST", "/api/payment/cart/details", authed { req, _ ->
            val (cart, refused) = totals(req.json ?: return@authed fail(400, "درخواست نامعتبر است"), null)
            refused ?: ok(JsonObject(cart!! - "items" - "delivery_cost"))
        })
        route("POST", "/api/payment/orders/save", authed { req, userId ->
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            if ((body["products"] as? JsonArray).isNullOrEmpty()) return@authed fail(400, "سبد خرید خالی است")
            val addressId = body.int("address_id")?.takeIf { it > 0 } ?: return@authed fail(400, "آدرس تحویل را انتخاب کنید")
            val methodId = body.int("sending_method_id")
            val (cart, refused) = totals(body, methodId)
            if (refused != null) return@authed refused
            val methods = Json.parseToJsonElement(seed["config"]!!.jsonObject.str("sending_methods_json")!!).jsonArray
            val id = orders.add(userId, obj(
                "status" to "awaiting_payment", "status_label" to "در انتظار پرداخت", "order_status_id" to 1,
                "address_id" to addressId, "delivery_time" to body.str("delivery_time"),
                "sending_method_title" to methods.map { it.jsonObject }.firstOrNull { it.int("id") == methodId }?.str("title"),
                "user_description" to body.str("user_description"), "discount_code" to body.str("discount_code"),
                "items" to JsonArray(cart!!["items"]!!.jsonArray.map { it.jsonObject }.map { line ->
                    val product = line["product"]!!.jsonObject
                    obj(
                        "product_id" to line.int("product_id"), "title" to product.str("name"), "count" to line.int("count"),
                        "final_price" to product["full_price"]!!.jsonObject.long("sale_price_with_tax_and_discount"),
                        "unit" to product["count_unit"]!!.jsonObject.str("title"),
                    )
                }),
                "loading_cost" to cart.long("loading_cost"), "delivery_cost" to cart.long("delivery_cost"),
                "total_discount" to cart.long("total_discount"), "tax" to cart.long("total_tax"), "payable" to cart.long("payable"),
            ))
            payable[id] = userId to cart.long("payable")!!
            ok(obj("order_ids" to JsonArray(listOf(JsonPrimitive(id)))))
        })
        route("POST", "/api/payment/pay", authed { req, userId ->
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            val ids = body.ints("order_ids")
            if (ids.isEmpty() || ids.any { payable[it]?.first != userId }) return@authed fail(404, "سفارش یافت نشد")
            val total = ids.sumOf { payable[it]!!.second }
            when (body.int("pay_type_id")) {
                48, 161 -> ok(obj("bank_url" to null), "سفارش شما ثبت شد")
                50 -> if (debit(userId, total, "پرداخت سفارش ${ids.joinToString("، ")}")) {
                    ids.forEach(orders::paid)
                    ok(obj("bank_url" to null), "سفارش شما از کیف پول پرداخت شد")
                } else {
                    fail(400, "موجودی کیف پول کافی نیست")
                }
                49 -> {
                    val banks = seed["wallet"]?.jsonObject?.get("banks")?.jsonArray.orEmpty().map { it.jsonObject }
                    if (banks.none { it.str("unique_code") == body.str("bank_unique_code") }) {
                        return@authed fail(400, "درگاه پرداخت نامعتبر است")
                    }
                    val callback = body.str("callback_url")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "آدرس بازگشت نامعتبر است")
                    val id = payments.size + 1
                    payments[id] = Payment(userId, ids, callback)
                    ok(obj("bank_url" to "http://${req.headers["host"]}/gateway/payment/$id"))
                }
                else -> fail(400, "روش پرداخت نامعتبر است")
            }
        })
        route("POST", "/api/payment/verify", authed { req, userId ->
            val orderId = req.json?.int("order_id")
            val payment = payments.values.lastOrNull { it.userId == userId && orderId in it.orderIds }
                ?: return@authed fail(404, "پرداختی برای این سفارش یافت نشد")
            if (payment.paid) payment.orderIds.forEach(orders::paid)
            ok(obj(
                "order_id" to orderId, "status" to if (payment.paid) "success" else "failed",
                "message" to if (payment.paid) "پرداخت با موفقیت انجام شد" else "پرداخت انجام نشد",
                "tracking_code" to if (payment.paid) "TR-$orderId" else null, "is_success" to payment.paid,
            ))
        })
        // The gateway page sends the user back to the app's link with the payment's outcome.
        route("GET", "/gateway/payment/{paymentId}") { req ->
            val payment = payments[req.pathParams["paymentId"]!!.toIntOrNull()] ?: return@route fail(404, "تراکنش یافت نشد")
            val target = "${payment.callback}?success=${if (payment.paid) 1 else 0}&order_ids=${payment.orderIds.joinToString(",")}"
            bytes(
                "<html><head><meta http-equiv=\"refresh\" content=\"0;url=$target\"></head><body><a href=\"$target\">$target</a></body></html>"
                    .toByteArray(),
                "text/html; charset=utf-8",
            )
        }
        route("POST", "/stub/payments/{paymentId}/pay") { req ->
            val payment = payments[req.pathParams["paymentId"]!!.toIntOrNull()] ?: return@route fail(404, "تراکنش یافت نشد")
            payment.paid = true
            ok(JsonPrimitive(true))
        }
    }
}
