/*
 * Popup body that renders dotsPopup with the given actions and collector, plus a lambda built from
 * the first-item flag; DotPopupBuilder passes the same collector it attaches to its modifier.
 */
package fleet.frontend.run.impl

import androidx.compose.runtime.MutableState

import fleet.compose.theme.ActionContextCollector

import noria.NoriaContext
import noria.model.Action

internal class DotsPopupContent(
  private val contextActions: List<Action>,
  private val actionContextCollector: ActionContextCollector,
  private val selectFirstItemDelegate: MutableState<Boolean>,
) : (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    dotsPopup(p1,
              renderInnerLambda13(selectFirstItemDelegate),
              contextActions,
              actionContextCollector)
  }
}
