package dialog

import android.content.Context

/** A dialog's themed [context]. */
open class DialogContext(val context: Context)
