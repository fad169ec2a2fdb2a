/*
 * Supplies a logger on each call, named by loggerNameFromSource applied to an empty lambda.
 */
package fleet.frontend.run.impl.terminal

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

internal object TerminalTabLogger : () -> KLogger {
  override fun invoke(): KLogger =
    KLoggers.logger(loggerNameFromSource {})
}
