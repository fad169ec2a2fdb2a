// Stand-in for the host's validation helpers of usage statistics (fleet.common.fus.validation): whether an entity of
// a plugin may have its values reported; no plugin's may here.
package fleet.common.fus.validation

import fleet.dock.connectors.fus.ValidationRule

@Suppress("UNUSED_PARAMETER")
fun ValidationRule.Companion.isFromAllowedPlugin(owner: Any?): Boolean = false

@Suppress("UNUSED_PARAMETER")
fun ValidationRule.Companion.isJBPlugin(owner: Any?): Boolean = false

/** Whether the plugin of this name is one whose values may be reported; none is here. */
fun String.isJBPlugin(): Boolean = false
