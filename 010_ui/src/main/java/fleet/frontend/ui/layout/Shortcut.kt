/*
 * Holds a display name and shortcut text with its Trigger.
 */
package fleet.frontend.ui.layout

import noria.model.Trigger

internal data class Shortcut(val name: String,
                             val shortcut: String,
                             val trigger: Trigger)
