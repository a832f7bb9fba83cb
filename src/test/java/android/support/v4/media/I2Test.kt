/*
 * Robolectric tests that build an i_2 from a kind number and two arguments, call run() on it, and
 * then check what happened to the objects passed in. Kind 1 is covered through an EditTextDialog,
 * and every later kind up to 11 is covered directly. All tests share a context themed with
 * AppTheme and one fixed session state. Robolectric shadows supply what the checks need: keyboard
 * visibility, logged errors and a main looper that can be idled.
 */
package android.support.v4.media

import abbas.neginsms.android.R
import android.content.Context
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.InstallStartListener
import androidx.lifecycle.MutableLiveData
import androidx.navigation.dynamicfeatures.DynamicInstallMonitor
import core.InstallRequestHolder
import core.ListenerHolder
import dialogs.EditTextDialog
import install.InstallSessionManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import material.util.MotionAndViewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import registry.ListenerRegistry
import scheduling.LimitedTaskDispatcher
import splitcompat.SplitLoader
import splitinstall.InstallRequest
import splitinstall.LocalInstallManager
import splitinstall.SessionState
import tasks.ListenerWrapper
import tasks.TaskCallback
import java.nio.file.Files
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

@RunWith(RobolectricTestRunner::class)
class I2Test {

    /**
     * Wrapping the application in AppTheme makes views built from this context resolve their
     * attributes against that theme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The first value, 4, is the session id that kind 6 must pass to every listener; no test
     * checks the other numbers.
     */
    private val state = SessionState(4, 2, 0, 10, 20, listOf("feature"), emptyList())

    @Test
    fun kind1ShowsTheKeyboardForTheDialogsField() {
        val dialog = EditTextDialog(context, "Delay", "5") {}
        dialog.show()
        // Running the queued main-looper work first lets anything the dialog posted while showing
        // take effect before the checks.
        ShadowLooper.idleMainLooper()
        val keyboard = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        assertTrue(dialog.editText.hasFocus())
    }

    @Test
    fun kind2RemovesTheCallbackFromItsRegistry() {
        val registry = ListenerRegistry()
        val callback = TaskCallback {}
        registry.listeners.add(callback)
        // Kind 2 gets only this wrapper, which holds both the registry and the callback; the empty
        // registry afterwards proves that this exact callback was removed.
        i_2(2, ListenerWrapper(ListenerHolder(registry, callback)), null).run()
        assertTrue(registry.listeners.isEmpty())
    }

    @Test
    fun kinds3And4HandTheInstallTaskToTheManager() {
        val monitor = DynamicInstallMonitor()
        val status = MutableLiveData<SessionState>()
        val request = InstallRequestHolder("feature", monitor, status)
        val failure = IllegalStateException("offline")
        // A failed task must pass its exact exception to the monitor and publish a FAILED state
        // with INTERNAL_ERROR, zeros elsewhere and the requested module name.
        i_2(3, ListenerWrapper(request), MotionAndViewUtils.createFailedTask(failure)).run()
        assertSame(failure, monitor.exception)
        assertEquals(SessionState(0, SessionState.FAILED, SessionState.INTERNAL_ERROR, 0, 0, listOf("feature"), emptyList()), status.value)
        // Given a successful task, here with result 1, kind 3 is expected to throw
        // NullPointerException.
        assertThrows(NullPointerException::class.java) {
            i_2(3, ListenerWrapper(request), MotionAndViewUtils.createCompletedTask(1)).run()
        }

        // Kind 4 treats the task result as a session id: 0 gives INSTALLED at once, while 12 is
        // stored on the monitor and leaves the state PENDING.
        i_2(4, ListenerWrapper(InstallStartListener(request)), MotionAndViewUtils.createCompletedTask(0)).run()
        assertEquals(SessionState.INSTALLED, status.value!!.status)
        i_2(4, ListenerWrapper(InstallStartListener(request)), MotionAndViewUtils.createCompletedTask(12)).run()
        assertEquals(12, monitor.sessionId)
        assertEquals(SessionState.PENDING, status.value!!.status)
    }

