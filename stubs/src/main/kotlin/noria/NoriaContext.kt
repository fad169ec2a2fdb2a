// Stand-in for the host's noria.NoriaContext: the scope rendering functions run in. It collects the UI they
// emit as a small tree of nodes that Compose then draws (noria.ui.NoriaContent).
package noria

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import noria.impl.NoriaState
import noria.ui.UiLayout
import noria.ui.UiNode

interface NoriaContext : ClosureContext {
  /** The positional slots this context keeps across renders; null for a one-off render. */
  val noriaState: NoriaState?

  /** The composition locals in force where this context renders; null outside a composition. */
  val compositionLocals: CompositionLocalMap? get() = null

  /** The action context of where this context renders (what actions performed from here see). */
  val actionContext: noria.model.ActionContext get() = noria.model.ActionContext()

  /** Adds [node] to what this context renders. */
  fun emit(node: UiNode)

  /** Sends what is emitted here to [target] from now on (here again when null); gives the target it had. */
  fun emitTo(target: NoriaContext?): NoriaContext? = null

  /** The value of [local] where this context renders. */
  fun <T> getCurrent(local: CompositionLocal<T>): T =
    compositionLocals?.get(local) ?: error("no composition to read $local from")

  /** The value of [local] where this context renders (see [getCurrent]). */
  fun <T> current(local: CompositionLocal<T>): T = getCurrent(local)

  /**
   * The room (start, end) that the system's title bar buttons take at the sides of a window header drawn into the title
   * bar. The desktop windows here keep the system's own title bar, so there is none.
   */
  fun backwardsCompatibleTitleBarInsets(): Pair<androidx.compose.ui.unit.Dp, androidx.compose.ui.unit.Dp> =
    androidx.compose.ui.unit.Dp(0f) to androidx.compose.ui.unit.Dp(0f)

  /** Renders [body] into a group laid out as [layout] with [modifier], emitted here. */
  fun group(modifier: Modifier, layout: UiLayout = UiLayout.Box, body: NoriaContext.() -> Unit) {
    val inner = NoriaContextImpl(noriaState, compositionLocals)
    inner.body()
    emit(UiNode.Group(modifier, layout, inner.nodes))
  }

  companion object
}

/**
 * The action context of where content draws, collected when asked: the window's root provides its own (its action
 * manager), a popup the focus data around what opened it.
 */
val LocalActionContext = androidx.compose.runtime.compositionLocalOf<() -> noria.model.ActionContext> { { noria.model.ActionContext() } }

/**
 * The action context of the element whose click is being handled (a button's): a rendering context is a place in the
 * host's UI tree, so what a click handler performs through it runs there, with the actions of the elements around it.
 */
val clickActionContext = ThreadLocal<noria.model.ActionContext?>()

/** The one implementation: collects emitted nodes. */
open class NoriaContextImpl(
  override val noriaState: NoriaState?,
  override val compositionLocals: CompositionLocalMap? = null,
) : NoriaContext {
  val nodes: MutableList<UiNode> = NodeList()
  private var target: NoriaContext? = null

  override val actionContext: noria.model.ActionContext
    get() = clickActionContext.get() ?: compositionLocals?.get(LocalActionContext)?.invoke() ?: noria.model.ActionContext()

  override fun emit(node: UiNode) {
    if (node.scope == null) node.scope = noriaState?.current
    target?.emit(node) ?: nodes.add(node)
  }

  override fun emitTo(target: NoriaContext?): NoriaContext? = this.target.also { this.target = target }
}

/**
 * The nodes a context emitted. Once they are drawn ([noria.ui.RenderNodes]), what a part of the render drawn again alone
 * (Compose restarts the composable that read a changed state) emits into them has their [owner] render them anew.
 */
class NodeList : ArrayList<UiNode>() {
  var owner: androidx.compose.runtime.RecomposeScope? = null

  /** Whether [noria.ui.RenderNodes] is drawing them now. */
  var drawing: Boolean = false

  override fun add(element: UiNode): Boolean {
    owner?.invalidate()
    return super.add(element)
  }
}

/** Marks a lambda whose body is not split into scopes. */
@Target(AnnotationTarget.TYPE, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.EXPRESSION)
@Retention(AnnotationRetention.SOURCE)
annotation class OptOutFromScopes
