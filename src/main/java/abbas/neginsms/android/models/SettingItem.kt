package abbas.neginsms.android.models

import settings.SettingType

/** One row of the settings list; [enabled] is the delivery row's on/off state. */
data class SettingItem(val type: SettingType, val title: String, val description: String, var enabled: Boolean)
