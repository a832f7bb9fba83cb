/*
 * Builds a new AppComponent around the application on each create call.
 */
package core

import android.app.Application

class ComponentFactory(private val application: Application) {

    fun create(): AppComponent = AppComponent(application)
}
