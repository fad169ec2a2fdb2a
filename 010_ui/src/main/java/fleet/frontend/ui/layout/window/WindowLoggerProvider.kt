/*
 * Supplies a logger named from the empty lambda's source location, requesting it from KLoggers on
 * each call.
 */
package fleet.frontend.ui.layout.window

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

internal object WindowLoggerProvider : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(loggerNameFromSource { })
}
