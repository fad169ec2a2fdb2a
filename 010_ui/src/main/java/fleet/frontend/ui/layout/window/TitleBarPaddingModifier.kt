/*
 * Reads start and end insets from backwardsCompatibleTitleBarInsets and returns a new Modifier
 * with only that horizontal padding, not built on noriaComposed.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import noria.NoriaContext

internal object TitleBarPaddingModifier : (Modifier, NoriaContext) -> Modifier {
  override fun invoke(noriaComposed: Modifier, context: NoriaContext): Modifier {
        val (start, end) = context.backwardsCompatibleTitleBarInsets()
        return Modifier
          .padding(start = start, end = end)
  }
}
