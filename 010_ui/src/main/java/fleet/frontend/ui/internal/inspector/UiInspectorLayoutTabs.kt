/*
 * Builds the inspector's six tabs in a fixed order: layout, focus, frame-rate charts, rendering
 * info, monitors and Skiko stats.
 */
package fleet.frontend.ui.internal.inspector

import noria.NoriaContext
import noria.ui.components.tabs.Tab
import noria.ui.core.LayoutNode
import noria.ui.core.RenderPerfMetrics
import noria.ui.core.UIRoot

internal class UiInspectorLayoutTabs(
  private val uiRoot: UIRoot,
  private val layoutRoot: LayoutNode,
  private val inspectorModel: UIInspectorModel,
  private val renderPerfMetrics: RenderPerfMetrics,
) : (NoriaContext) -> List<Tab<String>> {
  /**
   * The focus tab gets the UI root's focus root plus the same layout root that the layout tab
   * uses; only the frame-rate tab reads the render metrics.
   */
  override fun invoke(context: NoriaContext): List<Tab<String>> = listOf(
    layoutTab(uiRoot, layoutRoot, inspectorModel),
    focusTab(uiRoot.focusRoot, layoutRoot, inspectorModel),
    fpsCharts(renderPerfMetrics),
    renderingInfoTab(),
    monitorsInfoTab(),
    skikoStatsTab(),
  )
}
