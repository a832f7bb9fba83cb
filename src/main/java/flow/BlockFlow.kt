package flow

import flow.g
import flow.h_2
import f2.v_2
import kotlin.coroutines.coroutineContext

/**
 * Flow that runs [block] against a [v_2] wrapping the collector and releases
 * its intercepted continuation once the block has finished.
 */
class BlockFlow<T>(private val block: suspend h_2<T>.() -> Unit) : g<T> {

    override suspend fun collect(collector: h_2<T>) {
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
