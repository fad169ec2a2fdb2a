/*
 * Wraps the goto panel body in a resizable container inside a column, and chooses the draggable
 * edges from the current provider. Every panel input is forwarded unchanged to GotoPanelContent.
 * The size being edited lives in sizeCell, which the caller owns and shares. When the provider
 * resizes vertically, the whole stored size is handed to Resizable. Otherwise a lens exposes only
 * the width, so dragging never overwrites the saved vertical value.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.Edge
import fleet.compose.theme.layout.GrowAxis
import fleet.compose.theme.layout.ProposedSize
import fleet.compose.theme.layout.Resizable
import fleet.kernel.plugins.PluginScope
import fleet.util.AtomicRef
import fleet.util.EnumSet
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.lens
import noria.model.components.TextInputData

private class GotoPanelSizeContent(
  private val gotoPanel: GotoPanel,
  private val activeScope: GotoProviderFactory<*>?,
  private val currentProvider: GotoProvider<Any>,
  private val results: Cell<Any>,
  private val baseProviders: List<GotoProviderFactory<*>>,
  private val pluginScope: PluginScope,
  private val exportType: GotoProvider.ExportType?,
  private val actionContextCollectorRef: AtomicRef<ActionContextCollector?>,
  private val searching: StateCell<Boolean>,
  private val optionsState: Map<GotoProviderSearchOption, StateCell<Boolean>>,
  private val pagesState: StateCell<Int>,
  private val query: String,
  private val textInputState: StateCell<TextInputData>,
  private val defaultFocusRequester: FocusRequester,
  private val minWidth: Dp,
  private val minHeight: Dp,
  private val sizeCell: StateCell<ProposedSize>,
) : (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    // Built once per invocation and used as the child content by whichever Resizable branch runs,
    // so both layouts render identical panel content.
    val dialogContent: ((NoriaColumnScope) -> Unit) = { scope: NoriaColumnScope ->
      scope.GotoPanelContent(
        gotoPanel = this.gotoPanel,
        gotoScope = this.activeScope,
        provider = this.currentProvider,
        results = this.results,
        baseProviders = this.baseProviders,
        pluginScope = this.pluginScope,
        export = this.exportType,
        actionContextCollectorRef = this.actionContextCollectorRef,
        searching = this.searching,
        optionsState = this.optionsState,
        pagesState = this.pagesState,
        query = query,
        textInputState = this.textInputState,
        defaultFocusRequester = this.defaultFocusRequester,
      )
    }
    // The cast requires the supplied column scope to also implement NoriaContext; any other scope
    // throws ClassCastException here.
    val context = column as NoriaContext
    // Vertically resizable providers get an extra bottom drag edge and the full size cell. Both
    // branches still grow only along the horizontal axis.
    if (currentProvider.resizableVertically) {
      context.Resizable(
        Modifier.sizeIn(minWidth = minWidth, minHeight = minHeight),
        sizeCell,
        EnumSet.of(Edge.Start, Edge.End, Edge.Bottom),
        EnumSet.of(GrowAxis.HORIZONTAL),
        { dialogContent(this) },
      )
    }
    else {
      // Only the horizontal part of the stored size is exposed to the resizable area
      val horizontalSizeCell = context.lens(
        sizeCell,
        { size: ProposedSize -> ProposedSize(size.horizontal) },
        { size: ProposedSize, horizontal: ProposedSize -> ProposedSize(horizontal.horizontal, size.vertical) },
      )
      // Only the start and end edges can be dragged. Writes pass through the lens setter, which
      // keeps the stored vertical part. For example, dragging to 600 dp with a stored height of
      // 400 dp saves a width of 600 dp and a height of 400 dp.
      context.Resizable(
        Modifier.sizeIn(minWidth = minWidth,
                        minHeight = minHeight),
        horizontalSizeCell,
        EnumSet.of(Edge.Start, Edge.End),
        EnumSet.of(GrowAxis.HORIZONTAL),
        { dialogContent(this) },
      )
    }
  }
}
