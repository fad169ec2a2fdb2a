/*
 * Renders a tab header label whose text is taken from a shared workspace root and drawn in the
 * tab's text color and text spec.
 */
package fleet.frontend.settings.layout

import fleet.api.getName
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.TextSpec
import noria.NoriaContext
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors

/**
 * The root is captured once at construction, so each invocation recomputes the label from that
 * root's current directory address.
 */
internal class RootNameTab(
  private val root: SharedWorkspaceRootEntity
) : (NoriaContext, TabStateColors, TextSpec, TabState) -> Unit {
  override fun invoke(context: NoriaContext, colors: TabStateColors, textSpec: TextSpec, state: TabState) {
    // uppercase() uses Kotlin's locale-independent mapping, so the label comes out the same
    // whatever the user's system locale.
    context.UiText(getName(root.dirAddress).uppercase(), colors.text, textStyle = textSpec)
  }
}
