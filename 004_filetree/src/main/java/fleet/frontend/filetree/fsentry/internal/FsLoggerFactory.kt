/*
 * Supplies a KLogger whose name is derived from the source location of the empty lambda.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

internal object FsLoggerFactory : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(loggerNameFromSource {})
}
