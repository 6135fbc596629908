// Stand-in for the GameSync server, on 127.0.0.1 and a free port: it serves the version it was
// started with (GET /version), the bytes of an APK file (GET /app.apk) and a sign-in that checks
// the form against the one account it was started with (POST /login).
package com.pririrex.gamesync

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class GameSyncServer(
    versionCode: Int, required: Boolean, apk: ByteArray, username: String = "mario", password: String = "segreta"
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"
    var logins = 0

    init {
        server.createContext("/version") {
            val info = JSONObject().put("versionCode", versionCode).put("versionName", "1.$versionCode")
                .put("apkUrl", "$url/app.apk").put("required", required)
            it.reply(info.toString().toByteArray())
        }
        server.createContext("/app.apk") { it.reply(apk) }
        server.createContext("/login") {
            logins++
            val form = it.requestBody.reader().readText().split("&")
                .associate { field -> field.substringBefore("=") to URLDecoder.decode(field.substringAfter("="), "UTF-8") }
            val answer = JSONObject().put("success", form["username"] == username && form["password"] == password)
            if (answer.getBoolean("success")) answer.put("url", "$url/home")
            it.reply(answer.toString().toByteArray())
        }
        server.start()
    }

    private fun HttpExchange.reply(body: ByteArray) {
        sendResponseHeaders(200, body.size.toLong())
        responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
