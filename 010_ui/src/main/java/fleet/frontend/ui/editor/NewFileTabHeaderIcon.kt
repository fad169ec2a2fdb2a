/*
 * Draws the themed icon when one is given, and nothing when it is null.
 */
package fleet.frontend.ui.editor

import fleet.compose.theme.components.Icon

import noria.NoriaContext
import noria.model.ThemeKey

internal fun NoriaContext.NewFileTabHeaderIcon(
  icon: ThemeKey<String>?,
) {
  if (icon != null) {
    Icon(icon)
  }
}
