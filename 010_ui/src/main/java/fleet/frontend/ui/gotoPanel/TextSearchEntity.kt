/*
 * Database entity type holding one mutable text search state.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity

interface TextSearchEntity : LegacyEntity {
  var state: TextSearchState
}
