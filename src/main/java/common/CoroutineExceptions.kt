package common

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

object CoroutineExceptions {

    /** Hands [cause] to the context's CoroutineExceptionHandler, or else to the thread's uncaught-exception handler. */
    @OptIn(InternalCoroutinesApi::class)
    fun handle(context: CoroutineContext, cause: Throwable) = handleCoroutineException(context, cause)
}
