package fleet.frontend.ui.tabs

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

// The logger name is derived from the enclosing class of the empty lambda.
private val tabGroupViewLogger: KLogger by lazy { KLoggers.logger(loggerNameFromSource {}) }
