/*
 * Adapts a tabs builder that needs a rendering context and drag state into a plain box-scope
 * function, bundling the shared gap index, pending tab and drop flag into a new TabsDndState on
 * each call.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.BoxScope

import fleet.frontend.layout.TabEntity
import fleet.util.AtomicRef

import noria.NoriaContext
import noria.StateCell

internal class TabsDndBuilderWrapper(
  private val tabsBuilder: NoriaContext.(TabsDndState) -> Unit,
  private val dropGapIndexState: StateCell<Int?>,
  private val newTabToInsert: StateCell<TabEntity?>,
  private val dropped: AtomicRef<Boolean>,
) : (BoxScope) -> Unit {
  override fun invoke(boxScope: BoxScope) {
    // The box scope must also be a rendering context; any other throws ClassCastException.
    tabsBuilder(
      boxScope as NoriaContext,
      TabsDndState(
        dropGapIndexState = dropGapIndexState,
        newTabToInsert = newTabToInsert,
        dropped = dropped
      )
    )
  }
}
