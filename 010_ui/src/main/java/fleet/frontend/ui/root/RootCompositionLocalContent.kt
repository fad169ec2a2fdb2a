/*
 * Sets up the root content of one window. It creates per-window inspector state and builds the
 * window through withWindow, wrapping the caller's builder in the inspector overlay. withWindow
 * returns a cell of window data. A side effect passes that cell to setupRoot. A nested lambda
 * reads the cell to attach the inspector view, record test data, set the frame background and, on
 * macOS, attach the system menu.
 */
package fleet.frontend.ui.root

import androidx.compose.ui.unit.DpOffset
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.internal.inspector.UIInspectorModel
import fleet.frontend.ui.internal.inspector.UIInspectorState
import fleet.frontend.ui.internal.inspector.uiInspectorOverlay
import fleet.frontend.ui.menu.systemMenu
import fleet.kernel.plugins.PluginScope
import fleet.util.os.Os
import java.util.concurrent.ConcurrentHashMap
import noria.Cell
import noria.NoriaContext
import noria._lambda
import noria.impl.Runtime
import noria.sideEffect
import noria.state
import noria.ui.core.LayoutNode
import noria.ui.core.RenderPerfMetrics
import noria.ui.core.UIRoot
import noria.ui.core.WindowData
import noria.ui.loop.LocalRenderPerfMetrics
import noria.windowManagement.extensions.setBackgroundColor

// Builds the inspector model and the window, then decorates the window once its data is available.
internal class RootCompositionLocalContent(
  private val windowEntity: WindowEntity,
  private val windowBuilder: (NoriaContext, WindowEntity) -> Unit,
  private val testDataRegistry: ConcurrentHashMap<Long, WindowTestData>?,
) : (NoriaContext) -> Unit {

  override fun invoke(context: NoriaContext) {
    Runtime.enterScope(context, 2044)
    _lambda(context, body = Runtime.closure(arrayOf<Any?>(windowEntity, windowBuilder, testDataRegistry), { context: NoriaContext ->
      Runtime.enterScope(context, 2031)
      // These four state holders make up one UIInspectorModel. They are created before withWindow,
      // so the overlay and the later inspector content share the same model instance.
      val containerOffset = state(context) { null as DpOffset? }
      Runtime.exitScope(context)
      Runtime.enterScope(context, 2032)
      val enabled = state(context) { false }
      Runtime.exitScope(context)
      Runtime.enterScope(context, 2033)
      val hovering = state(context) { false }
      Runtime.exitScope(context)
      Runtime.enterScope(context, 2034)
      val inspectorState = state(context) { UIInspectorState() }
      Runtime.exitScope(context)
      val model = UIInspectorModel(
        navigationPoint = containerOffset,
        isHighlightingLayoutRectEnabled = enabled,
        isHighlightingFocusLoopEnabled = hovering,
        state = inspectorState
      )
      Runtime.enterScope(context, 2036)
      // withWindow receives the builder wrapped by uiInspectorOverlay and returns the resulting
      // WindowData as a cell that later steps read.
      val windowDataCell: Cell<WindowData> = withWindow(
        context,
        windowEntity,
        Runtime.closure(arrayOf<Any?>(windowEntity, model, windowBuilder), { context: NoriaContext ->
          Runtime.enterScope(context, 2035)
          // The flag is compared with true, so a null uiInspectorEnabled is treated as disabled.
          uiInspectorOverlay(context, windowEntity.uiInspectorEnabled == true, model, Runtime.closure(arrayOf<Any?>(windowBuilder, windowEntity), { context: NoriaContext ->
            windowBuilder(context, windowEntity)
          }) as (NoriaContext) -> Unit)
          Runtime.exitScope(context)
        }) as (NoriaContext) -> Unit
      )
      Runtime.exitScope(context)
      // The plugin scope is read from the composition locals here and captured by the side effect
      // below.
      val pluginScope: PluginScope = context.getCurrent(LocalPluginScope)
      Runtime.enterScope(context, 2037)
      // Root setup is done as a side effect rather than directly in the composition body.
      sideEffect(context) {
        windowDataCell.setupRoot(pluginScope, windowEntity)
      }
      Runtime.exitScope(context)
      Runtime.enterScope(context, 2043)
      _lambda(context, body = Runtime.closure(arrayOf<Any?>(windowDataCell, windowEntity, model, testDataRegistry), { context: NoriaContext ->
        val value = context.read(windowDataCell)
        // component1 to component3 split WindowData into the platform window, the UI root and the
        // layout root.
        val window = value.component1()
        val ui = value.component2()
        val layout = value.component3()
        when {
          windowEntity.uiInspectorEnabled == true -> {
            Runtime.enterScope(context, 2038)
            // The UI root and layout are packed into one remembered cell, so CellConsumer gets
            // both as a single value.
            val uiRootToLayoutRoot = rememberCell(context, Runtime.closure(arrayOf<Any?>(ui, layout), { _: NoriaContext ->
              ui to layout
            }) as (NoriaContext) -> Pair<UIRoot, LayoutNode>)
            Runtime.exitScope(context)
            val renderPerfMetrics: RenderPerfMetrics = context.getCurrent(LocalRenderPerfMetrics)
            Runtime.enterScope(context, 2040)
            CellConsumer<Pair<UIRoot, LayoutNode>>(
              context,
              uiRootToLayoutRoot,
              Runtime.closure(
                arrayOf<Any?>(model, renderPerfMetrics, windowEntity),
                uiInspectorContent(model, renderPerfMetrics, windowEntity)
              ) as (NoriaContext, Pair<UIRoot, LayoutNode>) -> Unit
            )
            Runtime.exitScope(context)
          }
        }
        // Copying the field into a local lets the null check smart-cast it. Entries are keyed by
        // windowId, so a later write for the same window replaces the earlier one.
        val registry = testDataRegistry
        when {
          registry != null -> {
            registry.set(window.windowId, WindowTestData(ui.focusRoot, layout))
          }
        }
        // When frameBackground returns null, the window's background color is left as it is.
        val fill = frameBackground(context)
        when {
          fill != null -> {
            setBackgroundColor(window, fill)
          }
        }
        when {
          // The system menu is only built on macOS, and only after windowEntity.initialized is
          // true. It is bound to the UI root's focus root.
          Os.isMac() && windowEntity.initialized -> {
            Runtime.enterScope(context, 2042)
            _lambda(context, body = Runtime.closure(arrayOf<Any?>(window, ui), { context: NoriaContext ->
              Runtime.enterScope(context, 2041)
              systemMenu(context, window, ui.focusRoot)
              Runtime.exitScope(context)
            }) as (NoriaContext) -> Unit)
            Runtime.exitScope(context)
          }
        }
      }) as (NoriaContext) -> Unit)
      Runtime.exitScope(context)
    }) as (NoriaContext) -> Unit)
    Runtime.exitScope(context)
  }

}
