/*
 * removeInstalledSplits deletes storage/<split>.apk for each name and skips a file that is
 * missing. A failed delete throws IOException and leaves the later splits untouched.
 */
package splitcompat

import java.io.File
import java.io.IOException

/** Keeps the split APKs that it loads in [storage], one file a split. */
class SplitLoader(private val storage: File) {

    /** Deletes the stored copy of each split that is now installed. */
    fun removeInstalledSplits(splits: Set<String>) {
        for (split in splits) {
            val file = File(storage, "$split.apk")
            if (file.exists() && !file.delete()) {
                throw IOException("Failed to delete $file")
            }
        }
    }
}
