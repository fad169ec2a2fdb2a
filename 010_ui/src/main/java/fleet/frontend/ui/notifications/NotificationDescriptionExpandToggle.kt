/*
 * Creates a callback that writes the passed flag into the description's expanded state and ignores
 * the context.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.MutableState
import noria.ClosureContext

internal fun NotificationDescriptionExpandToggle(isExpanded: MutableState<Boolean>) = (fun ClosureContext.(it: Boolean) {
                    isExpanded.value = it
                })
