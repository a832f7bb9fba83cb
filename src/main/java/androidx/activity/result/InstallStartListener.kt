package androidx.activity.result

import core.InstallRequestHolder

/** The success listener of an install request: hands the started session to DynamicInstallManager for [request]. */
class InstallStartListener(@JvmField val request: InstallRequestHolder)
