package fleet.frontend.editor

import fleet.common.user.UserEntity

/** The user whose carets these are, in a multi-caret's meta. */
object UserCaretMetaKey : andel.editor.MultiCaretMetaKey<UserEntity>
