/*
 * An immutable snapshot of one install session, with status codes as plain ints. fromBundle reads
 * it from a Bundle under fixed keys: missing ints and longs read as 0, and missing lists read as
 * empty.
 */
package splitinstall

import android.os.Bundle

/** The state of an install session. */
data class SessionState(
    val sessionId: Int,
    val status: Int,
    val errorCode: Int,
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
    val moduleNames: List<String>,
    val languages: List<String>
) {
    companion object {
        const val PENDING = 1
        const val INSTALLED = 5
        const val FAILED = 6
        /**
         * Used as an errorCode, not a status; DynamicInstallManager sets it on failure.
         */
        const val INTERNAL_ERROR = -100

        fun fromBundle(bundle: Bundle) = SessionState(
            bundle.getInt("session_id"),
            bundle.getInt("status"),
            bundle.getInt("error_code"),
            bundle.getLong("bytes_downloaded"),
            bundle.getLong("total_bytes_to_download"),
            bundle.getStringArrayList("module_names").orEmpty(),
            bundle.getStringArrayList("languages").orEmpty()
        )
    }
}
