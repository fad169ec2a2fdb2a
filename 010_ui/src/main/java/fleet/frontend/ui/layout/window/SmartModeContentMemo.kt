/*
 * Memo function that computes the smart mode content state for its captured view state from the
 * given context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext

@NoriaClosure
internal class SmartModeContentMemo(val viewState: SmartModeViewState) : (NoriaContext) -> SmartModeContentState {
  @NoriaClosure
  override fun invoke(context: NoriaContext): SmartModeContentState {
    return context.smartModeContentState(viewState)
  }
}
