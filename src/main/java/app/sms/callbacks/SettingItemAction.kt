/*
 * Acts on settings rows for SettingFragment. onChanged writes the switch state both into the item
 * and into Preferences under the row's key. onClicked opens an EditTextDialog prefilled with the
 * stored int and stores the entered number when OK is pressed.
 */
package app.sms.callbacks

import abbas.neginsms.android.R
import abbas.neginsms.android.models.SettingItem
import abbas.neginsms.android.ui.setting.SettingFragment
import android.widget.Toast
import common.Preferences
import dialogs.EditTextDialog

/** What a settings row does: the delivery row stores its switch, a scheduling row asks for its number. */
class SettingItemAction(private val fragment: SettingFragment, val kind: Int) {

    fun onChanged(item: SettingItem, enabled: Boolean) {
        item.enabled = enabled
        Preferences.putBoolean(fragment.requireContext(), item.type.key, enabled)
    }

    fun onClicked(item: SettingItem) {
        val context = fragment.requireContext()
        EditTextDialog(context, item.title, Preferences.getInt(context, item.type.key).toString()) { text ->
            val value = text.trim().toIntOrNull()
            // Blank or non-numeric text, or a number outside Int range, stores nothing and shows a
            // toast; " 30 " trims to "30" and stores 30.
            if (value == null) {
                Toast.makeText(context, R.string.enter_number, Toast.LENGTH_SHORT).show()
            } else {
                Preferences.putInt(context, item.type.key, value)
            }
        }.show()
    }
}
