/*
 * A one-shot task whose completion flag and outcome sit behind lock, with listeners queued in a
 * TaskListenerQueue. addOnCompleteListener enqueues first and then notifies if the task is already
 * complete, so a listener added late still runs.
 */
package z

import tasks.PlayTask

/** A task that completes once: under [lock], [isComplete] marks it complete with [result] or [exception]. */
class h_2 : PlayTask<Int?> {
    override val lock = Any()
    /** The listeners waiting for this task. */
    @JvmField
    val listeners = TaskListenerQueue()
    @JvmField
    var isComplete = false
    override var result: Int? = null
    override var exception: Exception? = null

    /** Throws when the task is complete already. */
    fun checkNotComplete() = check(!isComplete) { "Task is already complete" }

    /** Hands this task to [listener] once it is complete, at once if it is complete already. */
    fun addOnCompleteListener(listener: (h_2) -> Unit) {
        listeners.add(listener)
        if (synchronized(lock) { isComplete }) listeners.notifyListeners(this)
    }
}

/** The listeners of a task, each handed the completed task once, in the order that they came. */
class TaskListenerQueue {
    private val pending = ArrayDeque<(h_2) -> Unit>()

    fun add(listener: (h_2) -> Unit) = synchronized(pending) { pending.addLast(listener) }

    fun notifyListeners(task: h_2) {
        while (true) {
            // Each listener is removed under the lock before it is called outside it, so it runs
            // at most once and may add further listeners.
            val listener = synchronized(pending) { pending.removeFirstOrNull() } ?: return
            listener(task)
        }
    }
}
