// Stand-in for the host's additions to androidx.compose.foundation.gestures: scroll configuration tweaks.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/** How wheel scrolling is scaled. */
data class NoriaScrollConfig(val sensitivity: Float = 1f, val altScaling: Boolean = false, val latching: Boolean = false)

fun NoriaScrollConfig.withSensitivity(sensitivity: Float): NoriaScrollConfig = copy(sensitivity = sensitivity)
fun NoriaScrollConfig.withAltSensitivityScaling(): NoriaScrollConfig = copy(altScaling = true)
fun NoriaScrollConfig.withLatching(): NoriaScrollConfig = copy(latching = true)

/** Compose's scroll configuration (its [LocalScrollConfig]) with the mouse wheel's scroll scaled by [sensitivity]. */
fun ScrollConfig.withSensitivity(sensitivity: Float): ScrollConfig = SensitiveScrollConfig(this, sensitivity)

/** The host scales the wheel's scroll while Alt is held; the stand-in keeps the configuration as it is. */
fun ScrollConfig.withAltSensitivityScaling(): ScrollConfig = this

/** The host keeps a wheel gesture on the scrollable it started in; the stand-in keeps the configuration as it is. */
fun ScrollConfig.withLatching(): ScrollConfig = this

private class SensitiveScrollConfig(private val base: ScrollConfig, private val sensitivity: Float) : ScrollConfig {
  override val isSmoothScrollingEnabled: Boolean get() = base.isSmoothScrollingEnabled
  override fun isPreciseWheelScroll(event: PointerEvent): Boolean = base.isPreciseWheelScroll(event)
  override fun Density.calculateMouseWheelScroll(event: PointerEvent, bounds: IntSize): Offset =
    base.wheelScroll(this, event, bounds) * sensitivity
}

/** This configuration's wheel scroll (called from outside a configuration, so that it is not the caller's own). */
private fun ScrollConfig.wheelScroll(density: Density, event: PointerEvent, bounds: IntSize): Offset =
  with(density) { calculateMouseWheelScroll(event, bounds) }
