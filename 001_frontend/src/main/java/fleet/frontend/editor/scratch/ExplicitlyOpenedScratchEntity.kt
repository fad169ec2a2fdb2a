/*
 * Entity that links to exactly one ScratchTabEntity through its scratchTab property.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface ExplicitlyOpenedScratchEntity : LegacyEntity {
  /**
   * Declared unique at registration.
   */
  @Unique
  @CascadeDeleteBy
  var scratchTab: ScratchTabEntity
}
