/*
 * Holds one listener registry; toLanguageTags maps locales to BCP 47 tags, for example Locale.US
 * to en-US.
 */
package splitinstall

import java.util.Locale
import registry.ListenerRegistry

/** Installs from local storage; [listenerRegistry] is told of each install's state. */
class LocalInstallManager {
    val listenerRegistry = ListenerRegistry()

    companion object {
        fun toLanguageTags(languages: List<Locale>): List<String> = languages.map { it.toLanguageTag() }
    }
}
