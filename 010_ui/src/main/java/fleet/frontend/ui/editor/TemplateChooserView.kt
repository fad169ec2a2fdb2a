package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jetbrains.rhizomedb.exists
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.intentCallback
import fleet.frontend.template.EmptyFileTemplate
import fleet.frontend.template.FileTemplateChooserEntity
import fleet.frontend.template.applyFileTemplate
import fleet.frontend.template.fileTemplates
import fleet.kernel.change
import fleet.kernel.saga
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.ui.components.FocusTargetScope

// The file template chooser over a new file's editor (EditorEntityView's templateChooserView).

/** The chooser [chooser] drawn over its editor. */
@Composable
internal fun NoriaContext.templateChooserView(chooser: FileTemplateChooserEntity) =
  TemplateChooserContent(chooser)(FocusTargetScope(this))

/**
 * A row naming the file's templates, the current one marked; clicking one fills the file with it. Its actions step to
 * the next or previous template, keep the current one (closing the chooser), or cancel (back to an empty file).
 */
@Composable
internal fun fileTemplateChooserView(scope: FocusTargetScope, chooser: FileTemplateChooserEntity) = with(scope) {
  val pluginScope = LocalPluginScope.current
  val actions = Modifier.contextActions(
    buildAction(FileTemplateActionIds.Next.id, "Next Template") {
      shortcut(CommonTrigger.ArrowDown)
      callback(NextTemplateCallback(chooser))
    },
    buildAction(FileTemplateActionIds.Previous.id, "Previous Template") {
      shortcut(CommonTrigger.ArrowUp)
      callback(PreviousTemplateCallback(chooser))
    },
    buildAction(FileTemplateActionIds.Apply.id, "Apply Template") {
      shortcut(CommonTrigger.Confirm)
      intentCallback(pluginScope, DeleteChooserIntentCallback(chooser))
    },
    buildAction(FileTemplateActionIds.Cancel.id, "Cancel") {
      shortcut(CommonTrigger.Cancel)
      callback(CancelTemplateCallback(chooser))
    },
  )
  Row(actions, verticalAlignment = Alignment.CenterVertically) {
    UiText("File template:", getTheme()[ThemeKeys.textDimmed])
    val actionContext = actionContext
    for (template in chooser.fileTemplates) {
      GhostButton(if (template == chooser.currentTemplate) "[${template.name}]" else template.name) {
        pluginScope.saga(chooser) { applyChosenFileTemplate(chooser, actionContext, template) }
      }
    }
  }
}

/** Leaves the chooser: the file goes back to empty (the current template cleans up) and the chooser closes. */
internal suspend fun cancel(actionContext: ActionContext, chooser: FileTemplateChooserEntity) {
  chooser.applyFileTemplate(actionContext, EmptyFileTemplate)
  change {
    if (chooser.exists()) delete(chooser)
  }
}
