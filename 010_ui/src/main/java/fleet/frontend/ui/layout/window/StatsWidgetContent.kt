/*
 * A singleton window content that renders by delegating straight to statsWidget from the internal
 * UI package.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import fleet.frontend.ui.internal.statsWidget
import noria.NoriaContext

@NoriaClosure
internal object StatsWidgetContent : Content {
  @Composable
  @NoriaClosure
  override fun NoriaContext.content() {
    statsWidget()
  }
}
