/*
 * Default provider for the alternative-buffer flag, which always returns false.
 */
package fleet.frontend.run.impl.terminal.view

internal object DefaultIsAlternativeBuffer : () -> Boolean {
  override fun invoke(): Boolean = false
}
