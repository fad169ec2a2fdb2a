/*
 * Fallback window-entity supplier that always throws IllegalStateException, since error() throws
 * when invoked.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity

internal object MissingWindowEntity : () -> WindowEntity {
  override fun invoke(): WindowEntity {
    error("LocalWindowEntity is not provided")
  }
}
