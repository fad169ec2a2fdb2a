/*
 * Runs keyboard and other triggers against the actions and keymap input handlers found in an
 * ActionContext. The trigger entry point builds a queue of both kinds and walks it until one item
 * returns STOP. Each action goes through the private runner, which records usage state, guards
 * against exceptions, notifies listener entities and may hide the mouse cursor. Deferreds from
 * executed actions are merged so the caller can wait for every action that ran.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.byEntityType
import fleet.compose.foundation.input.InputEvent
import fleet.compose.foundation.input.inputHandlerKey
import fleet.frontend.FrontendPlugin
import fleet.kernel.plugins.findPluginScope
import fleet.util.logging.KLoggers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionManager
import noria.model.ActionPresentation
import noria.model.ActionTag
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.Propagate
import noria.model.Trigger
import noria.model.allTriggers
import noria.model.assertRequirementsAreMet
import noria.model.performImplDoNotUse
import noria.model.presentation
import noria.ui.core.Initiator
import noria.ui.events.HandlerScope
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.setCursorVisible

class FleetActionManager(val window: Window) : ActionManager {
  private val logger = KLoggers.logger<FleetActionManager>()
  /**
   * Items are ordered by ActionContext.Data's descending sort, which carries the focus layer index
   * and weight. The first item that returns STOP ends the walk, and the returned deferred waits on
   * every deferred collected up to that point.
   */
  override fun performActionImpl(actionContext: ActionContext, triggers2: Set<Trigger>): Pair<Propagate, Deferred<Unit>?> {
    // Puts this manager into the context so that actions run from here can reach it; every entry
    // point does the same.
    val preparedActionContext = actionContext.put(CommonDataKeys.actionManager, this, 0)
    val filteredActionsAndPresentations =
      preparedActionContext.getWeightedActions(triggers2).mapNotNull {
        val (action, actionPresentation) = it.value
        // Disabled actions are dropped here, so they never take a place in the queue.
        if (actionPresentation.enabled) ActionContext.Data(InvocationQueueItem.ActionWithPresentation(action, actionPresentation), it.focusLayerIndex, it.weight)
        else null
      }
    val inputHandlers =
      preparedActionContext.getAllWeighted(inputHandlerKey).map {
        ActionContext.Data(InvocationQueueItem.InputHandler(it.value as (HandlerScope, InputEvent.KeymapChord) -> Propagate), it.focusLayerIndex, it.weight)
      }

    // Actions and input handlers are merged before sorting, so a handler with a higher rank is
    // tried before an action.
    val invocationQueue = (filteredActionsAndPresentations + inputHandlers).sortedDescending().map { it.value as InvocationQueueItem }
    logger.debug { "Mapped $triggers2 to $invocationQueue" }
    val invocationEvent = actionContext[CommonDataKeys.invocationEvent]
    val deferredList = mutableListOf<Deferred<Unit>>()
    for (queueItem in invocationQueue) {
      when (queueItem) {
        is InvocationQueueItem.ActionWithPresentation -> {
          val (action, presentation) = queueItem
          val (propagate: Propagate, deferred: Deferred<Unit>?) =
            performActionImpl(
              preparedActionContext,
              action,
              presentation.tags,
            )
          // Deferreds are kept even from actions that continue, so a later STOP also waits on
          // them.
          deferred?.let { deferredList += it }
          if (propagate == Propagate.STOP) {
            return propagate to deferredList.waitForAllDeferred()
          }
        }
        is InvocationQueueItem.InputHandler -> {
          val handler = queueItem.value
          // Input handlers are called only when the context carries a keymap invocation event;
          // otherwise they are skipped.
          if (invocationEvent != null) {
            val propagate = handler(HandlerScope(actionContext), invocationEvent)
            if (propagate == Propagate.STOP) {
              return propagate to deferredList.waitForAllDeferred()
            }
          }
        }
      }
    }

    return Propagate.CONTINUE to null
  }

  override fun performActionImpl(actionContext: ActionContext, action: Action): Pair<Propagate, Deferred<Unit>?> {
    // Requirements are checked before the presentation is computed. A missing or disabled
    // presentation yields CONTINUE without running the action.
    actionContext.assertRequirementsAreMet(action)
    val presentation = action.presentation(actionContext)
    return if (presentation != null && presentation.enabled) {
      return performActionImpl(
        actionContext,
        action,
        presentation.tags,
      )
    }
    else Propagate.CONTINUE to null
  }

  private fun performActionImpl(actionContext: ActionContext, action: Action, tags: List<ActionTag>): Pair<Propagate, Deferred<Unit>?> {
    // Only the first trigger of the action is recorded in the usage state.
    val actionTrigger = action.allTriggers().firstOrNull()
    val fus = actionContext[FleetDataKeys.fusApi]
    // State is captured before the action runs, and only when the fus API is present in the
    // context.
    val state = if (fus != null) rememberState(action.identifier, actionTrigger, actionContext, tags) else null

    // The layer index filter is removed so it does not reach the action's own context.
    val preparedActionContext = actionContext.put(CommonDataKeys.actionManager, this, 0).remove(CommonDataKeys.layerIndexFilterForActions)
    val result =
      runCatching {
        action.performImplDoNotUse(preparedActionContext, findPluginScope(FrontendPlugin))
      }.getOrElse {
        logger.error(it, "Can't perform action")
        Propagate.STOP to CompletableDeferred(Unit)
      }
    if (fus != null && state != null) {
      val scope = findPluginScope(FrontendPlugin)
      // Reporting waits until the action's deferred completes and then runs in the frontend plugin
      // scope.
      result.second.invokeOnCompletion { scope.launch { reportInvocationToFus(fus, state.value) } }
    }

    // Every listener entity is called after the action, each inside its own runCatching so a
    // failing listener does not block the others or the result.
    byEntityType(ActionListenerEntity::class).forEach {
      runCatching { it.listener(action, preparedActionContext) }
        .onFailure { e ->
          logger.error(e, "Exception on action listener execution. Listener: $it")
        }
    }

    logger.debug { "Received result ${result.first} from performing action ${action.identifier}" }
    // Keyboard-driven edits and caret moves hide the mouse cursor
    if (tags.any { it == DOC_CHANGE_ACTION_TAG || it == CARET_OR_SELECTION_CHANGE_ACTION_TAG || it == SHOW_GOTO_PROVIDER_ACTION_TAG }) {
      // The cursor is hidden only when a keyboard event started the action and the action consumed
      // it.
      if (actionContext[CommonDataKeys.initiator] == Initiator.KeyboardEvent && result.first == Propagate.STOP) {
        logger.trace { "Hide cursor while performing action ${action.identifier}" }
        window.setCursorVisible(false)
      }
    }
    return result
  }


  /**
   * Lists the enabled actions matching the triggers without running any of them.
   */
  fun availableActions(
    actionContext: ActionContext,
    triggers: Set<Trigger>,
  ): List<Pair<Action, ActionPresentation>> {
    val context = actionContext.put(CommonDataKeys.actionManager, this, 0)
    return collectActions(context, triggers).filter { it.second.enabled }
  }
}
