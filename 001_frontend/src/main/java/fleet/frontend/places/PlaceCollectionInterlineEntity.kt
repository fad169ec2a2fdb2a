/*
 * Editor interline entity tied to a place collection and optionally keyed by a code vision id
 * pair.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed

import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.components.EditorInterlineEntity

interface PlaceCollectionInterlineEntity : EditorInterlineEntity {
  @Indexed
  var codeVisionId: Pair<Long, Int>?
  @CascadeDeleteBy
  var placeCollection: PlaceCollectionEntity
}
