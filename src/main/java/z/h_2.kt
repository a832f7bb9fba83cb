package z

import tasks.PlayTask

/** A task that completes once: under lock [a], flag [c] marks it complete with result [d] or exception [e]. */
class h_2 : PlayTask<Int?> {
    @JvmField
    val a = Any()
    /** The listeners waiting for this task. */
    @JvmField
    val b = TaskListenerQueue()
    @JvmField
    var c = false
    @JvmField
    var d: Int? = null
    @JvmField
    var e: Exception? = null

    /** Throws when the task is complete already. */
    fun c() = check(!c) { "Task is already complete" }

    override val lock get() = a
    override val exception get() = e
    override val result get() = d
}

/** The listeners of a task, each handed the completed task once, in the order that they came. */
class TaskListenerQueue {
    private val pending = ArrayDeque<(h_2) -> Unit>()

    fun a(listener: (h_2) -> Unit) = synchronized(pending) { pending.addLast(listener) }

    fun b(task: h_2) {
        while (true) {
            val listener = synchronized(pending) { pending.removeFirstOrNull() } ?: return
            listener(task)
        }
    }
}
