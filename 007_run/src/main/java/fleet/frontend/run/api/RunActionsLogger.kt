/*
 * Gives this package one shared logger, named from its source and created lazily on first use.
 */
package fleet.frontend.run.api

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

private class RunActionsLogger {
  companion object : () -> KLogger {
    override fun invoke(): KLogger = KLoggers.logger(loggerNameFromSource {})
  }
}

internal val logger: KLogger by lazy(RunActionsLogger)
