/*
 * Builds the dots popup by wrapping DotsPopupContent in a modifier that collects action contexts
 * and replaces the context actions. The same collector is handed to both the modifier and the
 * content, so what the content registers is what the modifier sees.
 */
package fleet.frontend.run.impl

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector

import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.remember
import noria.ui.withModifier

internal class DotPopupBuilder(
  private val contextActions: List<Action>,
  private val popupShownState: StateCell<Boolean>,
  private val selectFirstItemDelegate: MutableState<Boolean>,
) : (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    val collector = p1.remember { ActionContextCollector() }
    // The replacement action is built for ContextMenuAction.Close from popupShownState and the
    // same first-item flag that the content receives.
    p1.withModifier(Modifier.actionContextCollector(collector).overrideContextActions(
                      renderInnerBuildContextAction(popupShownState, selectFirstItemDelegate,
                                                    ContextMenuAction.Close)),
                    DotsPopupContent(contextActions, collector, selectFirstItemDelegate))
  }
}
