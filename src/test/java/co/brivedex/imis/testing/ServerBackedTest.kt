/*
 * Holds one StubServer per test class in a lateinit companion property, shared by its tests and
 * helpers; reading server before startServer runs throws.
 */
package co.brivedex.imis.testing

import co.brivedex.imis.stub.StubServer
import org.junit.AfterClass
import org.junit.BeforeClass

/** A test class run against the server stand-in, which starts before its first test and stops after its last. */
abstract class ServerBackedTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer().start()
        }

        /** Frees the port for the next class in the same JVM. */
        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
