package fleet.frontend.debug

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.common.debug.DebugEntity
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.protocol.debug.DebugValuePresentation
import fleet.protocol.debug.TextFragment
import noria.NoriaContext

/** The text of a fragment of a value's presentation. */
internal object FragmentTextSelector : (TextFragment) -> CharSequence {
  override fun invoke(fragment: TextFragment): CharSequence = fragment.text
}

/** The popup of a value's row: the value's whole presentation (debugValuePopupContent). */
internal class PresentationPopupContent(
  private val presentation: DebugValuePresentation,
  private val entity: DebugEntity,
  private val title: String,
) : (NoriaContext) -> Unit {
  override fun invoke(popupContext: NoriaContext) {
    popupContext.debugValuePopupContent(presentation, entity, title)
  }
}

/** The body of a value's popup: its title over its selectable value (DebugValueBox). */
@Composable
internal fun NoriaContext.DebugValuePopup(
  title: String,
  presentation: DebugValuePresentation,
  entity: DebugEntity,
  modifier: Modifier = Modifier,
) {
  Column(modifier) {
    // In a row of its own: drawn where it is called, above the value's box.
    Row { UiText(title, textStyle = TextStyleKeys.defaultSemiBold) }
    Box {
      DebugValueBox(presentation, entity, title)(this)
    }
  }
}
