/*
 * Holds the collection of setting items that the settings fragment fills and observes, and takes
 * the application and database at construction.
 */
package abbas.neginsms.android.ui.setting

import abbas.neginsms.android.AppDatabase
import android.app.Application
import androidx.lifecycle.MutableLiveData
import abbas.neginsms.android.models.SettingItem
import viewmodel.BaseViewModel

class SettingViewModel(
    application: Application,
    val database: AppDatabase
) : BaseViewModel(application) {

    val settingItems = MutableLiveData<Collection<SettingItem>>()
}
