/*
 * Renders a debug value into a row: its text, an optional hint, and, for a variable with a run
 * action, a closable popup trigger. The text is drawn one of three ways. A variable with one
 * default-styled fragment uses renderSingleFragmentVariablePresentation, any other value with an
 * entity draws each fragment in its own style, and the rest join all fragment text into one
 * string. The given color is first adjusted by the row's contrast through applyAlpha.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.common.debug.DebugEntity
import fleet.common.debug.DebugVariableEntity
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.getContrast
import fleet.compose.theme.text.TextSpec
import fleet.kernel.plugins.PluginScope
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.DebugVariableAction
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.TextAttributes
import kotlin.collections.singleOrNull
import kotlin.collections.joinToString
import kotlin.text.endsWith
import noria.state
import noria.model.ThemeKey
import noria.ui.components.withCloseablePopup
import noria.ui.components.tree.TreeItemOpts

internal class DebugValueRowContent(
  val color: Color,
  val presentation: DebugValuePresentation,
  val treeItemOpts: TreeItemOpts,
  val textStyleKey: ThemeKey<TextSpec>,
  val colors: ItemCellColors,
  val entity: DebugEntity?,
  val title: String,
  val pluginScope: PluginScope,
) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(scope: RowScope) {
    // Throws ClassCastException if the caller's RowScope is not a NoriaRowScope.
    val row = scope as NoriaRowScope
    val contrast = getContrast(row)
    val adjustedColor = color.applyAlpha(contrast)
    
    val fragments = presentation.textFragments.fragments
    when {
      // singleOrNull gives null for zero or several fragments, so this case needs exactly one
      // fragment with default attributes.
      presentation is DebugVariablePresentation && fragments.singleOrNull()?.attributes == TextAttributes.Default -> row.renderSingleFragmentVariablePresentation(presentation, treeItemOpts, textStyleKey, adjustedColor, colors)
      entity != null -> {
        for (fragment in fragments) {
          val (textSpecKey, color) = row.getNoriaTextSpecAndColor(fragment.attributes)
          row.UiText(row.buildStringWithMatcher(fragment.text.asSingleLine(), treeItemOpts.matcher, textSpecKey, color))
          // A fragment ending in a space gets an extra 2dp gap after it.
          if (fragment.text.endsWith(" ")) {
            row.Spacer(modifier = Modifier.width(2.dp))
          }
        }
      }
      else -> row.UiText(row.buildStringWithMatcher(fragments.joinToString("", transform = FragmentTextSelector).asSingleLine(), treeItemOpts.matcher, textStyleKey, adjustedColor))
    }
    
    presentation.hint?.let { hint ->
      row.UiText(" $hint", colors.secondaryText, textStyleKey)
    }
    
    if (entity is DebugVariableEntity) {
      val action = entity.action
      if (action is DebugVariableAction.RunDebugVariableAction) {
        row.Spacer(Modifier.width(4.dp))
        // The popup flag starts false and is given to both the popup and DebugValuePopupContent.
        val popupIsShown = row.state(PopupIsShownDefault)
        row.withCloseablePopup(
          show = popupIsShown,
          content = PresentationPopupContent(presentation, entity, title),
        ) {
          DebugValuePopupContent(action, popupIsShown, pluginScope, entity).invoke(this)
        }
      }
    }
  }
}
