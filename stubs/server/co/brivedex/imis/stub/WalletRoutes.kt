// Server stand-in, part of StubServer (not of the app): the wallet's balance and transactions,
// the bank list, the wallet charge, and the bank gateway page the charge points at. A charge stays
// unpaid; only the test-only control `/stub/wallet/charges/{id}/pay` pays it, which credits the
// balance and adds a transaction.
package co.brivedex.imis.stub

import java.net.URLEncoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

internal class WalletRoutes(seed: JsonObject) {
    private class Charge(val userId: Int, val price: Long, val bank: JsonObject, val deepLink: String, var paid: Boolean = false)

    private val wallet = seed["wallet"]!!.jsonObject
    private val banks = wallet["banks"]!!.jsonArray.map { it.jsonObject }
    private val balances = mutableMapOf<Int, Long>() // user id -> balance
    private val transactions = mutableMapOf<Int, MutableList<JsonObject>>() // user id -> transactions, newest first
    private val charges = mutableMapOf<Int, Charge>() // charge id -> charge

    fun reset() {
        balances.clear()
        transactions.clear()
        charges.clear()
        wallet["accounts"]!!.jsonArray.map { it.jsonObject }.forEach { a ->
            balances[a.int("user_id")!!] = a.long("balance")!!
            transactions[a.int("user_id")!!] = a["transactions"]!!.jsonArray.map { it.jsonObject }.toMutableList()
        }
    }

    /** Adds the endpoints through StubServer's [route]; [authed] passes the signed-in user's id. */
    fun install(
        route: (String, String, (Request) -> Reply) -> Unit,
        authed: ((Request, Int) -> Reply) -> (Request) -> Reply,
    ) {
        route("GET", "/api/wallet/transactions", authed { _, userId ->
            ok(obj("wallet_inventory" to (balances[userId] ?: 0L), "transactions" to JsonArray(transactions[userId].orEmpty())))
        })
        route("GET", "/api/payment/banks") { ok(obj("banks" to JsonArray(banks))) }
        route("POST", "/api/payment/wallet/charge", authed { req, userId ->
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            val min = wallet.long("min_charge")!!
            val price = body.long("price")?.takeIf { it >= min } ?: return@authed fail(400, "حداقل مبلغ شارژ $min تومان است")
            val bank = banks.firstOrNull { it.str("unique_code") == body.str("bank_unique_code") }
                ?: return@authed fail(400, "درگاه پرداخت نامعتبر است")
            val deepLink = body.str("deep_link")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "آدرس بازگشت نامعتبر است")
            val id = charges.size + 1
            charges[id] = Charge(userId, price, bank, deepLink)
            ok(obj("bank_url" to "http://${req.headers["host"]}/gateway/wallet/$id", "message" to null))
        })
        // The gateway page sends the user back to the app's link with the charge's outcome.
        route("GET", "/gateway/wallet/{chargeId}") { req ->
            val charge = charges[req.pathParams["chargeId"]!!.toIntOrNull()] ?: return@route fail(404, "تراکنش یافت نشد")
            val message = if (charge.paid) "کیف پول شما ${charge.price} تومان شارژ شد" else "پرداخت انجام نشد"
            val target = "${charge.deepLink}?success=${if (charge.paid) 1 else 0}&message=" + URLEncoder.encode(message, Charsets.UTF_8)
            bytes(
                "<html><head><meta http-equiv=\"refresh\" content=\"0;url=$target\"></head><body><a href=\"$target\">$message</a></body></html>"
                    .toByteArray(),
                "text/html; charset=utf-8",
            )
        }
        route("POST", "/stub/wallet/charges/{chargeId}/pay") { req ->
            val charge = charges[req.pathParams["chargeId"]!!.toIntOrNull()] ?: return@route fail(404, "تراکنش یافت نشد")
            if (!charge.paid) {
                charge.paid = true
                val balance = (balances[charge.userId] ?: 0L) + charge.price
                balances[charge.userId] = balance
                val list = transactions.getOrPut(charge.userId) { mutableListOf() }
                list.add(0, obj(
                    "id" to (transactions.values.flatten().maxOfOrNull { it.int("id")!! } ?: 0) + 1, "amount" to charge.price, "type" to "deposit",
                    "type_label" to "شارژ کیف پول", "description" to "شارژ از درگاه ${charge.bank.str("title")}",
                    "created_at" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "balance_after" to balance,
                ))
            }
            ok(JsonPrimitive(true))
        }
    }

    /** Takes [amount] from [userId]'s balance to pay orders; false, leaving it as it is, when the balance falls short. */
    fun debit(userId: Int, amount: Long, description: String): Boolean {
        val balance = (balances[userId] ?: 0L) - amount
        if (balance < 0) return false
        balances[userId] = balance
        transactions.getOrPut(userId) { mutableListOf() }.add(0, obj(
            "id" to (transactions.values.flatten().maxOfOrNull { it.int("id")!! } ?: 0) + 1, "amount" to amount, "type" to "withdraw",
            "type_label" to "پرداخت سفارش", "description" to description,
            "created_at" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "balance_after" to balance,
        ))
        return true
    }
}
