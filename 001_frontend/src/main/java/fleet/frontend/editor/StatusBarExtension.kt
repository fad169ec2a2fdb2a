/*
 * Plain pairing of an optional trigger with status bar presentation text.
 */
package fleet.frontend.editor

import noria.model.Trigger

data class StatusBarExtension(
  val trigger: Trigger?,
  val presentation: String
)
