/*
 * Declares a database entity that pairs a type presentation string with a document range marker,
 * whose attribute is marked for cascading deletion.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.LocalRangeMarker

interface ExpressionTypeEntity : LegacyEntity {
  var presentation: String

  @CascadeDeleteBy
  @CascadeDelete
  var range: LocalRangeMarker
}
