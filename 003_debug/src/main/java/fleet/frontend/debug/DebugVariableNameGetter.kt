/*
 * Property reference that reads the display name from a debug variable presentation.
 */
package fleet.frontend.debug

import fleet.protocol.debug.DebugVariablePresentation

private val DebugVariableNameGetter = DebugVariablePresentation::name
