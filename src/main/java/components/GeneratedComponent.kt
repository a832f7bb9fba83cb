/*
 * BaseFragment casts the object that generatedComponent returns to AppComponent.
 */
package components

/** A holder of the generated dependency component that the app's classes take their objects from. */
interface GeneratedComponent {
    fun generatedComponent(): Any
}
