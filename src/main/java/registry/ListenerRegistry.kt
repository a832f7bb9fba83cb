/*
 * Keeps callbacks in insertion order without duplicates. notifyListeners copies the set under the
 * lock and calls each copy outside it, so a callback may change the set safely.
 */
package registry

import splitinstall.SessionState
import tasks.TaskCallback

/** The callbacks that are told each session state; [listeners] changes under [lock]. */
class ListenerRegistry {
    @JvmField
    val lock = Any()
    @JvmField
    val listeners = LinkedHashSet<TaskCallback>()

    fun notifyListeners(state: SessionState) {
        val current = synchronized(lock) { listeners.toList() }
        current.forEach { it.onStateUpdate(state) }
    }
}
