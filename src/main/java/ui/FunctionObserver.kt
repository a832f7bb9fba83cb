/*
 * Adapts a Kotlin lambda into a LiveData Observer, forwarding every value unchanged.
 */
package ui

import androidx.lifecycle.Observer

/** Hands each value to [callback]. */
class FunctionObserver<T>(val kind: Int, private val callback: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) = callback(value)
}
