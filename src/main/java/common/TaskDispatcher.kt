package common

typealias TaskDispatcher = kotlinx.coroutines.CoroutineDispatcher
