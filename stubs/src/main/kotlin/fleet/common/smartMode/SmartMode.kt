// Stand-in for the host's smart mode (fleet.common.smartMode): whether the workspace's code-insight backend runs.
// No such backend runs on this machine, so smart mode is off.
package fleet.common.smartMode

enum class SmartModeState { OFF, STARTING, RUNNING, IDLE }

/** The state of smart mode of the current workspace. */
fun smartModeState(): SmartModeState = SmartModeState.OFF

/** Whether the user may turn smart mode on from [state]: only while it is off. */
fun canSmartModeBeTurnedOn(state: SmartModeState): Boolean = state == SmartModeState.OFF

@JvmName("canSmartModeBeTurnedOnOfState")
fun SmartModeState.canSmartModeBeTurnedOn(): Boolean = canSmartModeBeTurnedOn(this)
