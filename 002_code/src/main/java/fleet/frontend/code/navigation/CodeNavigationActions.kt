/*
 * Registers the code-navigation actions and the suspend handlers they run: go to definition (by
 * key or click), go to type definition, find usages, go to super, go to implementations and change
 * search scope. Each lookup handler reads the places service and the editor entity from the action
 * context and resolves a target offset. It then hands showPlaces a lambda that queries the service
 * for a location and dereferences the result. The click variant first moves the caret and adds a
 * history place. The scope handler instead updates an existing places entity through the workspace
 * navigation singleton.
 */
package fleet.frontend.code.navigation

import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.setCarets

import com.jetbrains.rhizomedb.singleton

import fleet.common.code.navigation.WorkspaceNavigationServiceEntity
import fleet.common.places.PlacesFindScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.editor.asEditor
import fleet.frontend.places.showPlaces
import fleet.frontend.ui.places.PlacesActionId
import fleet.frontend.ui.places.PlacesInteractiveDataKeys
import fleet.frontend.user.currentUser
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.ref
import fleet.plugins.smartMode.frontend.smartModeAction
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.rpc.client.durable

import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.sagaAction
import noria.ui.components.editor.targetOffsetOrPrimaryCaret
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.extensions.ALT_OPTION

/**
 * Shared by both Go to Definition actions so the keyboard and click variants show the same title.
 */
private val goToDefinitionPresentation = ActionPresentation("Go to Definition")

/**
 * The handlers below assert the places service, editor entity and the other context values with
 * !!. Removing a key from a required-data set here, or reaching a handler without an editor, can
 * make it throw a NullPointerException.
 */
fun ContributionScope.navigationActions() = actions(
    Action(
      CodeNavigationActionId.GoToDefinition.id,
      setOf(FleetDataKeys.window, PlacesDataKeys.placesServiceEntityKey),
      goToDefinitionPresentation,
      trigger = setOf(CommonTrigger.GoToDefinition),
      action = sagaAction(::performGotoDefinition)
    ),

    // While ALT is held the click is passed on instead of being handled here.
    Action(
      CodeNavigationActionId.GoToDefinitionWithClick.id,
      setOf(FleetDataKeys.window, PlacesDataKeys.placesServiceEntityKey),
      goToDefinitionPresentation,
      trigger = setOf(CommonTrigger.FollowHyperLink)
    ) { actionContext ->
      if (KeyboardModifiers.state has ModifierKey.ALT_OPTION) {
        Propagate.CONTINUE
      } else {
        // The saga action is built and applied only on the non-ALT path, passing the action
        // receiver and the same context through.
        sagaAction(::performGotoDefinitionWithClick)(this, actionContext)
      }
    },

    smartModeAction(
      CodeNavigationActionId.GoToTypeDefinition.id,
      sagaAction(::performGotoTypeDefinition),
      ActionPresentation("Go to Type Definition"),
      requiredData = setOf(FleetDataKeys.window, PlacesDataKeys.placesServiceEntityKey),
      trigger = setOf(CommonTrigger.GoToTypeDefinition),
    ),

    smartModeAction(
      CodeNavigationActionId.FindUsages.id,
      sagaAction(::performFindUsages),
      ActionPresentation("Find Usages"),
      requiredData = setOf(PlacesDataKeys.placesServiceEntityKey),
      trigger = setOf(CommonTrigger.FindUsages),
    ),
    smartModeAction(
      CodeNavigationActionId.GoToSuper.id,
      sagaAction(::performGotoSuper),
      ActionPresentation("Go to Super"),
      shouldShowAction = { actionContext, presentation ->
        if (actionContext.editorEntity != null) presentation else null
      },
      requiredData = setOf(FleetDataKeys.window, PlacesDataKeys.placesServiceEntityKey),
      setOf(CommonTrigger.GoToSuper),
    ),
    smartModeAction(
      CodeNavigationActionId.GoToImplementations.id,
      sagaAction(::performGotoImplementations),
      ActionPresentation("Go to Implementations"),
      shouldShowAction = { actionContext, presentation ->
        if (actionContext.editorEntity != null) presentation else null
      },
      requiredData = setOf(FleetDataKeys.window, PlacesDataKeys.placesServiceEntityKey),
      setOf(CommonTrigger.GoToImplementations),
    ),
    smartModeAction(
      PlacesActionId.changeSearchScope,
      sagaAction(::performChangeSearchScope),
      ActionPresentation("Change Search Scope"),
      requiredData = setOf(
        FleetDataKeys.window,
        PlacesInteractiveDataKeys.desiredSearchScope,
        PlacesInteractiveDataKeys.placesEntity
      )
    )
  )

