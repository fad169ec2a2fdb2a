/*
 * Renders the inspector's tab strip for the UI root and layout root currently held in a Compose
 * state.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.runtime.State
import noria.NoriaContext
import noria.memo
import noria.ui.components.tabs.tabs
import noria.ui.core.LayoutNode
import noria.ui.core.RenderPerfMetrics
import noria.ui.core.UIRoot

internal class UiInspectorContent(
  private val uiRootToLayoutRootPairThunk: State<Pair<UIRoot, LayoutNode>>,
  private val inspectorModel: UIInspectorModel,
  private val renderPerfMetrics: RenderPerfMetrics,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // The state is read on each invocation, so the tabs always use the latest pair of roots.
    val (uiRoot, layoutRoot) = uiRootToLayoutRootPairThunk.value
    // The tab-list builder is passed through context.memo before tabs receives it.
    context.tabs(context.memo(
      UiInspectorLayoutTabs(uiRoot, layoutRoot, inspectorModel, renderPerfMetrics)
    ))
  }
}
