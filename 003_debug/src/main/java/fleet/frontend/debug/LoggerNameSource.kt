/*
 * No-op function object passed to loggerNameFromSource to name the debug variables logger.
 */
package fleet.frontend.debug

internal object LoggerNameSource : () -> Unit {
  override fun invoke() {}
}
