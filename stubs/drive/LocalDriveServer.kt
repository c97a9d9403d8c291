// Stand-in for Google Drive, a server that can't be had here: a small working Drive v3 replacement on
// loopback (127.0.0.1). It keeps folders and files in memory, answers files.list by the name, mimeType,
// parents and trashed terms of q, creates folders (files.create with metadata) and takes resumable
// uploads as the Drive client library sends them. Point DriveSyncService.rootUrl at rootUrl.
package com.example.uams_portable.stubs

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class LocalDriveServer : AutoCloseable {
    class DriveFile(val id: String, val name: String, val mimeType: String?, val parents: List<String>) {
        /**
         * Always false, so a trashed = true term matches nothing here, while Drive keeps trashed
         * files that such a query finds.
         */
        val trashed = false
        val content = ByteArrayOutputStream()
    }

    /** Every folder and completed upload, in the order they were made. */
    val files = CopyOnWriteArrayList<DriveFile>()
    private val pendingUploads = HashMap<String, DriveFile>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), 0), 0)
    val rootUrl = "http://$HOST:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        // Any Bearer value passes; Drive checks the token and answers 401 for a bad one.
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            return reply(exchange, 401, error(401, "Login Required"))
        }
        val params = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val raw = exchange.requestBody.readBytes()
        val body = if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(raw.inputStream()).readBytes() else raw
        val route = exchange.requestMethod + " " + exchange.requestURI.path
        when {
            route == "GET /drive/v3/files" -> {
                val matchers = params["q"].orEmpty().split(" and ").filter { it.isNotBlank() }.map { term(it.trim()) ?: return reply(exchange, 400, error(400, "Invalid Value")) }
                // All matches come back in one reply with all four fields; nextPageToken, pageSize
                // and fields, which Drive honours, are not handled.
                reply(exchange, 200, mapOf("files" to files.filter { file -> matchers.all { it(file) } }.map(::json)))
            }
            route == "POST /drive/v3/files" -> reply(exchange, 200, json(newFile(body).also { files += it }))
            route == "POST /upload/drive/v3/files" && params["uploadType"] == "resumable" -> {
                val file = newFile(body)
                pendingUploads[file.id] = file
                exchange.responseHeaders.add("Location", "${rootUrl}upload/drive/v3/files?uploadType=resumable&upload_id=${file.id}")
                reply(exchange, 200, null)
            }
            route == "PUT /upload/drive/v3/files" && params["upload_id"] in pendingUploads -> {
                val file = pendingUploads.getValue(params.getValue("upload_id"))
                file.content.write(body)
                // Content-Range "bytes first-last/total": a chunk short of the total asks for the next one.
                val total = exchange.requestHeaders.getFirst("Content-Range")?.substringAfter("/")?.toLongOrNull()
                if (total != null && file.content.size() < total) {
                    exchange.responseHeaders.add("Range", "bytes=0-${file.content.size() - 1}")
                    return reply(exchange, 308, null)
                }
                pendingUploads.remove(file.id)
                files += file
                reply(exchange, 200, json(file))
            }
            else -> reply(exchange, 404, error(404, "Not Found"))
        }
    }

    /** A term of files.list's q, as a test on a file; null for a term this server does not know. */
    private fun term(term: String): ((DriveFile) -> Boolean)? {
        Regex("""(name|mimeType)\s*=\s*'(.*)'""").matchEntire(term)?.destructured?.let { (field, value) ->
            return { if (field == "name") it.name == value else it.mimeType == value }
        }
        Regex("""'(.*)'\s+in\s+parents""").matchEntire(term)?.destructured?.let { (parent) -> return { parent in it.parents } }
        Regex("""trashed\s*=\s*(true|false)""").matchEntire(term)?.destructured?.let { (trashed) -> return { it.trashed == trashed.toBoolean() } }
        return null
    }

    @Synchronized
    private fun newFile(metadata: ByteArray): DriveFile {
        val json = JsonParser.parseString(metadata.decodeToString()).asJsonObject
        // A file made without parents keeps an empty list, whereas Drive puts it under root, so a
        // 'root' in parents term never finds it here.
        return DriveFile(
            "file${nextId++}",
            json.get("name").asString,
            json.get("mimeType")?.asString,
            json.getAsJsonArray("parents")?.map { it.asString }.orEmpty(),
        )
    }

    private fun json(file: DriveFile) = mapOf("id" to file.id, "name" to file.name, "mimeType" to file.mimeType, "parents" to file.parents)

    private fun error(code: Int, message: String) = mapOf("error" to mapOf("code" to code, "message" to message))

    private fun reply(exchange: HttpExchange, code: Int, json: Any?) {
        val bytes = json?.let { Gson().toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private companion object {
        const val HOST = "127.0.0.1"
    }
}
