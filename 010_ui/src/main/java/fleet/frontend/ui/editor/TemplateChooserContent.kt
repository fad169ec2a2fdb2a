/*
 * Wraps a file template chooser entity as composable content that draws fileTemplateChooserView
 * inside whatever focus target scope it receives.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.frontend.template.FileTemplateChooserEntity
import noria.ui.components.FocusTargetScope

internal class TemplateChooserContent(
  private val chooser: FileTemplateChooserEntity
) : @Composable (FocusTargetScope) -> Unit {
  @Composable
  override fun invoke(context: FocusTargetScope) {
    fileTemplateChooserView(context, chooser)
  }
}
