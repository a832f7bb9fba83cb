/*
 * Checks that a BlockFlow accepts emits only from the collecting coroutine's context and only
 * while its block runs, and that an exception from the block reaches the collector.
 */
package flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// In the sandbox, so that kotlinx never loads the plain android.os.Build that Robolectric's Conscrypt reads.
@RunWith(RobolectricTestRunner::class)
class BlockFlowTest {

    @Test
    fun emitsReachTheCollectorFromItsContextUntilTheBlockEnds() = runBlocking<Unit> {
        var leaked: FlowCollector<Int>? = null
        val flow = BlockFlow<Int> {
            emit(1)
            // A coroutineScope child keeps the same context, so its emit is accepted.
            coroutineScope { emit(2) }
            leaked = this
        }
        assertEquals(listOf(1, 2), flow.toList())
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }

        // Switching to Dispatchers.Default changes the context, so the emit is refused.
        val fromElsewhere = BlockFlow<Int> { withContext(Dispatchers.Default) { emit(1) } }
        assertThrows(IllegalStateException::class.java) { runBlocking { fromElsewhere.toList() } }

        val failing = BlockFlow<Int> {
            leaked = this
            throw ArithmeticException()
        }
        assertThrows(ArithmeticException::class.java) { runBlocking { failing.toList() } }
        // Once a block has failed, its collector refuses emits just as it does after normal
        // completion.
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }
    }
}
