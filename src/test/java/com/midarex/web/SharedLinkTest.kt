package com.midarex.web

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.list.MainScreen
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class SharedLinkTest {

    private lateinit var pages: HttpServer
    private val proxies = ProxySelector.getDefault()

    /**
     * The web of the test: one page served on localhost, reached as http://recipes.example/ through an HTTP proxy (the app
     * takes only text with a domain name for a link, Patterns.WEB_URL, so a localhost address would be kept as plain text).
     */
    @Before
    fun servePage() {
        pages = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        pages.createContext("/") { exchange ->
            val title = if (exchange.requestURI.path == "/pasta-night") "<title>Pasta night</title>" else ""
            val page = "<html><head>$title</head><body>Boil the water.</body></html>".toByteArray()
            if (exchange.requestURI.path in listOf("/pasta-night", "/untitled")) {
                exchange.responseHeaders.set("Content-Type", "text/html; charset=utf-8")
                exchange.sendResponseHeaders(200, page.size.toLong())
                exchange.responseBody.use { it.write(page) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        pages.start()
        val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", pages.address.port))
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.host == "recipes.example") listOf(proxy) else proxies.select(uri)
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
        })
        // jsoup's java.net.http client takes no proxy from the selector; its URLConnection one does
        System.setProperty("jsoup.useHttpClient", "false")
    }

    @After
    fun stop() {
        ProxySelector.setDefault(proxies)
        System.clearProperty("jsoup.useHttpClient")
        pages.stop(0)
    }

    /** A shared link becomes today's note titled after its page; a page without a title or that can't be read leaves the bare link. */
    @Test
    fun sharedLinkBecomesTodaysNoteWithThePageTitle() {
        val app = AppHost.startOnboarded()
        val main = MainScreen.launch(app, share(app, "http://recipes.example/pasta-night"))
        val list = main.get().findViewById<RecyclerView>(R.id.listEvents)
        MainScreen.waitUntil { MainScreen.rows(list).isNotEmpty() }
        assertEquals(listOf("Pasta night http://recipes.example/pasta-night"),
            MainScreen.rows(list).map { it.findViewById<TextView>(R.id.eventTitle).text.toString() })

        main.newIntent(share(app, "http://recipes.example/untitled"))
        MainScreen.waitUntil { MainScreen.dao(app).getAllUserEvents().size == 2 }
        main.newIntent(share(app, "http://recipes.example/gone"))
        MainScreen.waitUntil { MainScreen.dao(app).getAllUserEvents().size == 3 }
        assertEquals(listOf("Pasta night http://recipes.example/pasta-night", "http://recipes.example/untitled", "http://recipes.example/gone"),
            MainScreen.dao(app).getAllUserEvents().sortedBy { it.event_id }.map { it.title })
        assertEquals(setOf(LocalDate.now()),
            MainScreen.dao(app).getAllUserEvents().map { it.start_date }.toSet())
    }

    private fun share(app: Application, text: String) = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text).setClassName(app, MainActivity::class.java.name)
}
