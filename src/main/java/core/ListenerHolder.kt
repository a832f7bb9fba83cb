package core

import registry.ListenerRegistry
import tasks.TaskCallback

/** A [callback] registered with [owner]. */
class ListenerHolder(@JvmField val owner: ListenerRegistry, @JvmField val callback: TaskCallback)
