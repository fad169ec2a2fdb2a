/*
 * Registers three navigation actions that read NavigationData from the action context, turn it
 * into a list of NavigationParameters, and open every target at once. The actions differ only in
 * where targets open: the last focused window, a split of it, or a newly created window. Each
 * action first registers a cancellable saga on the current editor when it still exists, and
 * deletes that saga in a change before any target opens. A shared presenter switches to the
 * smart-mode presentation when the data asks for smart mode, and an empty target list shows a
 * notification at the editor's caret.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.document.EditorEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.smartMode.runOrShowDialogIfIndexingIfNeeded
import fleet.frontend.smartMode.smartModeActionPresentation
import fleet.kernel.change
import fleet.kernel.withEntities
import fleet.kernel.plugins.ContributionScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.Propagate
import noria.model.sagaAction

/**
 * Wraps one fixed parameter set so that its producer ignores the context and always yields a
 * single-element list; the defaults are the process name "Navigate" and no smart-mode requirement.
 */
fun navigationData(
  navigationParameters: NavigationParameters,
  navigationProcessName: String = "Navigate",
  requireSmartMode: Boolean = false,
): NavigationData {
  return NavigationData(navigationProcessName, requireSmartMode) {
    listOf(navigationParameters)
  }
}

fun ContributionScope.navigationActions() {
  actions(
    Action(
      actionId = NavigationActionId.Navigate.id,
      requirements = setOf(NavigationDataKeys.navigationData),
      presentation = ActionPresentation("Navigate", listOf("Open")),
      presenter = navigationActionPresenter,
      run = { actionContext ->
        launch {
          // This action launches its work and returns Propagate.STOP at once, without waiting for
          // navigation; the other two actions use sagaAction instead.
          val editorEntity = actionContext.editorEntity
          // takeIfExists yields null for an editor entity that no longer exists, and then no saga
          // is registered.
          val cancellableSaga = editorEntity?.takeIfExists()?.registerAsEditorCancellableSaga()
          // The !! depends on requirements listing navigationData, so the action only runs when
          // that key is present.
          val navigationData = actionContext[NavigationDataKeys.navigationData]!!
          // An empty result skips navigation and goes to the notification branch below.
          val parameters = navigationData.f(actionContext)
          if (parameters.isNotEmpty()) {
            runOrShowDialogIfIndexingIfNeeded(navigationData.navigationProcessName, navigationData.requireSmartMode) {
              // One ShowOpts is shared by every target; the target tab group may be absent from
              // the context.
              val showOpts = ShowOpts(
                forceNavigate = true,
                shouldAddToHistory = true,
                targetTabGroupEntity = actionContext[FleetDataKeys.targetTabGroupEntity],
                windowEntity = lastFocusedWindow(),
              )
              // The saga is deleted in its own change, before any navigate call starts.
              change {
                cancellableSaga?.let { delete(it) }
              }
              // coroutineScope waits for all launched children, so three parameter sets start
              // three concurrent navigate calls, and the block returns only after all three
              // finish.
              coroutineScope {
                parameters.forEach { navigationParameters ->
                  launch { navigate(navigationParameters, showOpts) }
                }
              }
            }
          }
          else {
            // Only a null check is made here, so the notification may target an editor entity that
            // takeIfExists rejected above.
            if (editorEntity != null) {
              showNavigationErrorNotification(editorEntity)
            }
          }
        }
        Propagate.STOP
      },
    ),
    Action(
      actionId = NavigationActionId.NavigateInSplit.id,
      requirements = setOf(NavigationDataKeys.navigationData),
      presentation = ActionPresentation(title = "Navigate in Split", categoryChain = listOf("Open in Split")),
      presenter = navigationActionPresenter,
      run = sagaAction { actionContext ->
        val editorEntity = actionContext.editorEntity
        val cancellableSaga = editorEntity?.takeIfExists()?.registerAsEditorCancellableSaga()
        val navigationData = actionContext[NavigationDataKeys.navigationData]!!
        val parameters = navigationData.f(actionContext)
        if (parameters.isNotEmpty()) {
          runOrShowDialogIfIndexingIfNeeded(navigationData.navigationProcessName, navigationData.requireSmartMode) {
            // Same as the Navigate options except for inSplit = true.
            val showOpts = ShowOpts(
              forceNavigate = true,
              shouldAddToHistory = true,
              targetTabGroupEntity = actionContext[FleetDataKeys.targetTabGroupEntity],
              inSplit = true,
              windowEntity = lastFocusedWindow(),
            )
            change {
              cancellableSaga?.let { delete(it) }
            }
            coroutineScope {
              parameters.forEach { navigationParameters ->
                launch { navigate(navigationParameters, showOpts) }
              }
            }
          }
        }
        else {
          if (editorEntity != null) {
            showNavigationErrorNotification(editorEntity)
          }
        }
      },
    ),
    Action(
      actionId = NavigationActionId.NavigateInNewWindow.id,
      requirements = setOf(NavigationDataKeys.navigationData),
      presentation = ActionPresentation(title = "Navigate in New Window", categoryChain = listOf("Open in New Window")),
      presenter = navigationActionPresenter,
      run = sagaAction { actionContext ->
        val editorEntity = actionContext.editorEntity
        val cancellableSaga = editorEntity?.takeIfExists()?.registerAsEditorCancellableSaga()
        val navigationData = actionContext[NavigationDataKeys.navigationData]!!
        val parameters = navigationData.f(actionContext)
        if (parameters.isNotEmpty()) {
          // Deleting the saga and creating the window share one change, which returns the new
          // window entity.
          val newWindowEntity = change {
            cancellableSaga?.let { delete(it) }
            createWindow()
          }
          withEntities(newWindowEntity) {
            runOrShowDialogIfIndexingIfNeeded(navigationData.navigationProcessName, navigationData.requireSmartMode) {
              // No target tab group is passed, and windowEntity is the freshly created window
              // rather than the last focused one.
              val showOpts = ShowOpts(
                forceNavigate = true,
                shouldAddToHistory = true,
                windowEntity = newWindowEntity,
              )
              coroutineScope {
                parameters.forEach { navigationParameters ->
                  launch { navigate(navigationParameters, showOpts) }
                }
              }
            }
          }

        }
        else {
          if (editorEntity != null) {
            showNavigationErrorNotification(editorEntity)
          }
        }
      },
    ),
  )
}

/**
 * Returns the given presentation unchanged unless navigation data is present and requires smart
 * mode.
 */
private val navigationActionPresenter: (ActionContext, ActionPresentation) -> ActionPresentation =
  { actionContext, actionPresentation ->
    actionContext[NavigationDataKeys.navigationData]?.let { navigationData ->
      if (navigationData.requireSmartMode) smartModeActionPresentation(actionPresentation, actionContext)
      else actionPresentation
    } ?: actionPresentation
  }

/**
 * Shows "No navigation target" at the primary caret's offset, in a change scoped to the editor
 * entity.
 */
private suspend fun showNavigationErrorNotification(editorEntity: EditorEntity) {
  withEntities(editorEntity) {
    change {
      showEditorNotification(
        editor = editorEntity,
        offset = editorEntity.multiCaret.primaryCaret.offset,
        point = null,
        message = "No navigation target",
      )
    }
  }
}
