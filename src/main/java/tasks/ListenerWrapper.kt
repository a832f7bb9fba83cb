/*
 * listener is nullable and mutable, so it can be cleared to null.
 */
package tasks

/** A task listener that its owner may drop: [listener] is read and cleared under [lock]. */
class ListenerWrapper(@JvmField var listener: Any?) {
    @JvmField
    val lock = Any()
}
