package abbas.neginsms.android.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One SMS kept by the app. */
@Entity(tableName = "sms")
data class SmsEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val address: String,
    val body: String,
    val date: Long
)
