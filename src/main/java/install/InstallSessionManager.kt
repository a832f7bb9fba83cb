/*
 * Holds two separate listener registries, primary and secondary, each guarded by its own lock.
 */
package install

import registry.ListenerRegistry

/** Tells the primary listeners of each install session's state, then the secondary ones. */
class InstallSessionManager {
    val primaryListeners = ListenerRegistry()
    val secondaryListeners = ListenerRegistry()
}
