package fleet.frontend.editor

import noria.model.ActionTag

/** The tag of actions that stop following another user's editor when performed. */
val UNFOLLOW_ACTION_TAG: ActionTag = ActionTag("Unfollow")
