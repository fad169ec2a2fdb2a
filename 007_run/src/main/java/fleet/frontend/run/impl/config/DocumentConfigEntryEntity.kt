package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.run.impl.RunConfigDocumentEntity
import kotlinx.serialization.json.JsonObject

/**
 * One run configuration as written in a run document: its JSON object, under the configuration's id.
 */
interface DocumentConfigEntryEntity : LegacyEntity {
  /**
   * The configuration's id (see configId), unique among the entries of all run documents.
   */
  @Indexed @Unique
  var id: String

  var config: JsonObject

  /**
   * The entry goes when its run document does.
   */
  @CascadeDeleteBy
  var runDocument: RunConfigDocumentEntity
}
