/*
 * Database entity holding the copy buffer history as a list of strings.
 */
package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.util.bifurcan.List

interface CopyBufferState : LegacyEntity {
  var content: List<String>
}
