/*
 * Mutable record of one install: the session id starts at 0 and the exception starts null.
 */
package androidx.navigation.dynamicfeatures

/** What the app knows of one module's install: its session, and the exception it failed with. */
class DynamicInstallMonitor {
    var sessionId = 0
    var exception: Exception? = null
}
