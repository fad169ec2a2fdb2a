/*
 * Declares a split view entity that ties an editor view to two preview split mode entities. It
 * also derives the editor layout from the view's user entity.
 */
package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewEntity

interface SplitViewEntity : LegacyEntity{
  // Required
  @CascadeDelete
  @CascadeDeleteBy
  var editorView: ViewEntity<EditorLocation>
  var splitModeEntity: PreviewSplitModeEntity
  var splitModeInPreviewEntity: PreviewSplitModeInPreviewEntity

  /**
   * This is null whenever the view's user entity is missing or is some other type, so callers must
   * handle the absence of a layout.
   */
  val editorLayout: EditorLayoutEntity?
    get() = editorView.userEntity as? EditorLayoutEntity
}
