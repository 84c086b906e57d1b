// Stands in for the app's backend: a small working HTTP server on this machine that keeps its
// state in memory (seeded from seed.json beside it) and answers each endpoint that the app's
// repositories call as {"code":200,"msg":"ok","data":...}, or with a refusal's code and message.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class ApiError(val code: Int, message: String) : RuntimeException(message)

class Request(val base: String, val params: Map<String, String>) {
    fun param(name: String): String = params[name] ?: throw ApiError(400, "缺少参数 $name")
    fun int(name: String): Int = param(name).toIntOrNull() ?: throw ApiError(400, "参数 $name 不是数字")
}

class StubServer(private val port: Int = 0) {
    /** Everything the server keeps; a test may lay it anew. */
    var state = State.seed()
    private val routes = HashMap<String, (Request) -> Any?>()
    private val gson = Gson()
    private lateinit var http: HttpServer
    /** The room socket's server, started and stopped with this one. */
    lateinit var socket: SocketServer

    init {
        ConfigApi.register(this)
        LoginApi.register(this)
        MomentApi.register(this)
        ChatApi.register(this)
        LiveApi.register(this)
        MeApi.register(this)
        HomeApi.register(this)
    }

    fun route(path: String, handler: (Request) -> Any?) {
        routes[path] = handler
    }

    /** The address the app's "talbevia.hostConfig" setting takes. */
    val hostConfigUrl: String get() = "http://127.0.0.1:${http.address.port}/config/host"

    fun start(): StubServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.executor = Executors.newFixedThreadPool(4)
        http.createContext("/") { handle(it) }
        http.start()
        socket = SocketServer { state }.start()
        return this
    }

    fun stop() {
        http.stop(0)
        socket.stop()
    }

    private fun handle(exchange: HttpExchange) {
        val params = HashMap<String, String>()
        parse(exchange.requestURI.rawQuery, params)
        parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8), params)
        val base = "http://" + exchange.requestHeaders.getFirst("Host")
        val handler = routes[exchange.requestURI.path]
        val reply = try {
            if (handler == null) throw ApiError(404, "no such endpoint: ${exchange.requestURI.path}")
            val data = synchronized(state) { handler(Request(base, params)) }
            mapOf("code" to 200, "msg" to "ok", "data" to data)
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(query: String?, into: MutableMap<String, String>) {
        query?.split('&')?.filter { it.contains('=') }?.forEach {
            val (k, v) = it.split('=', limit = 2)
            into[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
        }
    }

    companion object {
        /** Runs the server alone: `server.StubServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("stub server: -Dtalbevia.hostConfig=${server.hostConfigUrl}")
        }
    }
}
