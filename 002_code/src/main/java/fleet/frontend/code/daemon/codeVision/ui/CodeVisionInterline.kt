package fleet.frontend.code.daemon.codeVision.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import andel.lines.Interline
import fleet.frontend.interlineRenderer
import fleet.kernel.plugins.ContributionScope
import noria.LocalActionContext
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.text.Link

/**
 * The code vision of a declaration at [offset]: its elements' views, in a line above it (when the code vision
 * setting is on).
 */
data class CodeVisionInterline(val offset: Long, val elements: List<CodeVisionElementView>) : Interline {
  override val binding: Interline.Binding get() = Interline.Binding.AboveLine
}

/** Draws code vision lines: each element's text, which a click hands to the element with the line's offset. */
fun ContributionScope.codeVisionInterlines() {
  interlineRenderer(CodeVisionInterline::class) { interline, _ ->
    compose {
      Row {
        interline.elements.forEachIndexed { i, element ->
          if (i > 0) Spacer(Modifier.width(8.dp))
          // the click acts in the context where the line is drawn now (the handler may be the one of its first drawing)
          val context = rememberUpdatedState(LocalActionContext.current)
          WithNoriaContext { Link(element.textPresentation) { element.onClick(context.value(), interline.offset) } }
        }
      }
    }
  }
}
