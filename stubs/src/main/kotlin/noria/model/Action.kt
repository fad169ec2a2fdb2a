// Stand-in for the host's action: an id, the data keys it needs, its default presentation, a presenter that decides
// per context whether and how it is offered, the triggers it answers to, and what performing it does.
package noria.model

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

data class Action(
  val identifier: ActionId,
  val requirements: Set<FocusDataKey<*, *>>,
  val optionals: Set<FocusDataKey<*, *>>,
  val defaultPresentation: ActionPresentation,
  val presenter: InternalPresenter,
  val shortcuts: Set<CommonTrigger>,
  val directShorcutsEnabled: Boolean = false,
) {
  /** Decides, for one context, whether the action is hidden, disabled, or enabled and what it then does. */
  fun interface InternalPresenter {
    fun present(actionContext: ActionContext): InternalPerform
  }

  sealed interface InternalPerform {
    data object Hidden : InternalPerform

    data class Enabled(val presentation: ActionPresentation, val perform: Perform) : InternalPerform

    sealed interface Disabled : InternalPerform {
      val presentation: ActionPresentation

      data class Disabled(override val presentation: ActionPresentation) : InternalPerform.Disabled
    }
  }

  /** Runs the action in [scope]; the work it launches there is awaited by whoever performed it. */
  fun interface Perform {
    fun perform(scope: CoroutineScope, actionContext: ActionContext): Propagate
  }

  override fun toString(): String = "Action($identifier)"
}

typealias ActionPerform = CoroutineScope.(ActionContext) -> Propagate

typealias ActionPresenter = (ActionContext, ActionPresentation) -> ActionPresentation?

/** The presenter of the actions made from a function: the default presentation, changed or hidden (null) by [presenter]. */
internal fun functionPresenter(
  defaultPresentation: ActionPresentation,
  presenter: ActionPresenter?,
  perform: ActionPerform,
): Action.InternalPresenter = Action.InternalPresenter { actionContext ->
  val presentation = if (presenter == null) defaultPresentation else presenter(actionContext, defaultPresentation)
  when {
    presentation == null -> Action.InternalPerform.Hidden
    !presentation.enabled || !presentation.available -> Action.InternalPerform.Disabled.Disabled(presentation)
    else -> Action.InternalPerform.Enabled(presentation) { scope, ctx -> perform(scope, ctx) }
  }
}

private fun action(
  id: ActionId,
  requirements: Set<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  presenter: ActionPresenter?,
  triggers: Set<Trigger>,
  perform: ActionPerform,
): Action = Action(
  identifier = id,
  requirements = requirements,
  optionals = emptySet(),
  defaultPresentation = presentation,
  presenter = functionPresenter(presentation, presenter, perform),
  shortcuts = triggers.filterIsInstance<CommonTrigger>().toSet(),
)

fun Action(
  identifier: ActionId,
  requirements: Set<FocusDataKey<*, *>>,
  defaultPresentation: ActionPresentation,
  presenter: ActionPresenter?,
  aliases: Set<CommonTrigger>,
  perform: ActionPerform,
): Action = action(identifier, requirements, defaultPresentation, presenter, aliases, perform)

@JvmName("actionWithCallback")
fun Action(
  identifier: ActionId,
  requirements: Set<FocusDataKey<*, *>> = emptySet(),
  presentation: ActionPresentation,
  presenter: ActionPresenter? = null,
  triggers: Set<Trigger> = emptySet(),
  callback: ActionPerform,
): Action = action(identifier, requirements, presentation, presenter, triggers, callback)

fun Action(
  actionId: ActionId,
  requirements: Set<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  presenter: ActionPresenter?,
  run: ActionPerform,
): Action = action(actionId, requirements, presentation, presenter, emptySet(), run)

fun Action(
  id: ActionId,
  dataKeys: Set<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  triggers: Set<CommonTrigger>,
  perform: ActionPerform,
): Action = action(id, dataKeys, presentation, null, triggers, perform)

/** The form whose [execute] takes the coroutine scope as its first parameter: `execute = { _, actionContext -> ... }`. */
fun Action(
  actionId: ActionId,
  dispatchContext: Collection<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  presentationModifier: ActionPresenter?,
  execute: (CoroutineScope, ActionContext) -> Propagate,
): Action = action(actionId, dispatchContext.toSet(), presentation, presentationModifier, emptySet(), execute)

fun Action(
  identifier: ActionId,
  applicableTo: Collection<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  triggers: Set<CommonTrigger>,
  perform: ActionPerform,
): Action = action(identifier, applicableTo.toSet(), presentation, null, triggers, perform)

fun Action(
  id: ActionId,
  applicableTo: Set<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  defaultHandler: ActionPerform,
  triggers: Set<CommonTrigger>,
): Action = action(id, applicableTo, presentation, null, triggers, defaultHandler)

fun Action(
  id: ActionId,
  context: Iterable<FocusDataKey<*, *>>,
  presentation: ActionPresentation,
  trigger: Set<CommonTrigger>,
  action: ActionPerform,
): Action = action(id, context.toSet(), presentation, null, trigger, action)

fun Action(
  id: ActionId,
  name: String,
  perform: ActionPerform,
  trigger: CommonTrigger? = null,
  appliesTo: Set<FocusDataKey<*, *>> = emptySet(),
): Action = action(id, appliesTo, ActionPresentation(name), null, setOfNotNull(trigger), perform)

fun Action(
  id: ActionId,
  label: String,
  trigger: CommonTrigger? = null,
  invoke: ActionPerform,
): Action = action(id, emptySet(), ActionPresentation(label), null, setOfNotNull(trigger), invoke)

/** An action body that runs as a saga: launched in the action's scope, the action answers STOP at once. */
fun sagaAction(body: suspend (ActionContext) -> Unit): ActionPerform = { actionContext ->
  launch { body(actionContext) }
  Propagate.STOP
}

/** Every trigger the action answers to: its own id first, then its shortcuts. */
fun Action.allTriggers(): List<Trigger> = listOf<Trigger>(identifier) + shortcuts

/** The presentation of the action in [actionContext], or null when it is hidden there. */
fun Action.presentation(actionContext: ActionContext): ActionPresentation? =
  when (val p = presenter.present(actionContext)) {
    is Action.InternalPerform.Hidden -> null
    is Action.InternalPerform.Enabled -> p.presentation
    is Action.InternalPerform.Disabled -> p.presentation.copy(enabled = false)
  }

/**
 * Performs the action in a child scope of [scope]. The deferred completes when everything the action
 * launched has finished; a disabled or hidden action answers CONTINUE.
 */
fun Action.performImplDoNotUse(actionContext: ActionContext, scope: CoroutineScope): Pair<Propagate, Deferred<Unit>> {
  val done = CompletableDeferred<Unit>()
  val p = presenter.present(actionContext)
  if (p !is Action.InternalPerform.Enabled) {
    done.complete(Unit)
    return Propagate.CONTINUE to done
  }
  val job = Job(scope.coroutineContext[Job])
  job.invokeOnCompletion { e -> if (e == null) done.complete(Unit) else done.completeExceptionally(e) }
  val actionScope = CoroutineScope(scope.coroutineContext + job)
  val propagate = try {
    p.perform.perform(actionScope, actionContext)
  }
  catch (e: Throwable) {
    job.cancel()
    throw e
  }
  job.complete()
  return propagate to done
}
