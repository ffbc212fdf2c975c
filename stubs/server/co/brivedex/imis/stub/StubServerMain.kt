// Runs the server stand-in (not part of the app) by hand: `StubServerMainKt [port]`, until killed.
package co.brivedex.imis.stub

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: StubServer.DEFAULT_PORT
    val server = StubServer(port).start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Server stand-in listening on http://127.0.0.1:$port/ (app base URL http://127.0.0.1:$port/api/)")
    Thread.currentThread().join()
}
