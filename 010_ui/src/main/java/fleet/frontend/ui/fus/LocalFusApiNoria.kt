package fleet.frontend.ui.fus

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import fleet.reporting.fus.api.FusApi

/** The usage statistics client of the current window; the window's host provides it. */
val LocalFusApiNoria: ProvidableCompositionLocal<FusApi> =
  staticCompositionLocalOf { error("LocalFusApiNoria is not provided") }
