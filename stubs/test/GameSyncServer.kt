// Stand-in for the GameSync server, on 127.0.0.1 and a free port: it serves the version it was
// started with (GET /version) and the bytes of an APK file (GET /app.apk).
package com.pririrex.gamesync

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

class GameSyncServer(versionCode: Int, required: Boolean, apk: ByteArray) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/version") {
            val info = JSONObject().put("versionCode", versionCode).put("versionName", "1.$versionCode")
                .put("apkUrl", "$url/app.apk").put("required", required)
            it.reply(info.toString().toByteArray())
        }
        server.createContext("/app.apk") { it.reply(apk) }
        server.start()
    }

    private fun HttpExchange.reply(body: ByteArray) {
        sendResponseHeaders(200, body.size.toLong())
        responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
