/*
 * Kind 2 submits the value, cast to a SettingItem collection, to the fragment's adapter. Any other
 * kind shows the value as a String toast, so a value of the other shape, or null, throws on the
 * cast.
 */
package base

import abbas.neginsms.android.models.SettingItem
import abbas.neginsms.android.ui.setting.SettingFragment
import android.widget.Toast

/** Kind 2 shows the settings list; kinds 3 and 4 show the primary and the secondary state to the user. */
class SettingObserverCallback(private val fragment: SettingFragment, private val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        if (kind == 2) {
            fragment.adapter.submit(value as Collection<SettingItem>)
        } else {
            Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_SHORT).show()
        }
    }
}
