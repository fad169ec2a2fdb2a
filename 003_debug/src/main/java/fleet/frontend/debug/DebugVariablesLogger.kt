/*
 * Supplier that asks KLoggers for a logger whose name is derived from LoggerNameSource.
 */
package fleet.frontend.debug

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

private val DebugVariablesLogger: () -> KLogger = { KLoggers.logger(loggerNameFromSource(LoggerNameSource)) }
