/*
 * A fun interface, so a lambda can be placed in a ListenerRegistry.
 */
package tasks

import splitinstall.SessionState

/** Told each new state of an install session. */
fun interface TaskCallback {
    fun onStateUpdate(state: SessionState)
}
