package fleet.frontend.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Shape
import noria.NoriaContext
import noria.ui.compose
import noria.ui.composeContent

/**
 * [content], the area named [label] clipped to [shape], that takes input and the focus only once the user confirms it:
 * until then a hint covers it and takes the click that confirms; after that the content is drawn alone.
 */
internal fun NoriaContext.confirmationProtectedFocusable(label: String, shape: Shape, content: @Composable (NoriaContext) -> Unit) =
  composeContent(Modifier.clip(shape)) {
    var confirmed by remember { mutableStateOf(false) }
    // Until then the focus does not enter the content (an editor there asks for it when it shows).
    compose {
      androidx.compose.foundation.layout.Box(Modifier.focusProperties { onEnter = { if (!confirmed) cancelFocusChange() } }.focusGroup()) {
        noria.ui.WithNoriaContext { content(this) }
      }
    }
    if (!confirmed) {
      compose {
        androidx.compose.foundation.layout.Box(Modifier.fillMaxSize().clickable { confirmed = true }, contentAlignment = Alignment.Center) {
          fleet.compose.theme.components.UiText("Click to edit $label")
        }
      }
    }
  }
