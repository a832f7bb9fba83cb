/*
 * Turns the outcome of an install request into the module's DynamicInstallMonitor and a fresh
 * SessionState on its status LiveData. Each state names only that module, lists no languages and
 * reports zero bytes. A failure posts FAILED with INTERNAL_ERROR under session 0, and a start
 * records the session id and posts INSTALLED or PENDING.
 */
package androidx.navigation.dynamicfeatures

import android.util.Log
import androidx.lifecycle.MutableLiveData
import core.InstallRequestHolder
import splitinstall.SessionState

/** Follows the outcome of a module's install request into its monitor and status. */
object DynamicInstallManager {

    /** The request failed: the monitor keeps [exception], and the status ends failed. */
    @JvmStatic
    fun onInstallFailed(module: String, monitor: DynamicInstallMonitor, status: MutableLiveData<SessionState>, exception: Exception) {
        Log.i("DynamicInstallManager", "Error requesting install of $module: ${exception.message}")
        monitor.exception = exception
        // Setting LiveData.value has to happen on the main thread.
        status.value = SessionState(0, SessionState.FAILED, SessionState.INTERNAL_ERROR, 0, 0, listOf(module), emptyList())
    }

    /** The request started [sessionId]; session 0 means that the module is installed already. */
    @JvmStatic
    fun onInstallStarted(sessionId: Int, request: InstallRequestHolder) {
        request.monitor.sessionId = sessionId
        // Example: session 7 posts PENDING (1), and session 0 posts INSTALLED (5).
        val status = if (sessionId == 0) SessionState.INSTALLED else SessionState.PENDING
        request.status.value = SessionState(sessionId, status, 0, 0, 0, listOf(request.module), emptyList())
    }
}
