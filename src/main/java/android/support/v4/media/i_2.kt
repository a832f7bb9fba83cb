/*
 * Packs several unrelated small jobs into one Runnable: the constructors store a kind number and
 * two untyped values, and run() switches on the kind and casts the values to the types that case
 * expects. The cases show the soft keyboard for an edit field, detach or notify listeners under
 * their locks, report install sessions, remove installed splits from storage, resume coroutine
 * continuations and drain a limited dispatcher's task queue. Nothing is kept between calls except
 * d, which case 10 overwrites with each next task it fetches.
 */
package android.support.v4.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.result.InstallStartListener
import androidx.navigation.dynamicfeatures.DynamicInstallManager

import core.InstallRequestHolder
import core.ListenerHolder
import dialogs.EditTextDialog
import install.InstallSessionManager
import scheduling.LimitedTaskDispatcher
import splitcompat.SplitLoader
import splitinstall.InstallRequest
import splitinstall.LocalInstallManager
import splitinstall.SessionState
import tasks.ListenerWrapper
import tasks.PlayTask

import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.handleCoroutineException

/**
 * The operation is chosen by kind, and e and d are cast to whatever that case needs. The two
 * constructors differ only in argument order.
 */
class i_2 : Runnable {
    @JvmField
    val kind: Int
    /**
     * e is fixed, but d is a var because case 10 replaces it with each task it fetches, so an
     * instance that is dispatched again starts from the last task fetched.
     */
    @JvmField
    val e: Any?
    @JvmField
    var d: Any?

    constructor(kind: Int, e: Any?, d: Any?) {
        this.kind = kind
        this.e = e
        this.d = d
    }

