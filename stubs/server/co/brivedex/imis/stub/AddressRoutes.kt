// Server stand-in (tests and the launcher; not part of the app): the user's addresses, provinces
// and cities to pick, and Neshan's reverse geocoding over the seed's "neshan_places".
package co.brivedex.imis.stub

import kotlin.math.cos
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

internal class AddressRoutes(private val seed: JsonObject) {
    private val addresses = mutableListOf<JsonObject>() // seed "addresses" and those saved; each has user_id, city_id

    private fun list(key: String) = seed[key]?.jsonArray.orEmpty().map { it.jsonObject }
    private fun city(id: Int?) = list("cities").firstOrNull { it.int("id") == id }
    private fun provinceOf(city: JsonObject) = list("provinces").first { it.int("id") == city.int("province_id") }

    fun reset() {
        addresses.clear()
        addresses += list("addresses")
    }

    /** The address as the app reads it: province and city by name. */
    private fun answer(a: JsonObject): JsonObject {
        val city = city(a.int("city_id"))
        return JsonObject(a - "user_id" - "city_id" + mapOf(
            "province" to JsonPrimitive(city?.let { provinceOf(it).str("title") }),
            "city" to JsonPrimitive(city?.str("title")),
        ))
    }

    private fun region(o: JsonObject) = obj("id" to o.int("id"), "name" to o.str("title"))

    fun register(route: (String, String, (Request) -> Reply) -> Unit, authed: ((Request, Int) -> Reply) -> (Request) -> Reply) {
        route("GET", "/api/addresses", authed { _, userId ->
            ok(JsonArray(addresses.filter { it.int("user_id") == userId }.map(::answer)))
        })
        route("POST", "/api/addresses/save", authed { req, userId ->
            val body = req.json ?: return@authed fail(400, "درخواست نامعتبر است")
            val cityId = city(body.int("city_id"))?.int("id") ?: return@authed fail(400, "شهر را انتخاب کنید")
            val mobile = body.str("receiver_mobile").orEmpty()
            if (!Regex("09\\d{9}").matches(mobile)) return@authed fail(400, "شماره موبایل نامعتبر است")
            val title = body.str("title")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "عنوان آدرس الزامی است")
            val full = body.str("full_address")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "آدرس کامل را وارد کنید")
            val editedId = body.int("address_id")
            val old = editedId?.let { id -> addresses.firstOrNull { it.int("id") == id && it.int("user_id") == userId } }
            if (editedId != null && old == null) return@authed fail(404, "آدرس یافت نشد")
            val saved = JsonObject((old ?: emptyMap()) + obj(
                "id" to (editedId ?: ((addresses.maxOfOrNull { it.int("id") ?: 0 } ?: 0) + 1)), "user_id" to userId,
                "title" to title, "receiver_name" to body.str("receiver_name"), "receiver_mobile" to mobile, "full_address" to full,
                "postal_code" to body.str("postal_code"), "city_id" to cityId,
                "lat" to body.double("lat"), "lng" to body.double("lng"),
            ))
            if (old != null) addresses[addresses.indexOf(old)] = saved else addresses += saved
            ok(answer(saved), "آدرس ذخیره شد")
        })
        route("DELETE", "/api/addresses/{addressId}", authed { req, userId ->
            val id = req.pathParams["addressId"]?.toIntOrNull()
            if (!addresses.removeIf { it.int("id") == id && it.int("user_id") == userId }) return@authed fail(404, "آدرس یافت نشد")
            ok(null, "آدرس حذف شد")
        })
        route("GET", "/api/addresses/provinces") { ok(JsonArray(list("provinces").map(::region))) }
        route("GET", "/api/addresses/provinces/{provinceId}/cities") { req ->
            ok(JsonArray(list("cities").filter { it.int("province_id").toString() == req.pathParams["provinceId"] }.map(::region)))
        }
        // Neshan: the nearest seed place to the point, as "province، city، place".
        route("GET", "/neshan/v5/reverse") { req ->
            if (req.headers["api-key"].isNullOrBlank()) return@route Reply(401, "{\"status\":\"INVALID_API_KEY\"}".toByteArray(), JSON)
            val lat = req.query["lat"]?.toDoubleOrNull()
            val lng = req.query["lng"]?.toDoubleOrNull()
            if (lat == null || lng == null) return@route Reply(400, "{\"status\":\"INVALID_ARGUMENT\"}".toByteArray(), JSON)
            // The answer is the seed place nearest the point, by squared distance with the
            // longitude difference scaled by cos(lat). Neshan resolves the point against its own
            // map data instead. The reply carries only status, formatted_address, city and state,
            // where Neshan also returns further fields.
            val place = list("neshan_places").minBy {
                val dLat = it.double("lat")!! - lat
                val dLng = (it.double("lng")!! - lng) * cos(Math.toRadians(lat))
                dLat * dLat + dLng * dLng
            }
            val city = city(place.int("city_id"))!!
            val state = provinceOf(city).str("title")
            val formatted = listOf(state, city.str("title"), place.str("name")).joinToString("، ")
            Reply(200, obj("status" to "OK", "formatted_address" to formatted, "city" to city.str("title"), "state" to state).toString().toByteArray(), JSON)
        }
    }

    private companion object {
        const val JSON = "application/json; charset=utf-8"
    }
}
