// Stand-in for the host's action manager and performing an action: the manager picks the actions a trigger reaches in a context and runs them.
package noria.model

import kotlinx.coroutines.Deferred

interface ActionManager {
  /** Runs, strongest first, the enabled actions that answer to [triggers] in [actionContext], until one stops the event. */
  fun performActionImpl(actionContext: ActionContext, triggers2: Set<Trigger>): Pair<Propagate, Deferred<Unit>?>

  /** Runs [action] in [actionContext] if it is enabled there. */
  fun performActionImpl(actionContext: ActionContext, action: Action): Pair<Propagate, Deferred<Unit>?>
}

/** Performs the actions that [trigger] reaches in this context, through the context's action manager. */
fun ActionContext.performAction(trigger: Trigger): Propagate =
  this[CommonDataKeys.actionManager]?.performActionImpl(this, setOf(trigger))?.let(::performed) ?: Propagate.CONTINUE

fun ActionContext.performAction(action: Action): Propagate =
  this[CommonDataKeys.actionManager]?.performActionImpl(this, action)?.let(::performed) ?: Propagate.CONTINUE

/** What the actions performed on this thread launched, while a window's key path hands a key on (see WindowKeyboard); null else. */
internal val performedWork = ThreadLocal<MutableList<Deferred<Unit>>?>()

private fun performed(result: Pair<Propagate, Deferred<Unit>?>): Propagate {
  result.second?.let { performedWork.get()?.add(it) }
  return result.first
}

@JvmName("performActionIn")
fun performAction(actionContext: ActionContext, trigger: Trigger): Propagate = actionContext.performAction(trigger)

/** Performs [trigger] in the action context of where this context renders. */
fun noria.NoriaContext.performAction(trigger: Trigger): Propagate = actionContext.performAction(trigger)

@JvmName("performActionIn")
fun performAction(actionContext: ActionContext, action: Action): Propagate = actionContext.performAction(action)
