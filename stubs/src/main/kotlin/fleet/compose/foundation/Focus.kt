// Stand-in for the host's focus and action-context modifiers: focus data, context actions, focus bindings.
package fleet.compose.foundation

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import noria.NoriaContext
import noria.ReadScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.focus.requestFocus
import kotlinx.coroutines.launch
import androidx.compose.ui.node.traverseAncestors
import androidx.compose.ui.node.traverseDescendants
import noria.model.Action
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.WeightedList
import noria.model.getWeighted
import noria.model.putWeighted
import noria.model.FocusDataKey
import noria.ui.compose

/** Where an element puts data for actions started while it (or something inside it) has focus (a closure's scope too). */
interface FocusDataContext : noria.ClosureContext {
  fun <FocusDataType : Any, AggregateType : Any> get(key: FocusDataKey<FocusDataType, AggregateType>): AggregateType?
  fun <T : Any, U : Any> put(key: FocusDataKey<T, U>, value: T)
  operator fun <T : Any, U : Any> set(key: FocusDataKey<T, U>, value: T) = put(key, value)
  /** [put] under the name some callers give it. */
  fun <T : Any, U : Any> putDataValue(key: FocusDataKey<T, U>, value: T) = put(key, value)
  /** The member form of [put] for a value that may be missing: a null value puts nothing. */
  fun <T : Any, U : Any> put(key: FocusDataKey<T, U>, value: T?, vararg unused: Unit) {
    if (value != null) put(key, value)
  }
}

/** Puts [value] when there is one; a null value puts nothing. */
fun <T : Any, U : Any> FocusDataContext.put(key: FocusDataKey<T, U>, value: T?) {
  if (value != null) put(key, value)
}

/** Data about a focus node, shown by the UI inspector. */
interface MetaData

/** Publishes focus data from this element: the action context that a collector inside it gathers holds it. */
fun Modifier.focusData(data: FocusDataContext.() -> Unit): Modifier = this then FocusDataElement(data)

fun Modifier.contextActions(vararg actions: Action, triggers: List<Any?> = emptyList()): Modifier = contextActions(actions.toList())

@JvmName("contextActionsList")
fun Modifier.contextActions(actions: List<Action>, triggers: List<Any?> = emptyList()): Modifier =
  focusData { actions.forEach { put(CommonDataKeys.contextActions, it) } } then FocusTargetActionsElement(actions)

/** Actions drawn in a field's focus target (a panel's results around its list) are the field's too: its keys go to its target. */
private data class FocusTargetActionsElement(val actions: List<Action>) : ModifierNodeElement<FocusTargetActionsNode>() {
  override fun create() = FocusTargetActionsNode(actions)
  override fun update(node: FocusTargetActionsNode) { node.actions = actions; node.targetActions?.put(node, actions) }
}

private class FocusTargetActionsNode(var actions: List<Action>) : Modifier.Node(), androidx.compose.ui.node.CompositionLocalConsumerModifierNode {
  var targetActions: MutableMap<Any, List<Action>>? = null
  override fun onAttach() { targetActions = currentValueOf(noria.ui.components.LocalFocusTargetActions)?.also { it[this] = actions } }
  override fun onDetach() { targetActions?.remove(this); targetActions = null }
}

/** The form over an array of actions. */
@JvmName("contextActionsOfArray")
fun Modifier.contextActions(actions: Array<Action>): Modifier = contextActions(*actions)

fun Modifier.overrideContextActions(vararg actions: Action): Modifier = contextActions(actions.toList())

/** Actions of this element's context; an inner element's actions come before those of the elements around it. */
fun Modifier.overrideContextActions(actions: List<Action>): Modifier = contextActions(actions)

/** The focus data an element puts ([focusData]), found by the collectors inside it; it knows whether the focus is within it. */
internal class FocusDataNode(var data: FocusDataContext.() -> Unit) : FocusWatcher()

/** The traversal key of the elements that the window's key path looks for around the focus. */
object FocusKeys

