/*
 * Holds one process-wide mutable flag, b, which starts false.
 */
package android.support.v4.media

/** The media browser's debug switch, read by i_2 kind 0. */
object m {
    @JvmField
    var b = false
}
