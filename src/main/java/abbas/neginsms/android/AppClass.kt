/*
 * Application that builds a ComponentManager from a ComponentFactory of itself and exposes its
 * generated component. Before the platform onCreate runs, the component is resolved once as
 * AppComponent.
 */
package abbas.neginsms.android

import android.app.Application
import components.GeneratedComponent
import core.AppComponent
import core.ComponentFactory
import managers.ComponentManager

class AppClass : Application(), GeneratedComponent {

    val component = ComponentManager(ComponentFactory(this))
    var initialized = false

    override fun generatedComponent(): Any = component.generatedComponent()

    fun performCreate() {
        // The flag limits the cast to the first performCreate call.
        if (!initialized) {
            initialized = true
            // Resolves the generated component once before startup
            (component.generatedComponent() as AppComponent).javaClass
        }
        super.onCreate()
    }

    override fun onCreate() {
        performCreate()
    }
}
