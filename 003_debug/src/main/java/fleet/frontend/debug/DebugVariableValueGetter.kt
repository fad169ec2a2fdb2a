/*
 * Property reference that reads the value from a debug variable presentation.
 */
package fleet.frontend.debug

import fleet.protocol.debug.DebugVariablePresentation

private val DebugVariableValueGetter = DebugVariablePresentation::value
