package fleet.frontend.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noria.NoriaContext

/** The modifier of the hint shown under a note's input (its failure message): inset from the input's edges. */
internal fun NoriaContext.noteHintPopupModifier(): Modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
