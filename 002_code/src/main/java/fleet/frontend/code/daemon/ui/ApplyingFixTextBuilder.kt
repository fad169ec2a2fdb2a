package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import noria.NoriaContext

@Composition
internal fun NoriaContext.renderApplyingFixText() {
  Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Text("Applying fix...")
  }
}

/**
 * Delegating to renderApplyingFixText lets this object be passed wherever a (NoriaContext) -> Unit
 * is expected.
 */
internal object ApplyingFixTextBuilder : (NoriaContext) -> Unit by ::renderApplyingFixText
