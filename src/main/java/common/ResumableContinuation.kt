package common

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

typealias ResumableContinuation<T> = CancellableContinuation<T>

/** Resumes with [value] right here, in this thread, as if [dispatcher] had dispatched it. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> ResumableContinuation<T>.resumeOn(dispatcher: CoroutineDispatcher, value: T) =
    with(this) { dispatcher.resumeUndispatched(value) }
