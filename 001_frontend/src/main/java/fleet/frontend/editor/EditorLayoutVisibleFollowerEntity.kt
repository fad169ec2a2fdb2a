package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

/**
 * A contributed follower of visible editor layouts (see editorLayoutVisibleFollower): it runs for
 * each editor layout while that layout is shown.
 */
interface EditorLayoutVisibleFollowerEntity : LegacyEntity {
  var follower: suspend (EditorLayoutEntity) -> Unit
}
