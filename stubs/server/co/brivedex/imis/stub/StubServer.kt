// Server stand-in for the app's backend, for tests and the launcher; not part of the app.
// In-memory state seeded from the test resource /seed.json (stubs/data); every answer is computed
// from that state and the request. Endpoints under /api/ are the app's; under /stub/ are test controls.
package co.brivedex.imis.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/** One HTTP request as a handler sees it. Header names are lower case. */
class Request(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val queryAll: Map<String, List<String>>,
    val body: String,
    val headers: Map<String, String>,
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
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Request) -> Reply)

    private val routes = mutableListOf<Route>()
    private val lock = Any()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    private val seed: JsonObject = StubServer::class.java.getResourceAsStream("/seed.json")
        ?.use { Json.parseToJsonElement(it.readBytes().decodeToString()).jsonObject }
        ?: error("resource /seed.json not found on the class path (stubs/data)")

    // State; guarded by lock (every handler runs under it).
    private lateinit var config: JsonObject
    private var maintenanceMessage: String? = null
    private val pushTokens = mutableMapOf<String, String>() // user -> push token

    init {
        reset()
        // The app's endpoints.
        route("GET", "/api/config") { ok(config) }
        route("POST", "/api/push/register", authed { req, user ->
            val token = req.field("token")?.takeIf { it.isNotBlank() } ?: return@authed fail(400, "توکن نامعتبر است")
            pushTokens[user] = token
            ok(JsonPrimitive(true))
        })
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
    }

    /** Puts all state back to the seed. */
    fun reset() = synchronized(lock) {
        config = seed["config"]?.jsonObject ?: JsonObject(emptyMap())
        maintenanceMessage = null
        pushTokens.clear()
    }

    /** The push token registered for [user] (the bearer token for now), for tests. */
    fun pushTokenOf(user: String): String? = synchronized(lock) { pushTokens[user] }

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
    private fun route(method: String, path: String, handler: (Request) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val regex = Regex(path.split('/').joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) })
        routes += Route(method, regex, names, handler)
    }

    /** The signed-in user of a request, or null. Until sign-in exists, any non-blank bearer token is a user. */
    private fun userOf(req: Request): String? = req.bearer

    private fun authed(handler: (Request, String) -> Reply): (Request) -> Reply = { req ->
        userOf(req)?.let { handler(req, it) } ?: fail(401, "لطفا دوباره وارد حساب کاربری شوید")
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
            val request = Request(
                method = method,
                path = path,
                pathParams = route.names.zip(found.groupValues.drop(1)).toMap(),
                queryAll = parseQuery(exchange.requestURI.rawQuery),
                body = exchange.requestBody.readBytes().decodeToString(),
                headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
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
    }
}
