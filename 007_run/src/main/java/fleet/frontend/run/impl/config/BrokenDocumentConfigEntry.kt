/*
 * Entity tying an optional name to one run configuration document; the entry is deleted along with
 * its document.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.run.impl.RunConfigDocumentEntity

interface BrokenDocumentConfigEntry : LegacyEntity {
  @CascadeDeleteBy
  var runDocument: RunConfigDocumentEntity

  var name: String?
}
