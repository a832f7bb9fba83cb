package androidx.activity.result

import core.InstallRequestHolder

/** The success listener of an install request: hands the started session to DynamicInstallManager for [b]. */
class a_2(@JvmField val b: InstallRequestHolder)
