// Stand-in for the host's smart mode plugin, frontend side (fleet.plugins.smartMode.frontend): actions that need smart
// mode (the workspace's indexes ready), and the actions offered for smart mode problems. This host indexes nothing,
// so smart mode is always on: the actions run and present as they are.
package fleet.plugins.smartMode.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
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
