/*
 * Returns a KLogger from KLoggers on each call, named by loggerNameFromSource with an empty
 * lambda.
 */
package fleet.frontend.theme

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

private object ThemesLogger : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(loggerNameFromSource {})
}
