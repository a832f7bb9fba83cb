package flow

typealias g<T> = kotlinx.coroutines.flow.Flow<T>

typealias h_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
