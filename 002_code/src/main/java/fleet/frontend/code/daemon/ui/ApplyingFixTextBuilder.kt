/*
 * Draws a single "Applying fix..." label centered in a box that fills all available space.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import noria.NoriaContext
import noria.ui.components.Text

@Composable
internal fun NoriaContext.renderApplyingFixText() {
  Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Text("Applying fix...")
  }
}

/**
 * Wraps the extension function as a composable function value, so it can be passed wherever a
 * (NoriaContext) -> Unit builder is expected.
 */
internal object ApplyingFixTextBuilder : @Composable (NoriaContext) -> Unit { @Composable override fun invoke(ctx: NoriaContext) = ctx.renderApplyingFixText() }
