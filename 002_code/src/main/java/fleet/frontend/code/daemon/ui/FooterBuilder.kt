/*
 * Builds the quick-fix footer: a small padded strip on the secondary background holding a link,
 * built by FooterLinkBuilder, that names the shortcut for toggling the fix preview.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext
import noria.model.CommonTrigger
import noria.ui.components.triggerToShortcut
import noria.ui.withModifier

internal object FooterBuilder : (NoriaContext) -> Unit by { ctx ->
  val tooltip = 
    ctx.triggerToShortcut(CommonTrigger.ToggleQuickFixesPreview)
      ?.let { "Toggle preview $it" } 
    ?: "Click to toggle fix preview"
  
  /**
   * nonFocusable keeps the footer out of keyboard focus.
   */
  ctx.withModifier(
    Modifier.nonFocusable().background(ctx.theme[ThemeKeys.backgroundSecondary]).padding(horizontal = 12.dp, vertical = 7.dp)
  ) {
    FooterLinkBuilder(tooltip)(this)
  }
}
