// The stand-in backend's configuration endpoints: hosts, boot image, switches, device report.
package server

object ConfigApi {
    fun register(server: StubServer) {
        server.route("/config/host") {
            mapOf("host_url" to it.base, "web_url" to it.base + "/web", "static_url" to it.base + "/static", "socket_url" to it.base.substringBeforeLast(':') + ":" + server.socket.port)
        }
        server.route("/config/bootImg") { request ->
            server.state.bootImg?.let { mapOf("image" to request.base + it.image, "href" to it.href.takeIf { h -> h.isNotEmpty() }?.let { h -> request.base + h }.orEmpty(), "title" to it.title) }
        }
        server.route("/config/switchs") { mapOf("isSwitchs" to (server.state.switches[it.param("key")] ?: false)) }
        server.route("/config/deviceStatic") { server.state.devices.add(it.param("imei")); null }
    }
}