    /**
     * Generic casts such as Set<String> and PlayTask<Int> cannot be checked at run time, so a
     * wrong element type fails only later, when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            0 -> {
                // Both paths end in a NullPointerException.
                if (!m.b) {
                    e as j_2
                    throw NullPointerException()
                }
                Objects.toString(d as ComponentName?)
                e as j_2
                throw NullPointerException()
            }
            1 -> {
                val et = d as EditText
                // Focus comes first so the soft keyboard opens for this field.
                et.requestFocus()
                // The input method service is taken from the dialog's context; SHOW_IMPLICIT marks
                // the request as not made directly by the user, which the system may decline.
                val dialog = e as EditTextDialog
                (dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
            }
            2 -> {
                val wrapper = e as ListenerWrapper
                // The wrapper's lock is held while its listener is read, then the registry's lock
                // while the callback is removed, so here the wrapper lock is always taken first; a
                // null listener leaves the registry untouched.
                synchronized(wrapper.lock) {
                    val holder = wrapper.listener as ListenerHolder?
                    if (holder != null) {
                        val registry = holder.owner
                        val callback = holder.callback
                        synchronized(registry.lock) {
                            registry.listeners.remove(callback)
                        }
                    }
                }
            }
            3 -> {
                val wrapper = e as ListenerWrapper
                synchronized(wrapper.lock) {
                    val holder = wrapper.listener as InstallRequestHolder?
                    if (holder != null) {
                        val task = d as PlayTask<*>
                        // The exception is read under the task's own lock. This branch treats the
                        // task as failed: with no exception it throws instead of reporting, and
                        // otherwise the holder's module, monitor and status go to onInstallFailed.
                        val exception = synchronized(task.lock) {
                            task.exception
                        }
                        if (exception == null) {
                            throw NullPointerException("null reference")
                        }
                        DynamicInstallManager.onInstallFailed(
                            holder.module,
                            holder.monitor,
                            holder.status,
                            exception
                        )
                    }
                }
            }
            4 -> {
                val wrapper = e as ListenerWrapper
                synchronized(wrapper.lock) {
                    val holder = wrapper.listener as InstallStartListener?
                    if (holder != null) {
                        // The task's result is passed to onInstallStarted together with the
                        // listener's request, all under the wrapper's lock.
                        DynamicInstallManager.onInstallStarted((d as PlayTask<Int>).result, holder.request)
                    }
                }
            }
            // Any Exception from removing the splits is logged under the SplitCompat tag and
            // swallowed, so the runnable still completes normally.
            5 -> try {
                val loader = e as SplitLoader
                val splits = d as Set<String>
                loader.removeInstalledSplits(splits)
            } catch (ex: Exception) {
                Log.e("SplitCompat", "Failed to remove from splitcompat storage split that is already installed", ex)
            }
            6 -> {
                val manager = d as InstallSessionManager
                val state = e as SessionState
                // The same state object goes to the primary listeners first and then to the
                // secondary ones.
                manager.primaryListeners.notifyListeners(state)
                manager.secondaryListeners.notifyListeners(state)
            }
            7 -> {
                val registry = (e as LocalInstallManager).listenerRegistry
                val request = d as InstallRequest
                val moduleNames = request.moduleNames
                // Requested languages are converted to language tags before they go into the
                // bundle.
                val languages = LocalInstallManager.toLanguageTags(request.languages)
                val bundle = Bundle()
                // Builds a synthetic session state with id 0, status INSTALLED, error code 0 and zero
                // bytes; empty module or language lists leave their key out.
                bundle.putInt("session_id", 0)
                bundle.putInt("status", SessionState.INSTALLED)
                bundle.putInt("error_code", 0)
                if (!moduleNames.isEmpty()) {
                    bundle.putStringArrayList("module_names", ArrayList(moduleNames))
                }
                if (!languages.isEmpty()) {
                    bundle.putStringArrayList("languages", ArrayList(languages))
                }
                bundle.putLong("total_bytes_to_download", 0L)
                bundle.putLong("bytes_downloaded", 0L)
                // The bundle is turned into a SessionState, and the manager's listener registry is
                // notified with it.
                registry.notifyListeners(SessionState.fromBundle(bundle))
            }
            // resumeUndispatched resumes the continuation with Unit in the current thread without
            // going through the dispatcher's dispatch; cases 8 and 9 differ only in which of e and
            // d holds the continuation.
            8 -> with(e as CancellableContinuation<Unit>) { (d as CoroutineDispatcher).resumeUndispatched(Unit) }
            9 -> with(d as CancellableContinuation<Unit>) { (e as HandlerDispatcher).resumeUndispatched(Unit) }
            10 -> {
                var fallbackInvocationCount = 0
                var limited: LimitedTaskDispatcher
                do {
                    try {
                        (d as Runnable).run()
                    } catch (cause: Throwable) {
                        // A failing task goes to the coroutine exception handler with an empty
                        // context, so the loop still moves on to the next task.
                        handleCoroutineException(EmptyCoroutineContext, cause)
                    }
                    limited = e as LimitedTaskDispatcher
                    // When no task is left the run ends here, and nothing is dispatched again.
                    val next = limited.nextTask() ?: return
                    d = next
                    // After 16 tasks in a row the worker is dispatched again if the dispatcher requires it.
                } while (++fallbackInvocationCount < 16 || !limited.dispatcher.isDispatchNeeded(limited))
                // The same runnable is handed to the dispatcher with d already holding the next
                // task, so its next run continues the queue where this one stopped.
                limited.dispatcher.dispatch(limited, this)
            }
            else -> {
                // Reached for any kind outside 0 to 10. The continuation is resumed through its
                // interceptor with e as the failure.
                val continuation = (d as Continuation<Any?>).intercepted()
                // e must be an Exception here; resuming with a failure makes the continuation
                // throw it where it was suspended.
                continuation.resumeWith(Result.failure(e as Exception))
            }
        }
    }

    constructor(d: Any?, e: Any?, kind: Int) {
        this.kind = kind
        this.d = d
        this.e = e
    }
}
