/*
 * Draws a themed icon and can overlay a status badge on it. With a status key, the base icon and
 * the status icon are stacked in one Box. The base icon is clipped by a shape that removes a
 * circle where the badge sits, so the badge does not blend into the icon underneath. The clip
 * shape is remembered per status key, and its cutout size depends on which status key is shown.
 */
package fleet.frontend.ui.icons

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.defaultIconSize
import fleet.frontend.icons.IconKeys

import noria.NoriaContext
import noria.model.ThemeKey

@Composable
fun NoriaContext.statusIcon(iconKey: ThemeKey<String>, statusKey: ThemeKey<String>?, size: DpSize = defaultIconSize, modifier: Modifier = Modifier, palette: Map<String, Color>? = null, rotation: State<Float>? = null) {
  // With no status key there is nothing to cut out, so the caller's modifier goes straight to the
  // single icon.
  if (statusKey == null) {
    Icon(iconKey, size, modifier, palette)
  }
  else {
    Box(modifier) {
      // Keyed on statusKey, so the shape object is rebuilt only when the status changes, not on
      // every recomposition.
      val shape = remember(statusKey) {
        statusClipShape(statusKey)
      }
      Icon(iconKey, size, Modifier.clip(shape), palette, rotation = rotation)
      // The status icon is drawn after the clipped base icon and at the same size, so it lands on
      // top, inside the cutout.
      Icon(statusKey, size, palette = palette, rotation = rotation)
    }
  }
}

// Cuts a circle out of the bottom-right corner of the icon, where the status badge is drawn
private fun statusClipShape(statusKey: ThemeKey<String>): Shape =
  object : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
      val width = size.width
      val height = size.height

      // Diameters are in units of an 8-unit SVG grid. Any key not listed gets 0, which turns off
      // the cutout.
      val diamInSvgCoords = when (statusKey) {
        IconKeys.Process.processRunning -> 2.50f
        IconKeys.Process.onBreakpoint -> 2.50f
        IconKeys.Process.processError -> 3.70f
        else -> 0f
      }
      val borderWidthInSvgCords = .5f / 8f
      // Dividing by 8 turns grid units into fractions of the icon size. For example, processError
      // gives 3.70/8 = 0.4625 and the border gives .5/8 = 0.0625.
      val diam = diamInSvgCoords / 8f

      if (diam != 0f) {
        val outerRect = Path().apply {
          addRect(Rect(0f, 0f, size.width, size.height))
        }
        val cutout = Path().apply {
          // For processError the oval spans 0.475 to 1.0625 of each side, running past the edge.
          // Its center, 0.76875, matches that of a 0.4625-wide badge touching the right and bottom
          // edges, with 0.0625 of extra gap all round.
          addOval(Rect((1 - diam - borderWidthInSvgCords) * width,
                       (1 - diam - borderWidthInSvgCords) * height,
                       (1 + borderWidthInSvgCords) * width,
                       (1 + borderWidthInSvgCords) * height))
        }
        return Outline.Generic(Path.combine(PathOperation.Difference, outerRect, cutout))
      }
      else {
        // A zero diameter returns the full rectangle, so the icon is drawn unclipped.
        return Outline.Rectangle(Rect(0f, 0f, width, height))
      }
    }
  }
