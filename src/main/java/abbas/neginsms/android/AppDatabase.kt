/*
 * Room database for SmsEntity rows at schema version 1 that exposes SmsDao; its companion holds a
 * lock object and a nullable shared instance.
 */
package abbas.neginsms.android

import abbas.neginsms.android.entity.SmsEntity
import androidx.room.Database
import androidx.room.RoomDatabase
import app.sms.db.SmsDao

@Database(entities = [SmsEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun smsDao(): SmsDao

    companion object {
        @JvmField
        val lock = Any()
        @JvmField
        var instance: AppDatabase? = null
    }
}
