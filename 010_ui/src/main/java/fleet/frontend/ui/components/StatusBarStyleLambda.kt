/*
 * Builds the status bar modifier from the current panels style. Rectangular panels get the themed
 * status bar background, a separator-colored top border and a 24 dp height. Rounded panels get
 * transparent background and border, a 20 dp height and an upward offset.
 */
package fleet.frontend.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Edge
import fleet.compose.theme.surface
import fleet.compose.theme.theme
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.PanelsStyle
import fleet.util.EnumSet
import noria.NoriaContext

private object StatusBarStyleLambda : ((Modifier, NoriaContext) -> Modifier) {
    override fun invoke(noriaComposed: Modifier, noriaContext: NoriaContext): Modifier =
        with(noriaContext) {
            val backgroundColor: Color
            val borderColor: Color
            val panelsStyle = IslandsLayoutKeys.panelsStyleKey.current
            // The when covers both styles, so both colors are always assigned before they are used
            // below.
            when (panelsStyle) {
                PanelsStyle.Rectangular -> {
                    backgroundColor = theme[ThemeKeys.statusBarBackground]
                    borderColor = theme[ThemeKeys.separatorDefault]
                }
                PanelsStyle.Rounded -> {
                    backgroundColor = Color.Transparent
                    borderColor = Color.Transparent
                }
            }

            val panelsStyle1 = IslandsLayoutKeys.panelsStyleKey.current
            // The height depends only on the style; for example, Rounded gives 20 dp.
            val statusBarHeight = when (panelsStyle1) {
                PanelsStyle.Rectangular -> 24.dp
                PanelsStyle.Rounded -> 20.dp
            }

            // Offset comes before surface, so the surface moves with it. Padding comes last, so it
            // insets only the content and not the surface or its border.
            Modifier
                .fillMaxWidth()
                .run {
                    // Rounded panels lift the status bar slightly upwards
                    if (IslandsLayoutKeys.panelsStyleKey.current == PanelsStyle.Rounded) {
                        // Rectangular style leaves the chain unchanged.
                        offset(y = -4.dp)
                    } else {
                        this
                    }
                }
                .surface(backgroundColor, Thickness.regular, borderColor, RectangleShape, EnumSet.of(Edge.Top))
                .height(statusBarHeight)
                .padding(end = 8.dp)
        }
}
