// Stand-in for the host's rendering tree: what a NoriaContext collects, drawn with Compose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package noria.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.impl.NoriaState

enum class UiLayout { Box, Row, Column }

sealed class UiNode {
  /** The scope of the rendering state it was emitted in (with [site], its key among the nodes drawn together). */
  var scope: Any? = null

  /** Where in the source what it draws was written. */
  open val site: Any? get() = null

  /** Compose content drawn as is; [site] where the content drawn was written. */
  class Composed(val content: @Composable () -> Unit, override val site: Any?) : UiNode() {
    constructor(content: @Composable () -> Unit) : this(content, siteOf(content))
  }

  /** Nodes laid out together. */
  class Group(val modifier: Modifier, val layout: UiLayout, val children: List<UiNode>) : UiNode()
}

@Composable
fun RenderNodes(nodes: List<UiNode>) = RenderNodes(nodes, null)

/** Draws [nodes]; [owner], the scope that renders them, renders them anew when they are emitted into once drawn. */
@Composable
fun RenderNodes(nodes: List<UiNode>, owner: androidx.compose.runtime.RecomposeScope?) {
  // By index: a node's content may emit into this list while it is drawn (it is drawn after the others). Keyed by the
  // scope each was emitted in and where its content was written, so that nodes added or dropped before one (a marker
  // shown) do not draw it anew.
  var i = 0
  val counts = HashMap<Pair<Any?, Any?>, Int>()
  (nodes as? noria.NodeList)?.drawing = true
  while (i < nodes.size) {
    val node = nodes[i++]
    val at = node.scope to node.site
    androidx.compose.runtime.key(at, counts.merge(at, 1, Int::plus)) { RenderNode(node) }
  }
  (nodes as? noria.NodeList)?.drawing = false
  (nodes as? noria.NodeList)?.owner = owner
}

/**
 * Draws what was emitted so far into this context (or the context it sends its output to), before a layout composed at
 * once is called on it: the two stay in the order of the calls, as the host draws them (the emitted nodes are otherwise
 * drawn after all that is composed at once).
 */
@Composable
fun NoriaContext.RenderEmittedSoFar() {
  var into: NoriaContext = this
  while (true) {
    val target = into.emitTo(null)
    into.emitTo(target)
    into = target ?: break
  }
  val nodes = (into as? NoriaContextImpl)?.nodes as? noria.NodeList ?: return
  if (nodes.isEmpty() || nodes.drawing || nodes.owner != null) return
  val emitted = nodes.toList()
  nodes.clear()
  RenderNodes(emitted)
}

@Composable
fun RenderNode(node: UiNode) {
  when (node) {
    is UiNode.Composed -> node.content()
    is UiNode.Group -> when (node.layout) {
      UiLayout.Box -> Box(node.modifier) { RenderNodes(node.children) }
      UiLayout.Row -> Row(node.modifier) { RenderNodes(node.children) }
      UiLayout.Column -> Column(node.modifier) { RenderNodes(node.children) }
    }
  }
}

/** Runs [build] as a render function and draws what it emits; runs again when the state it read changes. */
@Composable
fun NoriaContent(modifier: Modifier = Modifier, build: NoriaContext.() -> Unit) {
  val state = remember { NoriaState() }
  state.beginPass()
  val context = NoriaContextImpl(state, currentComposer.currentCompositionLocalMap)
  context.build()
  val owner = currentRecomposeScope
  Box(modifier) { RenderNodes(context.nodes, owner) }
}

/** Where [f] was written: a composable lambda's key (the compiler's, from its place in the source), else its class. */
fun siteOf(f: Any): Any = (f as? androidx.compose.runtime.internal.ComposableLambdaImpl)?.key ?: f::class

/** Emits Compose [content] into this context. */
fun NoriaContext.compose(content: @Composable () -> Unit) = emit(UiNode.Composed(content))

/** The row of a rendering context that what is drawn here is a child of (none inside a boundary drawn in it). */
val LocalRenderedRow = androidx.compose.runtime.compositionLocalOf<androidx.compose.foundation.layout.RowScope?> { null }

/** The room that a boundary drawn in a row takes (the width the row's other children leave) once what it draws asks for it. */
class RowRoom(val row: androidx.compose.foundation.layout.RowScope) { var taken by androidx.compose.runtime.mutableStateOf(false) }

val LocalRowRoom = androidx.compose.runtime.compositionLocalOf<RowRoom?> { null }

/**
 * Emits Compose content that renders [body] in a context of its own (with slots of its own),
 * laid out as [layout] with [modifier].
 */
fun NoriaContext.composeContent(modifier: Modifier = Modifier, layout: UiLayout = UiLayout.Box, body: @Composable NoriaContext.() -> Unit) =
  emit(UiNode.Composed(site = siteOf(body), content = {
    val state = androidx.compose.foundation.layout.rememberNoriaState()
    // Drawn in a row, it takes the room the row's other children leave once what it draws asks for it (a text input).
    val row = LocalRenderedRow.current
    val room = if (row != null) remember { RowRoom(row) } else LocalRowRoom.current
    val content: @Composable () -> Unit = {
      androidx.compose.runtime.CompositionLocalProvider(LocalRenderedRow provides null, LocalRowRoom provides room) {
        state.beginPass()
        val child = NoriaContextImpl(state, currentComposer.currentCompositionLocalMap)
        child.body()
        RenderNodes(child.nodes, currentRecomposeScope)
      }
    }
    when (layout) {
      UiLayout.Box -> Box(if (row != null && room!!.taken) with(row) { modifier.weight(1f) } else modifier) { content() }
      UiLayout.Row -> Row(modifier) { content() }
      UiLayout.Column -> Column(modifier) { content() }
    }
  }))

/**
 * Runs the composable NoriaContext [body] from a plain composable: in a context of its own, whose
 * emitted nodes are drawn here.
 */
@Composable
fun WithNoriaContext(body: @Composable NoriaContext.() -> Unit) {
  val state = remember { NoriaState() }
  state.beginPass()
  val context = NoriaContextImpl(state, currentComposer.currentCompositionLocalMap)
  context.body()
  RenderNodes(context.nodes, currentRecomposeScope)
}
