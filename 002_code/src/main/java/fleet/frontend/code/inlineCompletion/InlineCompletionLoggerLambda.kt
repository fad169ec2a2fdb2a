/*
 * Zero-argument function object whose each invoke asks KLoggers for a logger keyed by the
 * InlineCompletionEntity class.
 */
package fleet.frontend.code.inlineCompletion

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object InlineCompletionLoggerLambda : Lambda<KLogger>(0), Function0<KLogger> {
  override fun invoke(): KLogger {
    return KLoggers.logger(InlineCompletionEntity::class)
  }
}
