package com.midarex.web

import apiserver.ApiServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.rules.ExternalResource

/**
 * The replacement web API of stubs/server on a free localhost port, with the app's base URL setting pointed at it
 * for the test. [failNext] makes the next requests answer 503, as a server that is down.
 */
class ApiServerRule : ExternalResource() {
    @Volatile var failNext = 0
    private lateinit var server: HttpServer
    private var setting: String? = null

    override fun before() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/api/") { exchange ->
            if (failNext > 0) {
                failNext--
                exchange.sendResponseHeaders(503, -1)
                exchange.close()
            } else {
                ApiServer().handle(exchange)
            }
        }
        server.start()
        setting = System.setProperty("calendar.api.base", "http://localhost:${server.address.port}/api/")
    }

    override fun after() {
        server.stop(0)
        setting?.let { System.setProperty("calendar.api.base", it) } ?: System.clearProperty("calendar.api.base")
    }
}
