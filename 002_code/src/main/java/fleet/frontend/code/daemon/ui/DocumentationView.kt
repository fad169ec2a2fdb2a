package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.code.documentation.BaseDocEntity

import noria.NoriaContext
import noria.ui.components.scroll
import noria.ui.composeContent
import noria.ui.core.ScrollDirection

/**
 * The body of a documentation popup or tooltip ([isTooltip]): the problem messages of the markup
 * it is shown for, then its documentation text. Like a problem's description (DescriptionBuilder),
 * it is at most 350 dp high; what is taller scrolls there.
 */
fun NoriaContext.documentationView(entity: BaseDocEntity, isTooltip: Boolean) {
  scroll(direction = ScrollDirection.VERTICAL, modifier = Modifier.heightIn(max = 350.dp)) {
    composeContent {
      Column(Modifier.padding(horizontal = 8.dp, vertical = if (isTooltip) 4.dp else 8.dp)) {
        for (message in entity.errorMessages) {
          UiText(message.description)
        }
        entity.content?.let { UiText(it, paragraphStyle = NoriaParagraphStyle.multiline) }
      }
    }
  }
}