/** An element that the window's key path looks for around the focus: it knows whether the focus is within it. */
abstract class FocusWatcher : Modifier.Node(), TraversableNode, androidx.compose.ui.focus.FocusEventModifierNode,
                              androidx.compose.ui.focus.FocusRequesterModifierNode {
  var focused: Boolean = false
    private set
  override val traverseKey: Any get() = FocusKeys

  override fun onFocusEvent(focusState: androidx.compose.ui.focus.FocusState) {
    focused = focusState.hasFocus
    // An element around the focused one is told of its focus too (after it): only the innermost took the focus itself.
    if (focusState.isFocused && !focusedInside()) focusedLately.apply { removeIf { it.get().let { w -> w == null || w === this@FocusWatcher } } }.addLast(java.lang.ref.WeakReference(this))
  }

  private fun focusedInside(): Boolean {
    var inside = false
    traverseDescendants(FocusKeys) {
      inside = (it as FocusWatcher).focused
      if (inside) TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal else TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
    return inside
  }

  companion object {
    /** The elements that took the focus themselves, the latest last: the focus that comes into a place goes to its latest. */
    val focusedLately = java.util.concurrent.ConcurrentLinkedDeque<java.lang.ref.WeakReference<FocusWatcher>>()
  }
}

/** Whether [node] is an element's focus data ([focusData]). */
fun isFocusDataNode(node: DelegatableNode): Boolean = node is FocusDataNode

private data class FocusDataElement(val data: FocusDataContext.() -> Unit) : ModifierNodeElement<FocusDataNode>() {
  override fun create() = FocusDataNode(data)

  override fun update(node: FocusDataNode) {
    node.data = data
  }
}

/**
 * The action context at [node]: the focus data of the elements around it (and its own, [includingSelf]), an inner element's
 * the strongest, on the focus layer [focusLayerIndex] (a popup's above the window's).
 */
fun collectFocusData(node: DelegatableNode, includingSelf: Boolean = false, focusLayerIndex: Int = 0): ActionContext {
  if (!node.node.isAttached) return ActionContext()
  fun dataOf(element: Any) = (element as? FocusDataNode)?.data ?: (element as? FocusTraversalScopeNode)?.data
  val around = mutableListOf<FocusDataContext.() -> Unit>()
  if (includingSelf) dataOf(node)?.let { around += it }
  node.traverseAncestors(FocusKeys) { element -> dataOf(element)?.let { around += it }; true }
  val map = HashMap<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>()
  around.asReversed().forEachIndexed { depth, data ->
    val context = object : FocusDataContext {
      override fun <F : Any, A : Any> get(key: FocusDataKey<F, A>): A? = key.getWeighted(map)?.value
      override fun <T : Any, U : Any> put(key: FocusDataKey<T, U>, value: T) = map.putWeighted(key, value, focusLayerIndex, depth)
    }
    context.data()
  }
  return ActionContext(map)
}

/** Keeps Tab and Shift+Tab in the element: in its text fields they move the focus to the next or previous one (round). */
fun Modifier.focusTraversalScope(): Modifier = this then FocusTraversalScopeElement

/** Its actions are focus data of the element (not an element whose focus data the window's key path looks for). */
private class FocusTraversalScopeNode : FocusWatcher() {
  private val actions = listOf(noria.model.CommonTrigger.Tab to 1, noria.model.CommonTrigger.RemoveTab to -1).map { (trigger, by) ->
    noria.model.buildAction(noria.model.ActionId("focus/${trigger.id}"), "Move Focus") {
      shortcut(trigger)
      callback { if (!move(by)) propagate() }
    }
  }

  val data: FocusDataContext.() -> Unit = { actions.forEach { put(CommonDataKeys.contextActions, it) } }

  private fun move(by: Int): Boolean {
    val fields = ArrayList<FocusWatcher>()
    traverseDescendants(FocusKeys) {
      if (fleet.compose.foundation.input.isTextField(it)) fields += it as FocusWatcher
      TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
    val at = fields.indexOfFirst { it.focused }
    if (at < 0) return false
    if (fields.size > 1) fields[Math.floorMod(at + by, fields.size)].requestFocus()
    return true
  }
}

private object FocusTraversalScopeElement : ModifierNodeElement<FocusTraversalScopeNode>() {
  override fun create() = FocusTraversalScopeNode()
  override fun update(node: FocusTraversalScopeNode) {}
  override fun hashCode(): Int = 3
  override fun equals(other: Any?): Boolean = other === this
}

fun Modifier.nonFocusable(): Modifier = focusProperties { canFocus = false }

/** Gives the focus to the element when it shows (the first focusable element in it). */
fun Modifier.autoFocus(): Modifier = this then AutoFocusElement

private class AutoFocusNode : Modifier.Node(), androidx.compose.ui.focus.FocusRequesterModifierNode {
  override fun onAttach() {
    coroutineScope.launch { requestFocus() }
  }
}

private object AutoFocusElement : ModifierNodeElement<AutoFocusNode>() {
  override fun create() = AutoFocusNode()
  override fun update(node: AutoFocusNode) {}
  override fun hashCode(): Int = 2
  override fun equals(other: Any?): Boolean = other === this
}

/** Calls [f] when the element loses the focus it had (not when it is first told that it has none, as it shows). */
fun Modifier.onFocusLost(f: () -> Unit): Modifier = this then FocusLostElement(f)

private data class FocusLostElement(val f: () -> Unit) : ModifierNodeElement<FocusLostNode>() {
  override fun create() = FocusLostNode(f)
  override fun update(node: FocusLostNode) { node.f = f }
}

private class FocusLostNode(var f: () -> Unit) : Modifier.Node(), androidx.compose.ui.focus.FocusEventModifierNode {
  private var had = false
  override fun onFocusEvent(focusState: androidx.compose.ui.focus.FocusState) {
    if (focusState.hasFocus) had = true else if (had) { had = false; f() }
  }
}

/** Gives the focus to [focusRequester]'s element when this element shows (the focus enters it then). */
fun Modifier.defaultFocusOnEnter(focusRequester: FocusRequester): Modifier = this then DefaultFocusElement(focusRequester)

private class DefaultFocusNode(var target: FocusRequester) : Modifier.Node() {
  override fun onAttach() {
    coroutineScope.launch { runCatching { target.requestFocus() } }
  }
}

private data class DefaultFocusElement(val target: FocusRequester) : ModifierNodeElement<DefaultFocusNode>() {
  override fun create() = DefaultFocusNode(target)
  override fun update(node: DefaultFocusNode) {
    node.target = target
  }
}

fun Modifier.placeholderFocusTarget(focusRequester: () -> FocusRequester?): Modifier =
  (focusRequester()?.let { focusRequester(it) } ?: this).focusable()

@JvmName("placeholderFocusTargetOf")
fun placeholderFocusTarget(modifier: Modifier, focusRequester: () -> FocusRequester): Modifier = modifier.placeholderFocusTarget(focusRequester)

/** Ties places of a layout to the elements that take focus for them. */
class FocusBinding<P>(
  /** The place that holds the focus now, read in a read scope. */
  val getFocusSpecForEntity: (noria.ReadScope) -> P? = { null },
  val requestFocusById: (P) -> Unit = {},
) {
  /** The form whose [requestFocus] is also given the closure context it runs in. */
  constructor(getFocusSpecForEntity: (noria.ReadScope) -> P?, requestFocus: (noria.ClosureContext, P) -> Unit) :
    this(getFocusSpecForEntity, { place: P -> requestFocus(noria.ClosureContext, place) })

  companion object {
    fun <P> unbound(place: P): FocusBinding<P> = FocusBinding()
  }
}

/**
 * Binds the places of [focus] to the element: the focus that comes into a group of a place ([focusBindingGroup]) with no
 * other group between it and this element is handed on as that place ([FocusBinding.requestFocusById]); a binding of the
 * element's own focus (whose place is a Boolean) is told whether the focus is within the element.
 */
fun <P> Modifier.focusBinding(focus: FocusBinding<P>?): Modifier = if (focus == null) this else this then FocusBindingElement(focus)

private object FocusBindingKey

private class FocusBindingNode(var binding: FocusBinding<*>) : Modifier.Node(), TraversableNode, androidx.compose.ui.focus.FocusEventModifierNode {
  private var hadFocus = false
  override val traverseKey: Any get() = FocusBindingKey

  /** The place that came to hold the focus while no group of it showed: its group takes the focus when it shows. */
  var pending: Any? = null

  /** The place that holds the focus now (none while what the binding reads is gone). */
  fun place(): Any? = runCatching { binding.getFocusSpecForEntity(ReadScope.empty) }.getOrNull()

  val ownFocus: Boolean get() = place() is Boolean

  @Suppress("UNCHECKED_CAST")
  fun tell(place: Any?) = (binding as FocusBinding<Any?>).requestFocusById(place)

  /**
   * A place that comes to hold the focus (a split shown focused, a panel shown with a new view) takes it: its element that
   * took keys last, else its first that takes keys itself, else the one that had it last (not a tab's header clicked
   * there, while a view that takes keys shows; a panel with none leaves the focus where it is). An element whose
   * own focus the binding reads takes it when that reads true (a view shown focused), drawn so too.
   */
  override fun onAttach() {
    coroutineScope.launch {
      var first = true
      androidx.compose.runtime.snapshotFlow { place() }.collect { place ->
        if (ownFocus) {
          // After a while: a true read just as the focus leaves the element may be its own focus, told late.
          if (place == true && !hadFocus) launch { kotlinx.coroutines.delay(100); if (place() == true) focusInto(this@FocusBindingNode) }
          return@collect
        }
        if (first.also { first = false }) return@collect
        val group = groupOf(place)
        pending = place.takeIf { group == null && !ownFocus }
        focusInto(group ?: return@collect)
      }
    }
  }

  /** The first group of [place] within this binding. */
  fun groupOf(place: Any?): FocusBindingGroupNode? {
    var group: FocusBindingGroupNode? = null
    traverseDescendants(FocusBindingGroupKey) {
      if ((it as FocusBindingGroupNode).place == place) group = it
      if (group == null) TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal else TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
    }
    return group
  }

  /** The first element in [group] that takes keys itself (an input handler, a text field, an editor's input area). */
  private fun keyTaker(group: DelegatableNode): FocusWatcher? {
    var taker: FocusWatcher? = null
    group.traverseDescendants(FocusKeys) {
      if (fleet.compose.foundation.input.takesKeys(it)) taker = it as FocusWatcher
      if (taker == null) TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal else TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
    }
    return taker
  }

  /** Gives the focus into [target], a group of a place or this element (when its own focus is bound): whether an element takes it. */
  fun focusInto(target: TraversableNode): Boolean? {
    if (if (target is FocusBindingGroupNode) target.hadFocus else hadFocus) return null
    fun inside(w: FocusWatcher) = w.node.isAttached && run { var inside = false; w.traverseAncestors(target.traverseKey) { inside = it === target; !inside }; inside }
    val lately = FocusWatcher.focusedLately.reversed().mapNotNull { it.get()?.takeIf(::inside) }
    // Each in turn until one takes it: one that had it may take it no more (an editor's box that held it a moment, as the
    // view it had been handed to went).
    val element = (lately.filter { fleet.compose.foundation.input.takesKeys(it) } + listOfNotNull(keyTaker(target as DelegatableNode)) + lately)
      .firstOrNull { runCatching { it.requestFocus() }.getOrDefault(false) }
    // A group whose element that takes keys is not drawn yet (a terminal that is starting) waits for it.
    if (element == null) pending = if (target is FocusBindingGroupNode) target.place else true
    return element != null
  }

  override fun onFocusEvent(focusState: androidx.compose.ui.focus.FocusState) {
    if (focusState.hasFocus == hadFocus) return
    hadFocus = focusState.hasFocus
    if (ownFocus) tell(hadFocus)
  }
}

private data class FocusBindingElement(val binding: FocusBinding<*>) : ModifierNodeElement<FocusBindingNode>() {
  override fun create() = FocusBindingNode(binding)
  override fun update(node: FocusBindingNode) {
    node.binding = binding
  }
}

/**
 * The focus that left the elements of [node] (a window's content) goes into the place holding the focus of the first focus
 * binding within it (the window's focused panel, a view shown focused there too): false while that place's group awaits an
 * element that takes keys, null when no group of the place shows or it has the focus already.
 */
fun focusIntoFocusedPlace(node: DelegatableNode): Boolean? {
  val bound = firstBinding(node)?.takeIf { !it.ownFocus } ?: return null
  return bound.focusInto(bound.groupOf(bound.place() ?: return null) ?: return null)
}

/** The first focus binding within [node]. */
private fun firstBinding(node: DelegatableNode): FocusBindingNode? {
  var binding: FocusBindingNode? = null
  node.traverseDescendants(FocusBindingKey) { binding = it as FocusBindingNode; TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal }
  return binding
}

/**
 * Of [elements] inside [node], the one whose nearest group is that of the place holding the focus of the first focus
 * binding within [node] (a window's: its focused panel); none when no such element is there.
 */
fun inFocusedPlace(node: DelegatableNode, elements: List<DelegatableNode>): DelegatableNode? {
  val place = firstBinding(node)?.place() ?: return null
  return elements.firstOrNull { element ->
    var group: FocusBindingGroupNode? = null
    element.traverseAncestors(FocusBindingGroupKey) { group = it as FocusBindingGroupNode; false }
    group?.place == place
  }
}

/**
 * Marks the element as the group of [place] in the focus binding around it. The focus binding hands the focus to the
 * place's own element: the first group of [place] within the nearest group around this one (the window when none is); the
 * focus that comes into a later group of the same place (a view drawn over the editor's text for its place) goes there.
 */
fun Modifier.focusBindingGroup(place: Any?): Modifier = this then FocusBindingGroupElement(place)

private object FocusBindingGroupKey

/** An element that takes keys, drawn after the place around it came to hold the focus, takes it. */
internal fun takeAwaitedFocus(node: DelegatableNode) {
  node.traverseAncestors(FocusBindingGroupKey) { (it as FocusBindingGroupNode).takeAwaitedFocus(); true }
  node.traverseAncestors(FocusBindingKey) { binding ->
    (binding as FocusBindingNode).takeIf { it.ownFocus && it.pending == true }?.let { it.pending = null; it.coroutineScope.launch { it.focusInto(it) } }
    true
  }
}

private class FocusBindingGroupNode(var place: Any?) : Modifier.Node(), TraversableNode, androidx.compose.ui.focus.FocusEventModifierNode,
                                                      androidx.compose.ui.focus.FocusRequesterModifierNode {
  var hadFocus = false
    private set
  override val traverseKey: Any get() = FocusBindingGroupKey

  /** The group of a place that came to hold the focus before it showed takes the focus now. */
  override fun onAttach() = takeAwaitedFocus()

  /** The focus comes into this group when its place came to hold it before the group (or an element in it that takes keys) showed. */
  fun takeAwaitedFocus() {
    var binding: FocusBindingNode? = null
    traverseAncestors(FocusBindingKey) { binding = it as FocusBindingNode; false }
    val waiting = binding?.takeIf { it.pending == place } ?: return
    waiting.pending = null
    coroutineScope.launch { waiting.focusInto(this@FocusBindingGroupNode) }
  }

  override fun onFocusEvent(focusState: androidx.compose.ui.focus.FocusState) {
    val entered = focusState.hasFocus && !hadFocus
    hadFocus = focusState.hasFocus
    if (!entered) return
    var scope: DelegatableNode? = null
    traverseAncestors(FocusBindingGroupKey) { scope = it as DelegatableNode; false }
    var binding: FocusBindingNode? = null
    traverseAncestors(FocusBindingKey) { binding = it as FocusBindingNode; false }
    // The binding around is told of this place when no group around this one lies within it.
    binding?.takeIf { b -> !b.ownFocus && scope?.let { s -> var within = false; s.traverseAncestors(FocusBindingKey) { within = it === b; false }; within } != true }
      ?.tell(place)
    if (scope == null) traverseAncestors(FocusKeys) { scope = it as DelegatableNode; true }
    var first: FocusBindingGroupNode? = null
    (scope ?: return).traverseDescendants(FocusBindingGroupKey) {
      if ((it as FocusBindingGroupNode).place == place) {
        first = it
        TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
      } else TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
    val target = first ?: return
    if (target !== this) coroutineScope.launch { target.requestFocus() }
  }
}

private data class FocusBindingGroupElement(val place: Any?) : ModifierNodeElement<FocusBindingGroupNode>() {
  override fun create() = FocusBindingGroupNode(place)
  override fun update(node: FocusBindingGroupNode) {
    node.place = place
  }
}
