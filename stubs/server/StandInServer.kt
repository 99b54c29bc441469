// Stand-in for the app's backend, which can't be had here: a small HTTP server on a free loopback port, with
// in-memory state and logic computed from the requests. Every reply is the app's envelope
// {code, message, metadata}: code 200 on success, the app's error codes on failure. Each request is logged on
// standard error. The launcher (stubs/launcher) and the tests that need a backend start it with start().
// The endpoints live in one file a part (Users, System, Projects, Chats, Groups, Commerce).
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** A failure the app understands: [code] goes into the envelope's code. */
class ApiException(val code: Int, override val message: String) : Exception(message)

/** A reply that is not the JSON envelope: a web page, audio, or a stream written as it is made. */
sealed class Reply {
    class Raw(val contentType: String, val body: ByteArray, val status: Int = 200) : Reply()
    class Stream(val contentType: String, val write: (OutputStream) -> Unit) : Reply()
}

/** One request as the handlers see it. */
class Call(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val rawBody: ByteArray,
    val contentType: String,
    val baseUrl: String,
) {
    /** The body parsed as a JSON object (empty when there is none or it is not JSON). */
    val body: JsonObject by lazy {
        if (rawBody.isEmpty() || !contentType.contains("json")) JsonObject(emptyMap())
        else runCatching { StandInServer.json.parseToJsonElement(String(rawBody)).jsonObject }.getOrElse { JsonObject(emptyMap()) }
    }

    fun header(name: String): String? = headers[name.lowercase()]

    /** A string field of the body or, failing that, of the query. */
    fun string(name: String): String? =
        (body[name] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content ?: query[name]

    fun require(name: String): String =
        string(name)?.takeIf { it.isNotEmpty() } ?: throw ApiException(400, "$name is required")

    fun param(name: String): String = params.getValue(name)
}

typealias Handler = (Call) -> Any?

/** Routes by method and path pattern; "{name}" matches one path segment. */
class Router {
    private class Route(val method: String, val parts: List<String>, val handler: Handler)
    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: Handler) = add("GET", pattern, handler)
    fun post(pattern: String, handler: Handler) = add("POST", pattern, handler)
    fun put(pattern: String, handler: Handler) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: Handler) = add("DELETE", pattern, handler)

    fun add(method: String, pattern: String, handler: Handler) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    /** The handler and the path parameters for a request, literal routes before patterns. */
    fun find(method: String, path: String): Pair<Handler, Map<String, String>>? {
        val segments = path.trim('/').split('/')
        return routes.filter { it.method == method && it.parts.size == segments.size }
            .sortedBy { r -> r.parts.count { it.startsWith("{") } }
            .firstNotNullOfOrNull { route ->
                val params = HashMap<String, String>()
                val ok = route.parts.indices.all { i ->
                    val p = route.parts[i]
                    if (p.startsWith("{") && p.endsWith("}")) { params[p.trim('{', '}')] = decode(segments[i]); true }
                    else p == segments[i]
                }
                if (ok) route.handler to params else null
            }
    }
}

/** A part of the backend: registers its endpoints. */
interface Api {
    fun routes(router: Router)
}

object StandInServer {
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }
    private val parts: List<Api> = listOf(Users, SystemApi, Projects, Chats, Groups, Commerce)
    private var server: HttpServer? = null

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:40123 */
    @Volatile var baseUrl: String = ""
        private set

    /** Starts once, on a free loopback port; returns the base URL. */
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        baseUrl = "http://${InetAddress.getLoopbackAddress().hostAddress}:${http.address.port}"
        val router = Router().also { r -> parts.forEach { it.routes(r) } }
        http.createContext("/") { exchange -> serve(router, exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        http.start()
        server = http
        log("listening on $baseUrl")
        return baseUrl
    }

    /** The log, also kept here so that a test can read it as a user reads the console (e.g. a sent code). */
    val logLines = java.util.concurrent.CopyOnWriteArrayList<String>()

    fun log(line: String) {
        logLines += line
        System.err.println("[server] $line")
    }

    /** The envelope of a success. */
    fun ok(metadata: JsonElement?): JsonObject = buildJsonObject {
        put("code", 200); put("message", "success"); put("metadata", metadata ?: JsonNull)
    }

    private fun serve(router: Router, exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes()
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val found = router.find(method, path)
        val reply: Any? = try {
            if (found == null) throw ApiException(404, "no such endpoint: $method $path")
            val call = Call(method, path, found.second, query, headers, body, headers["content-type"] ?: "", baseUrl)
            when (val result = found.first(call)) {
                is Reply -> result
                is JsonObject -> if (result.containsKey("code") && result.containsKey("metadata")) result else ok(result)
                is JsonElement -> ok(result)
                null, Unit -> ok(null)
                else -> error("handler returned ${result::class.simpleName}")
            }
        } catch (e: ApiException) {
            buildJsonObject { put("code", e.code); put("message", e.message); put("metadata", JsonNull) }
        } catch (e: Exception) {
            log("error in $method $path: $e")
            buildJsonObject { put("code", 500); put("message", e.toString()); put("metadata", JsonNull) }
        }
        try {
            when (reply) {
                is Reply.Raw -> {
                    log("$method $path -> ${reply.status} ${reply.contentType} (${reply.body.size} bytes)")
                    exchange.responseHeaders.add("Content-Type", reply.contentType)
                    exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
                    exchange.responseBody.use { it.write(reply.body) }
                }
                is Reply.Stream -> {
                    log("$method $path -> stream ${reply.contentType}")
                    exchange.responseHeaders.add("Content-Type", reply.contentType)
                    exchange.sendResponseHeaders(200, 0)
                    exchange.responseBody.use { reply.write(it) }
                }
                else -> {
                    val text = reply.toString()
                    log("$method $path -> code ${(reply as JsonObject)["code"]}")
                    val bytes = text.toByteArray()
                    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
            }
        } catch (e: Exception) {
            log("$method $path: reply not sent ($e)")
        } finally {
            exchange.close()
        }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        } ?: emptyMap()
}

private fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")
