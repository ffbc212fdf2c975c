// Server stand-in (not part of the app): the profile's endpoints, registered by StubServer.
package co.brivedex.imis.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * The signed-in user's profile: names, email and national code are the sign-in user's own, the
 * other fields are kept here per user (seed "profiles"); uploaded photos; provinces and cities;
 * the users each user referred (seed "referrals", with their referrer's id). Runs under the
 * server's lock like every handler.
 */
internal class ProfileRoutes(private val server: StubServer) {
    private val fields = mutableMapOf<Int, MutableMap<String, JsonElement>>() // user id -> other profile fields by form name
    private val photos = mutableMapOf<Int, FormPart>() // user id -> the last photo uploaded
    private var photoVersion = 0

    fun reset() {
        fields.clear()
        photos.clear()
        server.seed["profiles"]?.jsonArray.orEmpty().map { it.jsonObject }.forEach { p ->
            fields[p.int("user_id")!!] = p.filterKeys { it != "user_id" }.toMutableMap()
        }
    }

    init {
        server.route("GET", "/api/profile", server.authed { req, user ->
            // 0 asks for the signed-in user; nobody else's profile is served.
            if ((req.query["user_id"]?.toIntOrNull() ?: 0) !in setOf(0, user.id)) return@authed fail(404, "کاربر یافت نشد")
            ok(obj("user" to userJson(req, user)))
        })
        server.route("POST", "/api/profile/update", server.authed { req, user ->
            val form = req.multipart().mapValues { it.value.text.trim() }
            val mine = fields.getOrPut(user.id) { mutableMapOf() }
            val provinceId = form["province_id"]?.toIntOrNull() ?: mine["province_id"]?.let { (it as? JsonPrimitive)?.content?.toIntOrNull() }
            when {
                form["national_code"]?.matches(Regex("\\d{10}")) == false -> return@authed fail(400, "کد ملی باید ۱۰ رقم باشد")
                form["email"]?.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) == false -> return@authed fail(400, "ایمیل نامعتبر است")
                form["city_id"] != null && region("cities", form["city_id"])?.int("province_id") != provinceId ->
                    return@authed fail(400, "شهر در استان انتخاب‌شده نیست")
            }
            form["first_name"]?.let { user.firstName = it.ifEmpty { null } }
            form["last_name"]?.let { user.lastName = it.ifEmpty { null } }
            form["email"]?.let { user.email = it }
            form["national_code"]?.let { user.nationalId = it }
            // A new province without a city drops the old city, which belongs to another province.
            if (form["province_id"] != null && form["city_id"] == null) mine.remove("city_id")
            form.filterKeys { it in OTHER_FIELDS }.forEach { (name, value) -> mine[name] = JsonPrimitive(value) }
            ok(userJson(req, user), "اطلاعات ذخیره شد")
        })
        server.route("POST", "/api/profile/avatar", server.authed { req, user ->
            val photo = req.multipart()["avatar"]?.takeIf { it.bytes.isNotEmpty() } ?: return@authed fail(400, "تصویری ارسال نشد")
            val b = photo.bytes
            val image = b.size > 3 && (b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte() || b[0] == 0x89.toByte() && b[1] == 0x50.toByte())
            if (!image) return@authed fail(400, "تصویر باید jpeg یا png باشد")
            photos[user.id] = photo
            photoVersion++
            ok(obj("avatar" to photoUrl(req, user)))
        })
        server.route("GET", "/files/avatars/{userId}/{version}") { req ->
            val photo = photos[req.pathParams["userId"]?.toIntOrNull()] ?: return@route fail(404, "فایل یافت نشد")
            bytes(photo.bytes, photo.contentType ?: "image/jpeg")
        }
        server.route("GET", "/api/profile/provinces") { req -> ok(obj("provinces" to server.places("provinces", "country_id", req.query["country_id"]))) }
        server.route("GET", "/api/profile/cities") { req -> ok(obj("cities" to server.places("cities", "province_id", req.query["province_id"]))) }
        server.route("GET", "/api/profile/referrals", server.authed { _, user -> ok(obj("reagents_count" to referralsOf(user).size)) })
        server.route("POST", "/api/profile/referrals", server.authed { req, user ->
            val all = referralsOf(user)
            val size = (req.json?.int("page_size") ?: 10).coerceAtLeast(1)
            val page = all.drop(((req.json?.int("page") ?: 1).coerceAtLeast(1) - 1) * size).take(size)
            ok(obj("reagents" to JsonArray(page), "pagination" to obj("total_count" to all.size)))
        })
    }

    /** The users [user] referred, newest first, each with a display name: the full name, or "کاربر" and the mobile's last digits. */
    private fun referralsOf(user: StubServer.User): List<JsonObject> =
        server.seed["referrals"]?.jsonArray.orEmpty().map { it.jsonObject }
            .filter { it.int("referrer_id") == user.id }
            .sortedByDescending { it.str("created_at") }
            .map { r ->
                val name = listOfNotNull(r.str("first_name"), r.str("last_name")).joinToString(" ")
                JsonObject(r - "referrer_id" + ("name" to JsonPrimitive(name.ifEmpty { "کاربر " + r.str("mobile").orEmpty().takeLast(4) })))
            }

    private fun region(key: String, id: String?): JsonObject? =
        server.seed[key]?.jsonArray.orEmpty().map { it.jsonObject }.firstOrNull { it.int("id").toString() == id }

    private fun photoUrl(req: Request, user: StubServer.User): String? =
        photos[user.id]?.let { "http://${req.headers["host"]}/files/avatars/${user.id}/$photoVersion" }

    private fun userJson(req: Request, user: StubServer.User): JsonObject {
        val mine = fields[user.id].orEmpty()
        fun text(name: String) = (mine[name] as? JsonPrimitive)?.content
        fun place(key: String, id: String?) = region(key, id)?.let { obj("id" to it["id"], "title" to it["title"]) }
        return obj(
            "id" to user.id, "mobile" to user.mobile, "first_name" to user.firstName, "last_name" to user.lastName,
            "email" to user.email, "national_code" to user.nationalId, "avatar" to photoUrl(req, user),
            "my_reagent_code" to "IMIS${1000 + user.id}", "gender" to text("gender")?.let { obj("id" to it) },
            "birth_date" to text("birth_date"), "province" to place("provinces", text("province_id")), "city" to place("cities", text("city_id")),
            "company_name" to text("company_name"), "company_phone" to text("company_phone"),
            "company_representative" to text("company_representative")?.toIntOrNull(),
            "register_number" to text("register_number"), "economy_code" to text("economy_code"),
        )
    }

    private companion object {
        val OTHER_FIELDS = setOf(
            "gender", "birth_date", "province_id", "city_id", "company_name", "company_phone",
            "company_representative", "register_number", "economy_code",
        )
    }
}