/**
 * Nullable accessor; each handler that uses it asserts it non-null.
 */
private val ActionContext.placesService get() = this[PlacesDataKeys.placesServiceEntityKey]

private val ActionContext.selectedSearchScope: PlacesFindScope? get() = this[PlacesInteractiveDataKeys.desiredSearchScope]

/**
 * Both context values are asserted before the durable block, so a missing entity or scope throws
 * before any update is sent.
 */
private suspend fun performChangeSearchScope(actionContext: ActionContext) {
  val placesApi = singleton(WorkspaceNavigationServiceEntity::class)
  val placesEntity = actionContext[PlacesInteractiveDataKeys.placesEntity]!!
  val selectedScope = actionContext.selectedSearchScope!!
  durable {
    placesApi.updateSearchScope(selectedScope, placesEntity.ref())
  }
}

private suspend fun performGotoSuper(actionContext: ActionContext) {
  val placesApi = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  // The offset is computed once before showPlaces is called; the lambda receives a location from
  // showPlaces rather than reading this offset.
  val offsetAsOfStart = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  // The code-vision id is read from the context without a null check and passed straight to
  // showPlaces.
  showPlaces(editor,
             offsetAsOfStart, actionContext[CodeNavigationDataKeys.codeVisionIdKey]) { location ->
    placesApi.findSuperSymbols(location, currentUser().ref()).deref()
  }
}

private suspend fun performGotoImplementations(actionContext: ActionContext) {
  val placesApi = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  val offsetAsOfStart = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  showPlaces(editor,
             offsetAsOfStart, actionContext[CodeNavigationDataKeys.codeVisionIdKey]) { location ->
    placesApi.findSubSymbols(location, currentUser().ref()).deref()
  }
}

/**
 * Public entry point for callers that already hold the symbols. The title and list go to
 * findPrecomputedSymbols instead of a fresh search at the location.
 */
suspend fun performGotoPrecomputedSymbols(actionContext: ActionContext, title: String, symbols: List<SymbolDefinition>) {
  val placesApi = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  val offsetAsOfStart = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  showPlaces(editor,
             offsetAsOfStart,
             actionContext[CodeNavigationDataKeys.codeVisionIdKey]) { location ->
    placesApi.findPrecomputedSymbols(location, title, symbols, currentUser().ref()).deref()
  }
}

private suspend fun performFindUsages(actionContext: ActionContext) {
  val placesApi = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  val offsetAsOfStart = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  // Only find usages passes true as the fourth showPlaces argument; the other handlers leave it
  // out.
  showPlaces(editor,
             offsetAsOfStart, actionContext[CodeNavigationDataKeys.codeVisionIdKey], true) { location ->
    placesApi.findUsages(location, currentUser().ref()).deref()
  }
}

private suspend fun performGotoDefinition(actionContext: ActionContext) {
  val placesService = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  val offset = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  // Unlike super, implementations and find usages, this call passes no code-vision id.
  showPlaces(editor, offset) { location ->
    placesService.findDefinition(location, currentUser().ref()).deref()
  }
}

private suspend fun performGotoDefinitionWithClick(actionContext: ActionContext) {
  val placesService = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  // Needed only here, to move the caret before the lookup; it is asserted separately from the
  // editor entity.
  val editorModel = actionContext[CommonDataKeys.editorModel]!!
  val offset = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  // join waits until the caret move and history place are applied, so they are in place before
  // showPlaces starts the lookup.
  editorModel.mutate {
    command(EditorCommandType.NAVIGATION) {
      // Replaces every existing caret with one caret at the offset; three carets become a single
      // caret at that position.
      setCarets(listOf(CaretPosition(offset)))
    }
    // Runs in the same mutation as the caret move, after the navigation command.
    addHistoryPlace()
  }.join()
  showPlaces(editor, offset) { location ->
    placesService.findDefinition(location, currentUser().ref()).deref()
  }
}

/**
 * Same flow as go to definition but queries findTypeDefinition; it is registered through
 * smartModeAction rather than a plain Action.
 */
private suspend fun performGotoTypeDefinition(actionContext: ActionContext) {
  val placesService = actionContext.placesService!!
  val editor = actionContext.editorEntity!!
  val offset = actionContext.targetOffsetOrPrimaryCaret(editor.asEditor(false))
  showPlaces(editor, offset) { location ->
    placesService.findTypeDefinition(location, currentUser().ref()).deref()
  }
}
