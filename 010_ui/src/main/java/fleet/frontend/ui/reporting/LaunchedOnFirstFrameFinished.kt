package fleet.frontend.ui.reporting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import fleet.util.logging.KLogger
import fleet.util.logging.logger

/** Performance test checkpoints of the editor, reported once the frame that shows them is drawn. */
enum class Checkpoint { EDITOR_APPEARED, TIME_TO_EDIT, HIGHLIGHTING_DONE }

private val checkpointLogger: KLogger by lazy { logger<Checkpoint>() }

/** Runs [block] once, after the first frame drawn with the calling composable has finished. */
@Composable
fun LaunchedOnFirstFrameFinished(block: () -> Unit) {
  LaunchedEffect(Unit) {
    withFrameNanos { }
    block()
  }
}

/** Reports [checkpoint] once, after the first frame drawn with the calling composable has finished. */
@Composable
fun LaunchedOnFirstFrameFinished(checkpoint: Checkpoint) {
  LaunchedOnFirstFrameFinished { checkpointLogger.info { "Checkpoint reached: ${checkpoint.name} at ${System.currentTimeMillis()}" } }
}
