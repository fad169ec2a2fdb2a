package fleet.frontend.keymap

import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.Trigger

/** How a keymap file names [this] trigger: the id of the common trigger or of the action. */
internal fun Trigger.getIdent(): String = when (this) {
  is CommonTrigger -> id
  is ActionId -> id
}

/** The trigger a keymap file names by [value]: a common trigger when one has that id, else an action. */
internal fun parseStringToTrigger(value: String): Trigger =
  CommonTrigger.entries.firstOrNull { it.id == value } ?: ActionId(value)
