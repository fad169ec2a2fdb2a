// Stand-in for the host's additions to androidx.compose.foundation.gestures: scroll configuration tweaks.
package androidx.compose.foundation.gestures

/** How wheel scrolling is scaled. */
data class NoriaScrollConfig(val sensitivity: Float = 1f, val altScaling: Boolean = false, val latching: Boolean = false)

fun NoriaScrollConfig.withSensitivity(sensitivity: Float): NoriaScrollConfig = copy(sensitivity = sensitivity)
fun NoriaScrollConfig.withAltSensitivityScaling(): NoriaScrollConfig = copy(altScaling = true)
fun NoriaScrollConfig.withLatching(): NoriaScrollConfig = copy(latching = true)
