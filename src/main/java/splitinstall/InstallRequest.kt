package splitinstall

import java.util.Locale

/** The modules and languages that an install asks for. */
class InstallRequest(val moduleNames: List<String>, val languages: List<Locale>)
