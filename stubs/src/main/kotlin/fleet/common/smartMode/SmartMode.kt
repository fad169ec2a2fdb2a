// Stand-in for the host's smart mode (fleet.common.smartMode): whether the workspace's code-insight backend runs for the
// frontend. This machine's backend serves its code services from the start; smart mode is off until the user turns it
// on (the host's Toggle Smart Mode, whose stand-in is fleet.plugins.smartMode.frontend.SmartModePlugin).
package fleet.common.smartMode

import androidx.compose.runtime.mutableStateOf

enum class SmartModeState { OFF, STARTING, RUNNING, IDLE }

private val state = mutableStateOf(SmartModeState.OFF)

/** The state of smart mode of the current workspace. */
fun smartModeState(): SmartModeState = state.value

/** Turns smart mode on when it may be turned on, else off. */
fun toggleSmartMode() {
  state.value = if (canSmartModeBeTurnedOn(state.value)) SmartModeState.RUNNING else SmartModeState.OFF
}

/** Whether the user may turn smart mode on from [state]: only while it is off. */
fun canSmartModeBeTurnedOn(state: SmartModeState): Boolean = state == SmartModeState.OFF

@JvmName("canSmartModeBeTurnedOnOfState")
fun SmartModeState.canSmartModeBeTurnedOn(): Boolean = canSmartModeBeTurnedOn(this)
