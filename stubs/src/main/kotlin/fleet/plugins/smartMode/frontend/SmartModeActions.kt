// Stand-in for the host's smart mode plugin, frontend side (fleet.plugins.smartMode.frontend): actions that need smart
// mode (the workspace's indexes ready), and the actions offered for smart mode problems. This host indexes nothing,
// so smart mode starts off here; its toggle (SmartModePlugin) turns it on. The actions run and present as they are.
package fleet.plugins.smartMode.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.common.document.EditorEntity
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.smartMode.common.SmartModeProblemData
import noria.model.Action
import noria.model.ActionBuilder
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPerform
import noria.model.ActionPresentation
import noria.model.ActionPresenter
import noria.model.CommonTrigger
import noria.model.FocusDataKey
import noria.model.Presenter
import noria.model.PresenterScope
import noria.model.buildAction
import kotlinx.coroutines.launch

/** An action that needs smart mode; [shouldShowAction] changes or hides (null) its presentation. */
fun smartModeAction(
  id: ActionId,
  action: ActionPerform,
  presentation: ActionPresentation,
  shouldShowAction: ActionPresenter? = null,
  requiredData: Set<FocusDataKey<*, *>> = emptySet(),
  trigger: Set<CommonTrigger> = emptySet(),
): Action = Action(id, requiredData, presentation, shouldShowAction, trigger, action)

/** [smartModeAction] under the parameter names some callers give. */
@JvmName("smartModeActionWithKeys")
fun smartModeAction(
  id: ActionId,
  action: ActionPerform,
  presentation: ActionPresentation,
  requiredDataKeys: Set<FocusDataKey<*, *>>,
  triggers: Set<CommonTrigger>,
): Action = smartModeAction(id, action, presentation, null, requiredDataKeys, triggers)

/** [smartModeAction] under the parameter names some callers give. */
@JvmName("smartModeActionWithHandler")
fun smartModeAction(
  id: ActionId,
  handler: ActionPerform,
  presentation: ActionPresentation,
  dataContext: Collection<FocusDataKey<*, *>>,
  trigger: Collection<CommonTrigger>,
): Action = smartModeAction(id, handler, presentation, null, dataContext.toSet(), trigger.toSet())

/** What a smart mode action's predicate sees: the editor of its context (null when none) and the values its context gives for the action's keys (null when none). */
interface SmartActionPredicateScope {
  val editor: EditorEntity?
  val dataContextMap: Map<FocusDataKey<*, *>, Any>?
}

/** Whether a smart mode action can run now. */
sealed interface SmartActionState

/** It cannot: [reason] says why. */
data class Disabled(val reason: String) : SmartActionState

/** It cannot yet: smart mode failed for [reason]. */
data class Failed(val reason: SmartActionFailure) : SmartActionState

/** Why smart mode failed for an action. */
sealed interface SmartActionFailure

/** The editor is not initialized yet. */
data object NotInitialized : SmartActionFailure

/** It can. */
data object Ready : SmartActionState

typealias SmartActionPredicate = SmartActionPredicateScope.() -> SmartActionState

/** What a smart mode action runs with: its editor, an editor that tests put in its place, and whether it was invoked on usages. */
interface SmartActionExecuteScope {
  val editor: EditorEntity
  val testEditor: EditorEntity?
  val isInvokeOnUsages: Boolean
}

typealias SmartActionExecute = suspend SmartActionExecuteScope.() -> Unit

/** An action named [name] that [smartModeTrigger] performs when [smartModePredicate] says Ready in its context; it runs [execute] in the editor of the context. */
fun smartModeAction(
  id: ActionId,
  name: String,
  dataContextKeys: Set<FocusDataKey<*, *>>,
  smartModePredicate: SmartActionPredicate,
  smartModeTrigger: CommonTrigger,
  execute: SmartActionExecute,
): Action = buildAction(id, name) {
  shortcut(smartModeTrigger)
  val keys = dataContextKeys.map { optional(it) }
  dynamic {
    val values = keys.mapNotNull { key -> getValue(key)?.let { key.key to it } }.toMap()
    val editor = values.values.filterIsInstance<EditorEntity>().firstOrNull()
    val state = object : SmartActionPredicateScope {
      override val editor: EditorEntity? = editor
      override val dataContextMap: Map<FocusDataKey<*, *>, Any>? = values.ifEmpty { null }
    }.smartModePredicate()
    if (state == Ready && editor != null) {
      callback {
        coroutineScope.launch {
          object : SmartActionExecuteScope {
            override val editor: EditorEntity = editor
            override val testEditor: EditorEntity? = null
            override val isInvokeOnUsages: Boolean = false
          }.execute()
        }
      }
    }
    else setEnabled(false)
  }
}

/** The presenter of an action built with [ActionBuilder] that needs smart mode. */
fun ActionBuilder.smartModeDynamic(body: PresenterScope.() -> Unit): Presenter = dynamic(body)

/** Whether the smart mode plugin shows its auto-import widget; it has none here. */
fun autoImportWidgetVisible(): Boolean = false

/** Where an action offered for a smart mode problem is shown. */
enum class Availability { Both, SmartModePopup }

/** An action offered for smart mode problems: what it is called, and what it does with the problem. */
class SmartModeProblemAction(
  val id: ActionId,
  val name: String,
  val perform: (ActionContext, SmartModeProblemData) -> Unit,
)

/** Makes the action [id], offered where a smart mode problem is shown; [perform] gets the problem. */
fun ContributionScope.registerSmartModeProblemAction(
  id: ActionId,
  name: String,
  perform: (ActionContext, SmartModeProblemData) -> Unit,
): SmartModeProblemAction = SmartModeProblemAction(id, name, perform)

/** Offers [action] for the problems [smartModeProblemId], titled [title], in the places [availability] names. */
interface SmartModeProblemActionEntity : LegacyEntity {
  var availability: Availability
  var order: Int
  var title: String
  var extendedTitle: String?
  var smartModeProblemId: String
  var action: SmartModeProblemAction

  companion object : HostEntityType<SmartModeProblemActionEntity>(SmartModeProblemActionEntity::class)
}
