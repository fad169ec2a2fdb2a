/*
 * Defines the Run tool view and the database entity that ties an open Run tab to its run node.
 * Opening a location looks up the run node, creates a RunTabEntity inside a change and builds the
 * view around it. The header and the content read the node's latest root each time they render. On
 * close, the user is asked for consent only while that root is running; a do-not-ask choice is
 * saved in a singleton entity, and a confirmed close deletes the RunTabEntity.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.api.SharedRunNodeIdentity
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.requestEntity
import fleet.compose.foundation.FocusDataContext
import fleet.compose.foundation.focusData
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.WindowPanel
import fleet.frontend.layout.isInPanel
import fleet.frontend.layout.reportClosingToolEntity
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.layout.window
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.viewType
import fleet.frontend.run.api.RunLocation
import fleet.frontend.run.api.icon
import fleet.frontend.run.api.RunConfigFromTab
import fleet.frontend.run.api.RunNodeFromTab
import fleet.frontend.run.api.runStatusIcon
import fleet.frontend.run.api.RunViewTypeId
import fleet.frontend.run.impl.view.runNodeView
import fleet.frontend.ui.icons.statusIcon
import fleet.frontend.ui.tabs.tabHeader
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.withEntities
import noria.memo
import noria.ui.components.tabs.tabNonJumpingLabelText
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType
import noria.ui.core.AlertDialogResult
import noria.ui.withModifier

interface RunTabEntity: LegacyEntity {
 /**
  * The cascade annotations link the deletion of a tab to the deletion of the run node identity it
  * points to.
  */
 @CascadeDelete @CascadeDeleteBy var runNodeIdentity : SharedRunNodeIdentity
}

fun ContributionScope.runViewType() =
  viewType(RunViewTypeId, RunLocation.serializer()) {
    displayName = "Run"
    icon = IconKeys.run
    defaultPosition = ToolPosition.BottomPanel
    Open { location ->
      val runNodeIdentity = location.runNodeId.uid.byUidOrNull() as SharedRunNodeIdentity? ?: return@Open null
      withEntities(runNodeIdentity) {
        // a view is only created together with a new run tab entity
        val runTab = change {
          // The existence check and the creation happen in the same change, so each run node gets
          // at most one RunTabEntity. When a tab already exists, Open returns null instead of
          // opening a second view.
          if (runNodeIdentity.runTabEntity() == null) {
            new(RunTabEntity::class) { this.runNodeIdentity = runNodeIdentity }
          }
          else {
            null
          }
        } ?: return@withEntities null

        View(runTab) { viewHandle ->
          sharedLayoutId = SharedLayoutId(runNodeIdentity.uid.toString())

          // A location for the same run node id is claimed by this view but does nothing. Any
          // other location gets null here, so this view does not handle it.
          navigationSupport { loc ->
            if (loc.runNodeId == location.runNodeId) {
              Navigation {
                // no-op
              }
            } else null
          }

          actionContext { runTabActionContext(runNodeIdentity) }

          closingPolicy {
            // The tab is never closed automatically. Every close goes through onClose and its
            // consent check.
            canBeAutomaticallyClosed { false }

            onClose {
              onCloseRunTab(runTab, viewHandle.get())
            }
          }

          persistentLocation { null }

          header {
            val rootEntity = runNodeIdentity.latestRoot
            displayName = rootEntity.title
            icon = runNodeIdentity.latestRoot.icon()
            // The renderer reads latestRoot again on every render, so the title and the status
            // icon follow the newest root rather than the values captured just above.
            renderer { state, isPreview, closingPolicy ->
              val name = runNodeIdentity.latestRoot.title
              val tabIcon = runNodeIdentity.latestRoot.icon()
              val statusIconKey = runNodeIdentity.latestRoot.runStatusIcon()
              // The header puts the same focus data as actionContext, so tab actions also work
              // when only the header has focus.
              withModifier(Modifier.focusData { runTabActionContext(runNodeIdentity) }) {
                tabHeader(state,
                          {
                            statusIcon(tabIcon, statusIconKey)
                          },
                          closingPolicy,
                          isPreview) { style, _ ->
                  tabNonJumpingLabelText(name, style.text, style.italic, style.bold)
                }
              }
            }
          }

          Renderer { _ ->
            val hasVerticalPanel = memo {
              viewHandle.get().isInPanel(WindowPanel.Left) || viewHandle.get().isInPanel(WindowPanel.Right)
            }
            runNodeView(runTab, hasVerticalPanel)
          }
        }
      }
    }
  }

/**
 * Picks a dialog result without asking when it can. A deleted tab or a missing window keeps the
 * tab open. A stored do-not-ask flag or a root that is not RUNNING counts as confirmed. Only a
 * running root opens the Terminate dialog.
 */
private suspend fun onCloseRunTab(runTabEntity: RunTabEntity, tabEntity: TabEntity): ViewClosingResult {
  val window = tabEntity.window()
  // A missing consent entity counts as false, so the dialog can still appear.
  val doNotAsk = singletonOrNull(DoNotAskConsentEntity::class)?.doNotAsk ?: false
  val result = if (!runTabEntity.exists()) {
    AlertDialogResult(AlertDialogActionType.Cancel, false)
  } else {
    when {
      window == null -> AlertDialogResult(AlertDialogActionType.Cancel, false)
      doNotAsk -> AlertDialogResult(AlertDialogActionType.Confirm, false)
      runTabEntity.runNodeIdentity.latestRoot.status != RunNodeStatus.RUNNING -> {
        AlertDialogResult(AlertDialogActionType.Confirm, false)
      }
      else -> {
        val displayName = runTabEntity.runNodeIdentity.latestRoot.title
        showAlertDialog(
          "Process '$displayName' Is Running",
          "Do you want to terminate the process '$displayName'?",
          window,
          AlertDialogAction.Confirm("Terminate", true),
          AlertDialogAction.Cancel("Cancel"),
        )
      }
    }
  }

  // Confirm closes the tab and Cancel keeps it open. Any other result type throws.
  when (result.type) {
    AlertDialogActionType.Confirm -> {
      tabEntity.reportClosingToolEntity()
      change {
        // The choice is stored in the single consent entity, which is created if absent, so later
        // closes skip the dialog.
        if (result.doNotAsk) {
          val doNotAskEntity = singletonOrNull(DoNotAskConsentEntity::class)
          if (doNotAskEntity == null) {
            new(DoNotAskConsentEntity::class) { this.doNotAsk = true }
          }
          else {
            doNotAskEntity.doNotAsk = true
          }
        }
        runTabEntity.delete()
      }
      return ViewClosingResult.CLOSED
    }
    AlertDialogActionType.Cancel -> {
      return ViewClosingResult.KEPT_OPEN
    }
    else -> error("Unexpected result type ${result.type}")
  }
}

/**
 * Looks up the tab by its runNodeIdentity attribute and returns null when none exists. Open uses
 * this to prevent duplicate tabs.
 */
fun SharedRunNodeIdentity.runTabEntity(): RunTabEntity? =
  lookupOne(RunTabEntity::runNodeIdentity, this)


private fun FocusDataContext.runTabActionContext(runNodeIdentity: SharedRunNodeIdentity) {
  // The run configuration is added only when the root has a request entity with a run
  // configuration. The run node itself is always added.
  runNodeIdentity.latestRoot.requestEntity()?.runConfigEntity?.let { runConfig ->
    put(RunConfigFromTab, runConfig)
  }

  put(RunNodeFromTab, runNodeIdentity.latestRoot)
}
