/*
 * Renders round user avatars that show the first grapheme of the username in white, with the
 * username as a tooltip. The background is one of ten theme colors, chosen by a Random seeded from
 * the hash of the user id, so a given id gets the same color each time. The header variant is 20dp
 * and shows a focus-colored ring when active. The plain variant is 16dp with no ring.
 */
package fleet.frontend.ui.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fleet.common.user.UserEntity
import fleet.compose.theme.outline
import fleet.compose.theme.theme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.components.modifiers.tooltip
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.layout.outset

import kotlin.random.Random

import noria.NoriaContext

import org.jetbrains.skia.BreakIterator

/**
 * userColor draws from this list by position, so reordering or adding keys changes the color that
 * existing users get.
 */
private val colorKeys= listOf(
  ThemeKeys.userColorBackgroundOne,
  ThemeKeys.userColorBackgroundTwo,
  ThemeKeys.userColorBackgroundThree,
  ThemeKeys.userColorBackgroundFour,
  ThemeKeys.userColorBackgroundFive,
  ThemeKeys.userColorBackgroundSix,
  ThemeKeys.userColorBackgroundSeven,
  ThemeKeys.userColorBackgroundEight,
  ThemeKeys.userColorBackgroundNine,
  ThemeKeys.userColorBackgroundTen
)

@Composable
fun NoriaContext.headerUserIcon(userEntity: UserEntity, active: Boolean) {
  val color = userColor(userEntity)
  val focusColor = theme[ThemeKeys.focusOutline]
  // When inactive the ring is drawn transparent instead of being removed, so the modifier chain is
  // the same in both states.
  Box(
    modifier = Modifier.tooltip(userEntity.username)
      .size(20.dp)
      .background(
        color = color,
        shape = CircleShape,
      )
      .padding(1.dp)
      .outline(
        borderWidth = Thickness.thick,
        borderColor = if (active) focusColor else Color.Transparent,
        borderShape = CircleShape,
      )
      .outset(1.dp),
    contentAlignment = Alignment.Center
  ) {
    UiText(
      getShortName(userEntity),
      textColor = Color.White
    )
  }
}

@Composable
fun NoriaContext.userIcon(userEntity: UserEntity) {
  val color = userColor(userEntity)

  Box(
    modifier = Modifier.tooltip(userEntity.username)
      .size(16.dp)
      .background(
        color = color,
        shape = CircleShape,
      ),
    contentAlignment = Alignment.Center
  ) {
    UiText(
      getShortName(userEntity),
      textColor = Color.White
    )
  }
}

// First grapheme of the user name, upper-cased
private fun getShortName(userEntity: UserEntity): String {
  val str = userEntity.username
  var shortName: String? = null

  // A character break iterator finds grapheme boundaries, so a letter built from several code
  // units, such as one with a combining accent, is kept whole.
  val it = BreakIterator.makeCharacterInstance()
  it.setText(str)

  // following(0) gives the end offset of the first grapheme. The fallback below is reached only
  // when no offset past 0 is returned.
  val end = it.following(0)
  if (end > 0) {
    shortName = str.substring(0, end)
  }

  // uppercase() can lengthen the text, for example "ß" becomes "SS".
  return shortName?.uppercase() ?: str.first().toString().uppercase()
}

@Composable
private fun NoriaContext.randomColor(random: Random): Color {
  return theme[colorKeys.random(random)]
}

// Stable per-user color, seeded by the user id
@Composable
fun NoriaContext.userColor(userEntity: UserEntity): Color {
  // A new Random with the same seed is built on every call, so its first draw, and thus the color,
  // depends only on the id's hash.
  return randomColor(Random(userEntity.userId.hashCode()))
}
