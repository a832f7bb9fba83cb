/*
 * Serializes the blocks dispatched to it. dispatch queues each block, and only the call that flips
 * running from false to true hands the underlying dispatcher one i_2 kind 10 wrapping the first
 * task. nextTask takes tasks in FIFO order and clears running once the queue is empty.
 */
package scheduling

import android.support.v4.media.i_2
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/** Runs the tasks dispatched to it one at a time, in order, on [dispatcher], through one i_2 worker (kind 10). */
class LimitedTaskDispatcher(@JvmField val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {

    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val running = AtomicBoolean()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        // While running is true, later dispatches only enqueue their block.
        if (running.compareAndSet(false, true)) {
            val task = nextTask() ?: return
            dispatcher.dispatch(this, i_2(10, this, task))
        }
    }

    /** The next queued task; null when there is none, and then the worker is stopped. */
    fun nextTask(): Runnable? {
        while (true) {
            queue.poll()?.let { return it }
            running.set(false)
            // A task queued after the poll, whose dispatch saw the worker still running, is taken up here.
            if (queue.isEmpty() || !running.compareAndSet(false, true)) return null
        }
    }
}
