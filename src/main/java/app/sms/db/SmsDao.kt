package app.sms.db

import androidx.room.Dao
import androidx.room.Query

/** AppDatabase's access to the sms table. */
@Dao
interface SmsDao {

    /** Deletes every row and returns how many there were. */
    @Query("DELETE FROM sms")
    fun deleteAll(): Int
}
