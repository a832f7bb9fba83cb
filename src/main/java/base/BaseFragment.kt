/*
 * Supplies a view model factory that builds any requested ViewModel by reflection through its
 * public (Application, AppDatabase) constructor. The database comes from the AppComponent that the
 * application holds. The application must implement GeneratedComponent and return an AppComponent,
 * or a cast throws, and a class without that constructor makes getConstructor throw.
 */
package base

import abbas.neginsms.android.AppDatabase
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import components.GeneratedComponent
import core.AppComponent

/** Gives `by viewModels()` view models made with the application and the component's AppDatabase. */
open class BaseFragment : Fragment() {

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val application = requireActivity().application
            val component = (application as GeneratedComponent).generatedComponent() as AppComponent
            return modelClass.getConstructor(Application::class.java, AppDatabase::class.java)
                .newInstance(application, component.appDatabase)
        }
    }
}
