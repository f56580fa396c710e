// Stand-in for the app's backend servers (company.example, crm-backend.example and each company's
// workspace host SUB.crm.example): one HTTPS server on 127.0.0.1:443 built on okhttp's MockWebServer
// with a Dispatcher. It keeps companies, users, API tokens, XSRF tokens, leads, push tokens and call
// feedback in memory, validates every request and answers from that state. The names reach it
// through the hosts file named by -Djdk.net.hosts.file (the build's copy of stubs/backend/hosts, to
// which every company added or registered here adds its SUB.crm.example) and its certificate
// (tls/server.p12) is trusted through tls/truststore.p12 (-Djavax.net.ssl.trustStore); the app's
// URLs stay as written.
package stubs.backend

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLEncoder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Backend(val port: Int = 443) {
    data class Company(
        val subdomain: String, val name: String, val mobile: String = "",
        val leadTypes: List<String> = emptyList(), val vehicleTypes: List<String> = emptyList(),
        val callRecording: Boolean = false, val logoUrl: String? = null,
    )
    data class User(val company: String, val name: String, val email: String, val password: String)
    data class Lead(val id: Long, val company: String, val name: String, val phone: String, val source: String?)
    data class FcmToken(val email: String, val token: String, val deviceName: String?, val appVersion: String?)
    /** One call-feedback upload; [kind] is "lead" or "inventory-owner", [fields] all text parts. */
    data class Feedback(
        val company: String, val kind: String, val fields: Map<String, String>,
        val recordingName: String?, val recordingType: String?, val recordingSize: Long?,
    )
    /** What came in and what it got: [host] as the client named it (Host / :authority). */
    data class Seen(val method: String, val host: String, val path: String, val code: Int)

    private val lock = Any()
    private val companyMap = LinkedHashMap<String, Company>()
    private val userMap = LinkedHashMap<String, User>()        // by lower-case email
    private val apiTokens = HashMap<String, String>()          // api token -> email
    private val xsrfTokens = HashMap<String, MutableSet<String>>() // company -> issued XSRF tokens
    private val leadList = ArrayList<Lead>()
    private val fcmMap = LinkedHashMap<String, FcmToken>()      // by email
    private val feedbackList = ArrayList<Feedback>()
    private val seen = ArrayList<Seen>()
    private var nextLeadId = 1L
    private var server: MockWebServer? = null
    private val random = SecureRandom()

    // ---- life cycle ----------------------------------------------------------------------------

    /** Binds 127.0.0.1:[port] (443 needs root) and serves HTTPS (h2 and http/1.1). */
    fun start(): Backend = apply {
        check(server == null) { "Backend already started" }
        val s = MockWebServer()
        s.useHttps(sslContext().socketFactory, false)
        s.dispatcher = Routes()
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
    }

    fun shutdown() {
        server?.shutdown()
        server = null
    }

    val isRunning: Boolean get() = server != null

    /** Forgets everything held and everything seen. */
    fun reset(): Unit = synchronized(lock) {
        companyMap.clear(); userMap.clear(); apiTokens.clear(); xsrfTokens.clear(); leadList.clear()
        fcmMap.clear(); feedbackList.clear(); seen.clear(); nextLeadId = 1L
    }

    // ---- seeding ---------------------------------------------------------------------------------

    fun addCompany(subdomain: String, name: String = subdomain, callRecording: Boolean = false, logoUrl: String? = null): Company =
        synchronized(lock) {
            putCompany(Company(subdomain, name, callRecording = callRecording, logoUrl = logoUrl))
        }

    /** Adds a user to an existing company and returns a valid API token for it. */
    fun addUser(company: String, name: String, email: String, password: String): String = synchronized(lock) {
        require(company in companyMap) { "no company $company" }
        val user = User(company, name, email, password).also { userMap[email.lowercase()] = it }
        newApiToken(user)
    }

    fun addLead(company: String, name: String, phone: String, source: String? = null): Lead = synchronized(lock) {
        require(company in companyMap) { "no company $company" }
        Lead(nextLeadId++, company, name, phone.filter(Char::isDigit), source).also { leadList += it }
    }

    fun setCallRecording(company: String, enabled: Boolean): Unit = synchronized(lock) {
        companyMap[company] = companyMap.getValue(company).copy(callRecording = enabled)
    }

    // ---- inspection (copies) -------------------------------------------------------------------

    val companies: List<Company> get() = synchronized(lock) { companyMap.values.toList() }
    val users: List<User> get() = synchronized(lock) { userMap.values.toList() }
    val fcmTokens: Map<String, FcmToken> get() = synchronized(lock) { LinkedHashMap(fcmMap) }
    val feedbacks: List<Feedback> get() = synchronized(lock) { feedbackList.toList() }
    val requests: List<Seen> get() = synchronized(lock) { seen.toList() }
    fun leads(company: String): List<Lead> = synchronized(lock) { leadList.filter { it.company == company } }

    // ---- serving ---------------------------------------------------------------------------------

    private class Reply(val code: Int, val body: String, val type: String = "application/json", val cookies: List<String> = emptyList())
    private class Halt(val reply: Reply) : Exception(null, null, false, false)

    private inner class Routes : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // Over h2 the name comes as :authority; requestUrl holds the socket's address instead.
            val host = (request.getHeader(":authority") ?: request.getHeader("Host") ?: "").substringBefore(':').lowercase()
            val path = request.path.orEmpty().substringBefore('?').ifEmpty { "/" }
            val method = request.method ?: "GET"
            val reply = synchronized(lock) {
                val r = try { route(method, host, path, request) } catch (h: Halt) { h.reply } catch (e: Exception) {
                    msg(500, "Server error: $e")
                }
                seen += Seen(method, host, path, r.code)
                r
            }
            return MockResponse().setResponseCode(reply.code).setHeader("Content-Type", reply.type).setBody(reply.body)
                .apply { reply.cookies.forEach { addHeader("Set-Cookie", it) } }
        }
    }

    private fun route(method: String, host: String, path: String, r: RecordedRequest): Reply {
        fun on(m: String, block: () -> Reply) = if (method == m) block() else msg(405, "The $method method is not supported for this route.")
        val notFound = msg(404, "Not found.")
        when (host) {
            "company.example" -> return when (path) {
                "/api/register-company" -> on("POST") { registerCompany(jsonBody(r)) }
                "/api/auth/register" -> on("POST") { registerUser(jsonBody(r)) }
                "/api/auth/login" -> on("POST") { login(jsonBody(r)) }
                else -> notFound
            }
            "crm-backend.example" -> return when (path) {
                "/api/mobile/fcm-token" -> on("POST") { saveFcmToken(bearer(r), jsonBody(r)) }
                "/api/mobile/leads/lookup" -> on("POST") { lookup(bearer(r), jsonBody(r)) }
                else -> notFound
            }
        }
        if (host.substringAfter('.', "") != "crm.example") return notFound
        val company = companyMap[host.substringBefore('.')] ?: return msg(404, "Company not found.")
        return when (path) {
            "/dashboard" -> on("GET") { dashboard(company) }
            "/api/mobile/call-settings" -> on("GET") {
                Reply(200, json(mapOf("call_recording_enabled" to company.callRecording)))
            }
            "/api/leads/call-feedback" -> on("POST") { callFeedback(company, "lead", r) }
            "/api/inventory-owners/call-feedback" -> on("POST") { callFeedback(company, "inventory-owner", r) }
            "/api/mobile/leads/from-phone-book" -> on("POST") { leadFromPhoneBook(company, r) }
            else -> notFound
        }
    }

    // ---- endpoints -------------------------------------------------------------------------------

    private fun registerCompany(b: Map<String, Any?>): Reply {
        val name = b.str("name"); val sub = b.str("subdomain"); val mobile = b.str("mobile")
        val leadTypes = b.strings("lead_types"); val vehicleTypes = b.strings("vehicle_types")
        val e = Errors()
        if (name.isNullOrEmpty()) e.add("name", "The name field is required.")
        when {
            sub.isNullOrEmpty() -> e.add("subdomain", "The subdomain field is required.")
            !sub.matches(Regex("[a-z0-9]+")) -> e.add("subdomain", "The subdomain may only contain lowercase letters and numbers.")
            sub in companyMap -> e.add("subdomain", "The subdomain has already been taken.")
        }
        when {
            mobile.isNullOrEmpty() -> e.add("mobile", "The mobile field is required.")
            !mobile.matches(Regex("\\d{10}")) -> e.add("mobile", "The mobile must be 10 digits.")
        }
        if (leadTypes.isEmpty()) e.add("lead_types", "The lead types field is required.")
        e.check()
        putCompany(Company(sub!!, name!!, mobile!!, leadTypes, vehicleTypes))
        return Reply(201, json(mapOf("subdomain" to sub)))
    }

    private fun registerUser(b: Map<String, Any?>): Reply {
        val company = b.str("company"); val name = b.str("name"); val email = b.str("email")?.lowercase()
        val password = b.raw("password"); val confirmation = b.raw("password_confirmation")
        val e = Errors()
        when {
            company.isNullOrEmpty() -> e.add("company", "The company field is required.")
            company !in companyMap -> e.add("company", "The selected company is invalid.")
        }
        if (name.isNullOrEmpty()) e.add("name", "The name field is required.")
        when {
            email.isNullOrEmpty() -> e.add("email", "The email field is required.")
            !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> e.add("email", "The email must be a valid email address.")
            email in userMap -> e.add("email", "The email has already been taken.")
        }
        when {
            password.isNullOrEmpty() -> e.add("password", "The password field is required.")
            password.length < 8 -> e.add("password", "The password must be at least 8 characters.")
            password != confirmation -> e.add("password", "The password confirmation does not match.")
        }
        e.check()
        val user = User(company!!, name!!, email!!, password!!).also { userMap[email] = it }
        return Reply(201, json(mapOf("token" to newApiToken(user), "user" to mapOf("name" to user.name))))
    }

    private fun login(b: Map<String, Any?>): Reply {
        val email = b.str("email")?.lowercase(); val password = b.raw("password")
        val e = Errors()
        if (email.isNullOrEmpty()) e.add("email", "The email field is required.")
        if (password.isNullOrEmpty()) e.add("password", "The password field is required.")
        e.check()
        val user = userMap[email]?.takeIf { it.password == password }
            ?: return msg(401, "These credentials do not match our records.")
        val xsrf = issueXsrf(user.company)
        val body = mapOf(
            "token" to newApiToken(user), "company" to user.company, "user" to mapOf("name" to user.name),
            "company_logo_url" to companyMap[user.company]?.logoUrl,
            "redirect_url" to "https://${user.company}.crm.example/dashboard",
        )
        return Reply(200, json(body), cookies = sessionCookies(xsrf))
    }

    private fun saveFcmToken(user: User, b: Map<String, Any?>): Reply {
        val token = b.str("token")
        if (token.isNullOrEmpty()) Errors().apply { add("token", "The token field is required.") }.check()
        fcmMap[user.email] = FcmToken(user.email, token!!, b.str("device_name"), b.str("app_version"))
        return msg(200, "Token saved.")
    }

    private fun lookup(user: User, b: Map<String, Any?>): Reply {
        val digits = b.str("phone")?.filter(Char::isDigit)?.takeLast(10)
        if (digits.isNullOrEmpty()) Errors().apply { add("phone", "The phone field is required.") }.check()
        val lead = leadList.firstOrNull { it.company == user.company && it.phone.takeLast(10) == digits }
        return Reply(200, json(mapOf("found" to (lead != null), "lead" to lead?.let { mapOf("id" to it.id, "name" to it.name) })))
    }

    private fun dashboard(company: Company): Reply {
        val html = "<!DOCTYPE html><html><head><title>${esc(company.name)} CRM</title></head>" +
            "<body><h1>${esc(company.name)}</h1><p>Dashboard</p></body></html>"
        return Reply(200, html, "text/html; charset=utf-8", sessionCookies(issueXsrf(company.subdomain)))
    }

    private fun callFeedback(company: Company, kind: String, r: RecordedRequest): Reply {
        checkXsrf(company, r)
        val fields = LinkedHashMap<String, String>()
        var file: Triple<String, String?, Long>? = null
        val type = r.getHeader("Content-Type")?.toMediaTypeOrNull()
        val boundary = type?.parameter("boundary")
        if (type?.type == "multipart" && boundary != null) {
            try {
                MultipartReader(r.body.clone(), boundary).use { reader ->
                    while (true) {
                        val part = reader.nextPart() ?: break
                        val disposition = part.headers["Content-Disposition"].orEmpty()
                        val name = dispositionParam(disposition, "name") ?: continue
                        val filename = dispositionParam(disposition, "filename")
                        if (filename != null) file = Triple(filename, part.headers["Content-Type"], part.body.readByteString().size.toLong())
                        else fields[name] = part.body.readUtf8()
                    }
                }
            } catch (ex: java.io.IOException) {
                throw Halt(msg(400, "Malformed multipart body."))
            }
        }
        val e = Errors()
        if (fields["phone"].isNullOrBlank()) e.add("phone", "The phone field is required.")
        if (fields["feedback"].isNullOrBlank() && fields["status"].isNullOrBlank() && file == null) {
            e.add("feedback", "Give a feedback, a status or a recording.")
        }
        e.check()
        feedbackList += Feedback(company.subdomain, kind, fields, file?.first, file?.second, file?.third)
        return msg(201, "Feedback saved.")
    }

    private fun leadFromPhoneBook(company: Company, r: RecordedRequest): Reply {
        checkXsrf(company, r)
        val b = jsonBody(r)
        val name = b.str("name"); val phone = b.str("phone")?.filter(Char::isDigit)
        val e = Errors()
        if (name.isNullOrEmpty()) e.add("name", "The name field is required.")
        when {
            phone.isNullOrEmpty() -> e.add("phone", "The phone field is required.")
            phone.length != 10 -> e.add("phone", "The phone must be 10 digits.")
        }
        e.check()
        leadList.firstOrNull { it.company == company.subdomain && it.phone == phone }?.let {
            val body = mapOf("duplicate" to true, "message" to "A lead with this phone number already exists.", "lead" to mapOf("id" to it.id))
            return Reply(409, json(body))
        }
        val lead = Lead(nextLeadId++, company.subdomain, name!!, phone!!, b.str("source")).also { leadList += it }
        return Reply(201, json(mapOf("lead" to mapOf("id" to lead.id), "duplicate" to false, "message" to "Lead created.")))
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private class Errors {
        private val map = LinkedHashMap<String, MutableList<String>>()
        fun add(field: String, message: String) { map.getOrPut(field) { ArrayList() } += message }
        /** Laravel's shape: 422 {message: first error, errors: {field: [messages]}}. */
        fun check() {
            if (map.isNotEmpty()) throw Halt(Reply(422, json(mapOf("message" to map.values.first().first(), "errors" to map))))
        }
    }

    private fun msg(code: Int, message: String) = Reply(code, json(mapOf("message" to message)))

    private fun bearer(r: RecordedRequest): User {
        val header = r.getHeader("Authorization").orEmpty()
        val token = if (header.startsWith("Bearer ", ignoreCase = true)) header.substring(7).trim() else ""
        return apiTokens[token]?.let { userMap[it] } ?: throw Halt(msg(401, "Unauthenticated."))
    }

    private fun checkXsrf(company: Company, r: RecordedRequest) {
        val sent = r.getHeader("X-XSRF-TOKEN")
        // The header must equal a raw token issued to the company, so a client sends the cookie's
        // value URL-decoded; Laravel instead encrypts the XSRF-TOKEN cookie and decrypts the
        // header before comparing it with the session's token.
        if (sent == null || sent !in xsrfTokens[company.subdomain].orEmpty()) throw Halt(msg(419, "CSRF token mismatch."))
    }

    /**
     * Holds [company] and points its SUB.crm.example at this machine in the run's hosts file
     * (-Djdk.net.hosts.file, the build's copy of stubs/backend/hosts), which the JDK reads again at
     * each lookup.
     */
    private fun putCompany(company: Company): Company {
        companyMap[company.subdomain] = company
        val file = System.getProperty("jdk.net.hosts.file")?.let(::File)?.takeIf { it.isFile } ?: return company
        val name = "${company.subdomain}.crm.example"
        if (file.readLines().none { name in it.substringBefore('#').split(' ', '\t') }) file.appendText("127.0.0.1 $name\n")
        return company
    }

    private fun randomToken(bytes: Int, urlSafe: Boolean): String = ByteArray(bytes).also(random::nextBytes).let {
        if (urlSafe) Base64.getUrlEncoder().withoutPadding().encodeToString(it) else Base64.getEncoder().encodeToString(it)
    }

    private fun newApiToken(user: User): String = randomToken(30, true).also { apiTokens[it] = user.email.lowercase() }

    // Standard Base64 with '+', '/', '=' so that the cookie's URL-encoding matters, as with Laravel's.
    private fun issueXsrf(company: String): String = randomToken(32, false).also { xsrfTokens.getOrPut(company) { HashSet() } += it }

    private fun sessionCookies(xsrf: String) = listOf(
        "XSRF-TOKEN=${URLEncoder.encode(xsrf, "UTF-8")}; Path=/",
        "crm_session=${randomToken(30, true)}; Path=/; HttpOnly",
    )

    private fun dispositionParam(header: String, key: String): String? =
        Regex("(?:^|;)\\s*$key=(\"([^\"]*)\"|[^;]*)", RegexOption.IGNORE_CASE).find(header)
            ?.let { m -> m.groups[2]?.value ?: m.groupValues[1].trim() }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun jsonBody(r: RecordedRequest): Map<String, Any?> = try {
        @Suppress("UNCHECKED_CAST")
        (JsonIn(r.body.clone().readUtf8()).document() as? Map<String, Any?>) ?: emptyMap()
    } catch (e: Exception) {
        emptyMap() // malformed JSON: every field counts as missing
    }

    private fun Map<String, Any?>.raw(key: String): String? = this[key]?.let { it as? String ?: it.toString() }
    private fun Map<String, Any?>.str(key: String): String? = raw(key)?.trim()
    private fun Map<String, Any?>.strings(key: String): List<String> =
        (this[key] as? List<*>)?.mapNotNull { it?.toString()?.trim()?.ifEmpty { null } } ?: emptyList()

    private fun sslContext(): SSLContext {
        val pass = "changeit".toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        keyStoreFile().inputStream().use { ks.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    /** -Dbackend.keystore, else server.p12 beside the trust store, else stubs/backend/tls/ above user.dir. */
    private fun keyStoreFile(): File {
        System.getProperty("backend.keystore")?.let { return File(it) }
        System.getProperty("javax.net.ssl.trustStore")?.let { File(it).resolveSibling("server.p12") }?.takeIf { it.isFile }?.let { return it }
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            File(dir, "stubs/backend/tls/server.p12").takeIf { it.isFile }?.let { return it }
            dir = dir.parentFile
        }
        error("stubs/backend/tls/server.p12 not found (set -Dbackend.keystore)")
    }

    companion object {
        /** One server per JVM (port 443 binds once): started on first use, never stopped by tests. */
        val shared: Backend by lazy { Backend().start() }

        private fun json(v: Any?): String = when (v) {
            null -> "null"
            is String -> v.map { c -> if (c == '"' || c == '\\') "\\$c" else if (c < ' ') "\\u%04x".format(c.code) else "$c" }
                .joinToString("", "\"", "\"")
            is Number, is Boolean -> v.toString()
            is Map<*, *> -> v.entries.joinToString(",", "{", "}") { json(it.key.toString()) + ":" + json(it.value) }
            is Iterable<*> -> v.joinToString(",", "[", "]") { json(it) }
            else -> json(v.toString())
        }
    }

    /** A small JSON reader: objects (LinkedHashMap), arrays (List), strings, Long/Double, booleans, null. */
    private class JsonIn(private val s: String) {
        private var i = 0
        fun document(): Any? = value().also { ws(); require(i == s.length) { "trailing text" } }
        private fun ws() { while (i < s.length && s[i].isWhitespace()) i++ }
        private fun eat(c: Char) { ws(); require(i < s.length && s[i] == c) { "expected $c at $i" }; i++ }
        private fun value(): Any? {
            ws()
            require(i < s.length) { "unexpected end" }
            return when {
                s[i] == '{' -> obj()
                s[i] == '[' -> arr()
                s[i] == '"' -> string()
                s.startsWith("true", i) -> { i += 4; true }
                s.startsWith("false", i) -> { i += 5; false }
                s.startsWith("null", i) -> { i += 4; null }
                else -> {
                    val start = i
                    while (i < s.length && s[i] in "+-0123456789.eE") i++
                    s.substring(start, i).let { it.toLongOrNull() ?: it.toDouble() }
                }
            }
        }
        private fun obj(): Map<String, Any?> {
            val m = LinkedHashMap<String, Any?>()
            eat('{'); ws()
            if (s[i] == '}') { i++; return m }
            do { ws(); val k = string(); eat(':'); m[k] = value(); ws() } while (s[i++] == ',')
            require(s[i - 1] == '}') { "expected } at $i" }
            return m
        }
        private fun arr(): List<Any?> {
            val l = ArrayList<Any?>()
            eat('['); ws()
            if (s[i] == ']') { i++; return l }
            do { l += value(); ws() } while (s[i++] == ',')
            require(s[i - 1] == ']') { "expected ] at $i" }
            return l
        }
        private fun string(): String {
            eat('"')
            val sb = StringBuilder()
            while (true) {
                when (val c = s[i++]) {
                    '"' -> return sb.toString()
                    '\\' -> when (val e = s[i++]) {
                        'n' -> sb.append('\n'); 't' -> sb.append('\t'); 'r' -> sb.append('\r')
                        'b' -> sb.append('\b'); 'f' -> sb.append('\u000c')
                        'u' -> { sb.append(s.substring(i, i + 4).toInt(16).toChar()); i += 4 }
                        else -> sb.append(e)
                    }
                    else -> sb.append(c)
                }
            }
        }
    }
}
