package handler

typealias MainHandlerDispatcher = kotlinx.coroutines.android.HandlerDispatcher
