package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import noria.NoriaContext

/**
 * Memo closure that derives the content state from the viewState it holds.
 */
@NoriaClosure
internal class SmartModeContentMemo(val viewState: SmartModeViewState) : (NoriaContext) -> SmartModeContentState {
  @Composable
  @NoriaClosure
  override fun invoke(context: NoriaContext): SmartModeContentState {
    return context.smartModeContentState(viewState)
  }
}
