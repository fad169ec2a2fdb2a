/*
 * A go-to provider whose single search result is the typed query itself. The result view shows an
 * optional description or the last confirmation error below the input. When the Confirm action
 * fires, it passes the query to the subclass's confirm. Success closes the dialog, and a failure's
 * message is stored in state so the next render shows it. Subclasses supply confirm and may
 * override descriptionText and renderHint.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import fleet.compose.foundation.contextActions
import fleet.frontend.ui.layout.closeDialogAction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import noria.NoriaContext
import noria.OptOutFromScopes
import noria.StateCell
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.state
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.ListActions
import noria.ui.components.list.ListModel
import noria.ui.withModifier

abstract class GotoProviderWithTextDescription : GotoProvider<String> {
  override val resizableVertically: Boolean
    get() = false

  /**
   * Options and limit are ignored, and the flow emits exactly one item, the raw query, even when
   * it is empty.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<String> {
    return flow {
      emit(queryText)
    }
  }

  @OptOutFromScopes
  @Composable
  override fun FocusTargetScope.resultContent(
    result: String,
    options: Map<GotoProviderSearchOption, StateCell<Boolean>>,
    onRenderLastItem: (ListModel<*>, ListActions<*>) -> Unit,
  ) {
    // Holds the message of the last failed confirmation, and null means there is no error to show.
    val confirmationError = state<String?> { null }

    val descriptionText = descriptionText()

    withModifier(
      Modifier.contextActions(
        Action(
          GotoActionIds.Confirm.id,
          presentation = ActionPresentation("Confirm Go To"),
          triggers = setOf(CommonTrigger.Confirm),
        ) { actionContext ->
          val confirmation = confirm(actionContext, result)

          // On failure the dialog stays open so the stored error can be shown to the user.
          if (confirmation.isSuccess) {
            actionContext.performAction(closeDialogAction)
          }
          // a successful confirmation clears any previous error
          confirmationError.update { confirmation.exceptionOrNull()?.message }
          // Confirm is consumed here, so no other handler receives this trigger.
          Propagate.STOP
        }
      )
    ) {
      renderHint(descriptionText, read(confirmationError))
    }
  }

  @Composable
  open fun NoriaContext.renderHint(
    description: String?,
    error: String?
  ) {
    GotoProviderWithTextHintDescriptionOrError(description, error)
  }

  open fun descriptionText(): String? {
    return null
  }

  /**
   * A failure's exception message becomes the shown error, and a failure whose message is null
   * leaves the error null, so the description is shown instead.
   */
  abstract fun confirm(actionContext: ActionContext, query: String): Result<Unit>
}
