/*
 * Wraps a FlowCollector to keep flow context. emit forwards a value only when it is called on
 * collectContext's dispatcher and from its job or a descendant. Otherwise emit throws
 * IllegalStateException, and after releaseIntercepted every emit throws.
 */
package f2

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value to [collector], but only from the context that collects ([collectContext]: its
 * dispatcher, and its job or a child of it), and only until [releaseIntercepted].
 */
class v_2<T>(private val collector: FlowCollector<T>, private val collectContext: CoroutineContext) : FlowCollector<T> {

    private var released = false

    override suspend fun emit(value: T) {
        check(!released) { "Flow collector used after its flow completed" }
        val emitContext = currentCoroutineContext()
        // Example: emitting inside withContext(Dispatchers.IO) while collecting on Main fails the
        // dispatcher check, but a child coroutine on Main passes.
        check(emitContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor] &&
                isSameOrChild(emitContext[Job], collectContext[Job])) {
            "Flow invariant is violated: emission from another coroutine or dispatcher than the collector's"
        }
        collector.emit(value)
    }

    /** Ends this collector's use: a later emit throws. */
    fun releaseIntercepted() {
        released = true
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun isSameOrChild(job: Job?, collectJob: Job?): Boolean {
        var current = job
        // Walks up parents from the emitter's job. A null collecting job accepts every emitter,
        // since the walk ends at null. A null emitting job passes only when the collecting job is
        // null too.
        while (current != null && current !== collectJob) {
            current = current.parent
        }
        return current === collectJob
    }
}
