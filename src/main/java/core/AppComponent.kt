/*
 * Hands out the process's one AppDatabase, kept in AppDatabase.instance and built by Room as
 * negin_sms.db on first use. The second null check inside AppDatabase.lock stops two racing
 * threads from building two databases.
 */
package core

import abbas.neginsms.android.AppDatabase
import android.app.Application
import androidx.room.Room

/** What the app's classes take from the component. */
class AppComponent(private val application: Application) {

    /** The one AppDatabase of the process, built on first use. */
    val appDatabase: AppDatabase
        get() = AppDatabase.instance ?: synchronized(AppDatabase.lock) {
            AppDatabase.instance ?: Room.databaseBuilder(application, AppDatabase::class.java, "negin_sms.db")
                .build()
                .also { AppDatabase.instance = it }
        }
}
