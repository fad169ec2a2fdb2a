package fleet.frontend.ui.db

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import noria.model.LastAppearedDataKey

/** The timestamp of the last database state a window has drawn (so that code can wait until a change shows). */
data class ProcessedDbTimestamps(val timestamp: Long) {
  companion object {
    /** Puts the window's flow of drawn timestamps into the action context of its content. */
    val processedDbTimestampsStateFlowDataKey: LastAppearedDataKey<StateFlow<ProcessedDbTimestamps>> =
      LastAppearedDataKey("fleet.frontend/processed-db-timestamps")
  }
}

/** The flow of the timestamps the current window has drawn; the window's host provides it. */
val LocalProcessedDbTimestampsStateFlow: ProvidableCompositionLocal<StateFlow<ProcessedDbTimestamps>> =
  staticCompositionLocalOf { MutableStateFlow(ProcessedDbTimestamps(0L)) }
