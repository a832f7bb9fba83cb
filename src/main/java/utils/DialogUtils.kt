/*
 * resolveText prefers the explicit resource. Otherwise it reads the theme attribute and loads the
 * text of the resource it references, or else returns its raw string, which may be null.
 */
package utils

import dialog.DialogContext
import theme.ThemeResolver

object DialogUtils {

    /** The text of [res], or else the text that the theme's [attr] gives; null where neither gives one. */
    fun resolveText(dialog: DialogContext, res: Int?, attr: Int, flags: Int): CharSequence? {
        val context = dialog.context
        if (res != null) {
            return context.getText(res)
        }
        val value = ThemeResolver.resolveAttr(context, attr) ?: return null
        return if (value.resourceId != 0) context.getText(value.resourceId) else value.string
    }
}
