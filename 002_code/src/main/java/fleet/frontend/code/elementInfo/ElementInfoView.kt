/*
 * Renders a popup with the presentation text of the selected entry in an
 * ExpressionTypePopupEntity, inside a non-cancellable progress indicator that shows running or
 * finished depending on whether the entity is complete. With more than one entry it also shows a
 * position counter and, when the trigger has a shortcut, a hint for cycling.
 */
package fleet.frontend.code.elementInfo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.ProgressIndicatorBox
import fleet.compose.theme.components.ProgressState
import fleet.compose.theme.components.setState
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.getDefaultPopupModifier
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle

import noria.NoriaContext
import noria.model.CommonTrigger
import noria.ui.components.triggerToShortcut

@Composable
fun NoriaContext.expressionTypePopup(entity: ExpressionTypePopupEntity) {
  if (entity.infos.isEmpty()) return
  // With no selected cursor nothing is drawn, even when infos are present.
  val cursor = entity.cursor ?: return
  ProgressIndicatorBox(cancellable = false) { progressIndicator ->
    progressIndicator.setState(if (entity.complete) ProgressState.FINISHED else ProgressState.RUNNING)
    Column(modifier = getDefaultPopupModifier()
      .padding(8.dp)
      .widthIn(max = 680.dp).width(IntrinsicSize.Max),
    ) {
      Row {
        UiText(text = cursor.presentation, paragraphStyle = NoriaParagraphStyle.multiline, modifier = Modifier.weight(1f))
        if (entity.infos.size > 1) {
          // cursorIndex is zero-based, so the first of three entries shows as 1/3.
          UiText(text = "${entity.cursorIndex + 1}/${entity.infos.size}", color = getTheme()[ThemeKeys.textDimmed], modifier = Modifier.padding(start = 20.dp))
        }
      }
      // Hint about cycling through the available expressions
      if (entity.infos.size > 1) {
        val shortcut = triggerToShortcut(CommonTrigger.ShowExpressionType)
        // Without a bound shortcut the hint would name no key, so it is skipped.
        if (shortcut != null) {
          Spacer(Modifier.height(4.dp))
          UiText(text = "Press $shortcut again to traverse expressions", color = getTheme()[ThemeKeys.textDimmed], textStyle = TextStyleKeys.small)
        }
      }
    }
  }
}
