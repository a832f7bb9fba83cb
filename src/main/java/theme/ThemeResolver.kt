/*
 * resolveAttr resolves a theme attribute, following references, and returns null when the theme
 * does not define it.
 */
package theme

import android.content.Context
import android.util.TypedValue

object ThemeResolver {

    /** The value of [attr] in the context's theme, or null where the theme has none. */
    fun resolveAttr(context: Context, attr: Int): TypedValue? =
        TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }
}
