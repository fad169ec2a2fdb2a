/*
 * Pairs each of two text emphasis levels with the theme color key used for its tint.
 */
package fleet.frontend.ui.notifications

import androidx.compose.ui.graphics.Color

import fleet.compose.theme.keys.ThemeKeys

import noria.model.ThemeKey

enum class ColorKind(val colorKey: ThemeKey<Color>) {
  Soft(ThemeKeys.textDimmed),
  Hard(ThemeKeys.textPrimary)
}
