package fleet.frontend.ui.gotoPanel

import noria.model.ActionTag

/** Tags the actions that reveal a file outside the program, e.g. in the system file manager. */
val REVEAL_IN_EXTERNAL_ACTION_TAG: ActionTag = ActionTag("reveal-in-external")

/** Tags the actions that reveal a file inside the program, e.g. in the terminal or the file tree. */
val REVEAL_IN_INTERNAL_ACTION_TAG: ActionTag = ActionTag("reveal-in-internal")
