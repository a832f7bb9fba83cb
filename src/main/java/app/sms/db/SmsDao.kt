package app.sms.db

import android.view.View

/** The views of fragment_setting that SettingFragment binds. */
class SmsDao(
    val root: View,
    val bottomLayout: View,
    val clearDatabase: View,
    val recyclerview: View,
    val resetApp: View,
    val kind: Int
)
