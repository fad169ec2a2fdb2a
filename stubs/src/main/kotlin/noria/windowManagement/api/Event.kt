// Stand-in for the host's window-manager events: typed events, event kinds, callbacks.
package noria.windowManagement.api

/** A kind of event payload; the companion objects of the payload classes are the kinds. */
open class EventKind<T>(val name: String)

/** One event as delivered to a handler. */
class Event<out T>(val data: T, val windowId: Long? = null)

@Suppress("UNCHECKED_CAST")
fun <T, R> Event<*>.letIfIs(kind: EventKind<T>, f: (T) -> R): R? {
  val d = data
  return if (d is EventPayload && d.kind === kind) f(d as T) else null
}

/** The form taking a handler of the whole event (e.g. a handler object); [unused] keeps lambdas on the payload form. */
@Suppress("UNCHECKED_CAST")
@JvmName("letIfIsEvent")
fun <T, R> Event<*>.letIfIs(kind: EventKind<T>, f: (Event<T>) -> R, unused: Unit = Unit): R? {
  val d = data
  return if (d is EventPayload && d.kind === kind) f(this as Event<T>) else null
}

/** [letIfIs] with the event passed first. */
@JvmName("letIfIsOf")
fun <T, R> letIfIs(event: Event<*>, kind: EventKind<T>, f: (Event<T>) -> R): R? = event.letIfIs(kind, f)

interface EventPayload {
  val kind: EventKind<*>
}

/** A registration that can be undone. */
fun interface Callback {
  fun cancel()

  /** Points the registered handler at [f] (a registration whose handler can be replaced; others ignore it). */
  fun setLambda(f: () -> Unit) {}
}

/** The input method's events. */
interface InputMethodEvent : EventPayload {
  companion object
}

/** A node of the window's accessibility tree. */
class AccessibilityNode(
  val role: String? = null,
  val name: String? = null,
  val children: List<AccessibilityNode> = emptyList(),
  val bounds: Rectangle? = null,
) {
  /** The role as the UI shows it. */
  data class Role(val value: String) {
    override fun toString(): String = value
  }
}

/** The application menu, as a tree of items. */
data class ApplicationMenu(val items: List<Item>) {
  data class Item(val title: String, val children: List<Item> = emptyList(), val action: (() -> Unit)? = null, val checked: Boolean? = null)
}
