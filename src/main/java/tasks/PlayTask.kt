/*
 * h_2 implements it; result and exception are meant to be read under lock.
 */
package tasks

/** A task's outcome, read under [lock]: its [result], or the [exception] it failed with. */
interface PlayTask<T> {
    val lock: Any
    val exception: Exception?
    val result: T
}
