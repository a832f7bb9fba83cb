/*
 * The factory runs on the first generatedComponent call, under Kotlin's synchronized lazy, so
 * concurrent first callers share one component.
 */
package managers

import components.GeneratedComponent
import core.ComponentFactory

/** Creates the component once, on first use, and hands out that same one afterwards. */
class ComponentManager(factory: ComponentFactory) : GeneratedComponent {

    private val component by lazy { factory.create() }

    override fun generatedComponent(): Any = component
}
