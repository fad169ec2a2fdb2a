/*
 * Registers a renderer for GitHub token dialog entities and draws each dialog as a padded
 * top-dialog column at least 360 dp wide, whose fields come from GithubTokenDialogColumnContent. A
 * Cancel shortcut, attached as a context action, closes the dialog inside a change. A separate
 * function reports the dialog's action ids.
 */
package fleet.frontend.ui.workspaces

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import fleet.compose.theme.layout.topDialog
import fleet.frontend.actions.reportedActions
import fleet.frontend.auth.GithubTokenDialogEntity
import fleet.frontend.entityRenderer
import fleet.frontend.layout.closeDialog
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.model.components.TextInputData
import noria.state
import noria.ui.composeContent
import fleet.compose.foundation.contextActions

/** Draws the dialog that asks for a GitHub token: server, token, the error of the last try, Cancel and Log In. */
fun ContributionScope.githubTokenDialogExt() {
  // The contributor scope is read once, at registration, and handed to every dialog that the
  // renderer draws.
  val pluginScope = contributorScope
  entityRenderer(GithubTokenDialogEntity::class) { context, dialog, focusRequester ->
    context.composeContent { githubTokenDialog(dialog, pluginScope, focusRequester) }
  }
}

@Composable
private fun NoriaContext.githubTokenDialog(dialog: GithubTokenDialogEntity, pluginScope: PluginScope, focusRequester: FocusRequester) {
  // The token input starts empty for each dialog drawn and is passed down, so the column content
  // can read and edit it.
  val token = state { TextInputData() }
  Column(
    Modifier
      .contextActions(
        buildAction(githubTokenDialogCloseActionId, "Close Dialog") {
          shortcut(CommonTrigger.Cancel)
          callback { change { closeDialog(dialog) } }
        })
      .topDialog(minWidth = 360.dp)
      .padding(12.dp)
  ) {
    GithubTokenDialogColumnContent(token, dialog, pluginScope, focusRequester)
  }
}

fun ContributionScope.registerGithubTokenDialogActionIds() {
  reportedActions { githubTokenDialogActionIds }
}
