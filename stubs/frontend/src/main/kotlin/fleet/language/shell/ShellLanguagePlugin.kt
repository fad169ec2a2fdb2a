// Stand-in for the host's shell script language plugin, its frontend side: it draws the code vision that this
// machine's analysis of shell scripts (fleet.common.code.daemon.ShellDaemonService) reports above a function, its
// usages in the script; a click on it finds them (Find Usages at the function's name, as its code vision's).
package fleet.language.shell

import fleet.common.code.daemon.ShellUsagesCodeVisionElementData
import fleet.common.document.DocumentEntity
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBase
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionElementViewBuilder
import fleet.frontend.code.daemon.codeVision.ui.codeVisionRenderer
import fleet.frontend.code.navigation.CodeNavigationDataKeys
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.components.editor.withTargetOffset

class ShellLanguagePlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = ShellLanguagePlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    codeVisionRenderer(ShellUsagesCodeVisionElementData::class, object : CodeVisionElementViewBuilder<ShellUsagesCodeVisionElementData> {
      override fun build(element: ShellUsagesCodeVisionElementData) = object : CodeVisionElementViewBase() {
        override val textPresentation: String = "${element.count} ${if (element.count == 1) "usage" else "usages"}"
        override fun onClick(actionContext: ActionContext, offset: Long) {
          actionContext.put(CodeNavigationDataKeys.codeVisionIdKey, offset to 0).withTargetOffset(offset).performAction(CommonTrigger.FindUsages)
        }
      }

      override fun enabled(documentEntity: DocumentEntity): Boolean = true
    })
  }
}
