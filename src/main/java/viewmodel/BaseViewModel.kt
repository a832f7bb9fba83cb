package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** Tells the screen the outcome of its actions: a message for the user in each state. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /** The outcome of the primary action (clearing the database). */
    val primaryState = MutableLiveData<String>()

    /** The outcome of the secondary action (resetting the settings). */
    val secondaryState = MutableLiveData<String>()
}
