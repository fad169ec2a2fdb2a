/*
 * A singleton window content whose rendering just delegates to actionLatencyWidget on the
 * receiving NoriaContext.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import fleet.frontend.ui.internal.actionLatencyWidget
import noria.NoriaContext

@NoriaClosure
internal object ActionLatencyWidgetContent : Content {
  @Composable
  @NoriaClosure
  override fun NoriaContext.content() {
    actionLatencyWidget()
  }
}
