/*
 * Handles the settings screen's two buttons against the fragment's view model. Kind 0 deletes
 * every SMS row on Room's query executor and posts the message to primaryState from there. Any
 * other kind clears Preferences, rereads the delivery switches, republishes the list and sets
 * secondaryState on the main thread.
 */
package base

import abbas.neginsms.android.R
import abbas.neginsms.android.ui.setting.SettingFragment
import android.view.View
import common.Preferences
import settings.SettingType

/** Kind 0 clears the database, kind 1 puts the stored settings back to their defaults. */
class SettingClickListener(private val fragment: SettingFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        val context = fragment.requireContext()
        if (kind == 0) {
            val message = context.getString(R.string.database_cleared)
            // Room refuses queries on the main thread: its query executor runs the delete.
            viewModel.database.queryExecutor.execute {
                viewModel.database.smsDao().deleteAll()
                // postValue is used because this block runs off the main thread.
                viewModel.primaryState.postValue(message)
            }
        } else {
            Preferences.clear(context)
            val items = viewModel.settingItems.value.orEmpty()
            items.filter { it.type == SettingType.DELIVERY }
                .forEach { it.enabled = Preferences.getBoolean(context, it.type.key) }
            // Setting the same list object again still notifies observers, which resubmit it so
            // the switches redraw.
            viewModel.settingItems.value = items
            viewModel.secondaryState.value = context.getString(R.string.settings_reset)
        }
    }
}
