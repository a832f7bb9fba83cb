/*
 * Reads and writes the app's settings in the private SharedPreferences file named settings. Every
 * call opens that file by name, so all callers share one store. Writes use apply, which changes
 * memory at once and saves to disk in the background.
 */
package common

import android.content.Context
import android.content.SharedPreferences

/** The stored settings; a key that was never stored reads as its default, false or 0. */
object Preferences {

    private fun of(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String): Boolean = of(context).getBoolean(key, false)

    fun putBoolean(context: Context, key: String, value: Boolean) = of(context).edit().putBoolean(key, value).apply()

    fun getInt(context: Context, key: String): Int = of(context).getInt(key, 0)

    fun putInt(context: Context, key: String, value: Int) = of(context).edit().putInt(key, value).apply()

    /** Puts every setting back to its default. */
    fun clear(context: Context) = of(context).edit().clear().apply()
}
