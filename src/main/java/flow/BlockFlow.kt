package flow

import f2.v_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

/**
 * Flow that runs [block] against a [v_2] wrapping the collector and releases
 * its intercepted continuation once the block has finished.
 */
class BlockFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = v_2(collector, coroutineContext)
        try {
            block(safeCollector)
        } finally {
            // The release runs in finally so the continuation is freed even when the block throws,
            // including when it is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