    @Test
    fun kind5RemovesInstalledSplitsAndOnlyLogsAFailure() {
        val storage = Files.createTempDirectory("splits").toFile()
        storage.resolve("a.apk").writeText("a")
        storage.resolve("b.apk").writeText("b")
        // Only splits named in the set lose their file, so a.apk is deleted and b.apk stays.
        i_2(5, SplitLoader(storage), setOf("a")).run()
        assertFalse(storage.resolve("a.apk").exists())
        assertTrue(storage.resolve("b.apk").exists())

        // A non-empty directory named c.apk cannot be deleted like a file, so this removal fails.
        // single() also proves that the earlier removal logged nothing under SplitCompat and that
        // the failure is logged once at ERROR, not thrown.
        storage.resolve("c.apk/inner").mkdirs()
        i_2(5, SplitLoader(storage), setOf("c")).run()
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("SplitCompat").single().type)
    }

    @Test
    fun kind6TellsPrimaryListenersFirst() {
        val manager = InstallSessionManager()
        val told = ArrayList<String>()
        manager.secondaryListeners.listeners.add(TaskCallback { told.add("secondary ${it.sessionId}") })
        manager.primaryListeners.listeners.add(TaskCallback { told.add("primary ${it.sessionId}") })
        // Listeners are added secondary first, so the recorded order proves that primary listeners
        // are told first, each with session id 4.
        i_2(6, state, manager).run()
        assertEquals(listOf("primary 4", "secondary 4"), told)
    }

    @Test
    fun kind7TellsTheRegistryOfALocalInstall() {
        val manager = LocalInstallManager()
        val told = ArrayList<SessionState>()
        manager.listenerRegistry.listeners.add(TaskCallback { told.add(it) })
        // Each request yields one state for the registry; Locale.FRANCE is reported as fr-FR, and
        // empty module and language lists stay empty.
        i_2(7, manager, InstallRequest(listOf("feature"), listOf(Locale.FRANCE))).run()
        i_2(7, manager, InstallRequest(emptyList(), emptyList())).run()
        assertEquals(SessionState(0, 5, 0, 0, 0, listOf("feature"), listOf("fr-FR")), told[0])
        assertEquals(SessionState(0, 5, 0, 0, 0, emptyList(), emptyList()), told[1])
    }

    @Test
    fun kinds8And9ResumeTheContinuationInPlace() {
        for (kind in listOf(8, 9)) {
            var continuation: CancellableContinuation<Unit>? = null
            var resumed = false
            // UNDISPATCHED runs the body on this thread until it suspends, so the continuation is
            // already captured when the next line reads it.
            CoroutineScope(Dispatchers.Main).launch(start = CoroutineStart.UNDISPATCHED) {
                suspendCancellableCoroutine<Unit> { continuation = it }
                resumed = true
            }
            // The two kinds take the continuation and the dispatcher in opposite order; resumed
            // must be true straight after run(), with no looper idling in between.
            if (kind == 8) i_2(8, continuation, Dispatchers.Main).run() else i_2(9, Dispatchers.Main, continuation).run()
            assertTrue(resumed)
        }
    }

    @Test
    fun kind10RunsQueuedTasksInOrderAndRedispatchesAfter16() {
        val dispatched = ArrayList<Runnable>()
        val outer = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                dispatched.add(block)
            }
        }
        // All 18 tasks are queued before any of them runs, and the outer dispatcher only records
        // what it is asked to run.
        val limited = LimitedTaskDispatcher(outer)
        val ran = ArrayList<Int>()
        for (task in 1..18) {
            // Task 3 throws, which shows that one failing task does not stop the rest.
            limited.dispatch(EmptyCoroutineContext, Runnable { ran.add(task); if (task == 3) throw ArithmeticException() })
        }
        val handled = ArrayList<Throwable>()
        val thread = Thread.currentThread()
        val previous = thread.uncaughtExceptionHandler
        // Task failures reach the thread's uncaught exception handler, so a recording one replaces
        // it; finally restores the old one because the thread is shared with other tests.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> handled.add(e) }
        try {
            // The one dispatched runner runs tasks 1 to 16 in order and then dispatches itself
            // again instead of running 17 and 18.
            dispatched.removeAt(0).run()
            assertEquals((1..16).toList(), ran)
            // The re-dispatched runner finishes tasks 17 and 18, and exactly one
            // ArithmeticException is handled.
            dispatched.single().run()
        } finally {
            thread.uncaughtExceptionHandler = previous
        }
        assertEquals((1..18).toList(), ran)
        assertTrue(handled.single() is ArithmeticException)
    }

    @Test
    fun otherKindsResumeTheContinuationWithTheFailure() {
        var outcome: Result<Unit>? = null
        // The completion records the Result, so resuming this continuation with an exception puts
        // that exception in outcome without any dispatcher.
        val continuation = suspend {}.createCoroutineUnintercepted(Continuation(EmptyCoroutineContext) { outcome = it })
        val failure = IllegalStateException("stopped")
        // Kind 11 stands for any kind not covered above, and the exact exception instance must
        // arrive.
        i_2(11, failure, continuation).run()
        assertSame(failure, outcome!!.exceptionOrNull())
    }
}
