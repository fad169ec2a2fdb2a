/*
 * Composes the UI inspector window. The tab content is wrapped in a modifier that supplies focus
 * data and paints the theme's primary background. A window subscription routes window events to
 * the inspector's handler, and a close request clears the parent window's inspector flag through
 * the plugin scope. The tabs read the UI root and layout root from the given state, so a new pair
 * there redraws them. The extension function at the end is the entry point: it builds the content
 * object and invokes it right away on its receiver context.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.background
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import fleet.reporting.fus.api.FusApi
import noria.NoriaContext
import noria.ui.withModifier
import noria.ui.core.LayoutNode
import noria.ui.core.RenderPerfMetrics
import noria.ui.core.UIRoot
import noria.ui.events.windowSubscription

private class UiInspectorWindowContent(
  private val fusApi: FusApi,
  private val uiRootToLayoutRootPairThunk: State<Pair<UIRoot, LayoutNode>>,
  private val inspectorModel: UIInspectorModel,
  private val renderPerfMetrics: RenderPerfMetrics,
  private val pluginScope: PluginScope,
  private val parentWindow: WindowEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // The focus-data and background modifier applies to UiInspectorContent, which is passed in as
    // the body to render.
    context.withModifier(Modifier
      .focusData(UiInspectorFocusData(fusApi))
      .background(color = context.theme[ThemeKeys.backgroundPrimary]),
      UiInspectorContent(uiRootToLayoutRootPairThunk, inspectorModel, renderPerfMetrics)
    )

    // The subscription is registered after the content is rendered, and it receives every window
    // event. Only close requests change state, and all other events come back as Unhandled.
    context.windowSubscription(UiInspectorWindowEventHandler(pluginScope, parentWindow))
  }
}

/** Renders the inspector window's content (see [UiInspectorWindowContent]) in this context. */
internal fun NoriaContext.uiInspectorOverlayContent(
  fusApi: FusApi,
  uiRootToLayoutRootPair: State<Pair<UIRoot, LayoutNode>>,
  inspectorModel: UIInspectorModel,
  renderPerfMetrics: RenderPerfMetrics,
  parentPluginScope: PluginScope,
  parentWindow: WindowEntity,
) = UiInspectorWindowContent(fusApi, uiRootToLayoutRootPair, inspectorModel, renderPerfMetrics, parentPluginScope, parentWindow)(this)
