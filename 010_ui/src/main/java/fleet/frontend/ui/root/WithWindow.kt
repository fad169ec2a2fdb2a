package fleet.frontend.ui.root

import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.internal.inspector.UIInspectorModel
import fleet.frontend.ui.internal.inspector.UiInspector
import fleet.kernel.plugins.PluginScope
import noria.Cell
import noria.NoriaContext
import noria.SimpleStateCell
import noria.remember
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.core.LayoutNode
import noria.ui.core.RenderPerfMetrics
import noria.ui.core.UIRoot
import noria.ui.core.WindowData
import noria.ui.loop.LocalWindowManager
import noria.windowManagement.api.WindowManager

/**
 * Renders [content] as the view of [windowEntity]'s native window: the window of the window manager where this renders
 * that carries the entity's id, else one made for it (once for this place). The cell holds that window with the root of
 * its render tree and its layout root (the window's content as laid out); [setupRoot] ties the entity to the window.
 */
internal fun withWindow(context: NoriaContext, windowEntity: WindowEntity, content: (NoriaContext) -> Unit): Cell<WindowData> {
  val windowManager = context.compositionLocals?.get(LocalWindowManager) ?: WindowManager.instance
  val windowData = context.remember(windowEntity) {
    val window = windowEntity.id?.let { windowManager.window(it) } ?: windowManager.createWindow()
    SimpleStateCell(WindowData(window, UIRoot(window), LayoutNode(debugName = windowEntity.defaultTitle, window = window)))
  }
  content(context)
  return windowData
}

/** Ties [windowEntity] to this cell's native window: the entity carries the window's id (how its view finds it). */
internal fun Cell<WindowData>.setupRoot(pluginScope: PluginScope, windowEntity: WindowEntity) {
  val windowId = value.window.windowId
  if (windowEntity.id != windowId) pluginScope.changeAsync { windowEntity.id = windowId }
}

/** The background of a window's frame: the theme's primary background (none while the theme has none). */
internal fun frameBackground(context: NoriaContext): Color? =
  getTheme(context)[ThemeKeys.backgroundPrimary].takeIf { it.isSpecified }

/** The UI inspector of [windowEntity]'s window ([UiInspector], a window of its own) over the window's render and layout roots. */
internal fun uiInspectorContent(
  model: UIInspectorModel,
  renderPerfMetrics: RenderPerfMetrics,
  windowEntity: WindowEntity,
): (NoriaContext, Pair<UIRoot, LayoutNode>) -> Unit = { context, uiRootToLayoutRoot ->
  context.compose {
    val roots = rememberUpdatedState(uiRootToLayoutRoot)
    WithNoriaContext { UiInspector(model, roots, renderPerfMetrics, windowEntity) }
  }
}
