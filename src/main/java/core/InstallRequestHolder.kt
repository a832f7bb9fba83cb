package core

import androidx.lifecycle.MutableLiveData
import androidx.navigation.dynamicfeatures.DynamicInstallMonitor
import splitinstall.SessionState

/** An install request for [module], followed through [monitor] and [status]. */
class InstallRequestHolder(
    @JvmField val module: String,
    @JvmField val monitor: DynamicInstallMonitor,
    @JvmField val status: MutableLiveData<SessionState>
)
