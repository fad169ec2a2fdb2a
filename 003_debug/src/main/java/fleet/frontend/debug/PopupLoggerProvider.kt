/*
 * Supplies a logger for the evaluate-expression popup entity class, looked up on every call.
 */
package fleet.frontend.debug

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

private object PopupLoggerProvider : () -> KLogger {
  override fun invoke(): KLogger = KLoggers.logger(EvaluateExpressionPopupEntity::class)
}
