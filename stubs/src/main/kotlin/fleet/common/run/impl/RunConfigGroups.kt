// Stand-in for the host's run documents and configuration groups: a run document of the project and the
// configurations written in it, the groups a workspace service provides, and how configurations hang on anchors.
package fleet.common.run.impl

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.DocumentEntity
import fleet.common.run.SameAttributeAs
import fleet.common.run.StandInEntityType
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.api.ProvidedRunConfigEntity
import fleet.common.run.api.RunConfigEntity

/** A run document (a project's run.json) open in the workspace. */
interface RunConfigDocumentEntity : LegacyEntity {
  var document: DocumentEntity

  companion object : StandInEntityType<RunConfigDocumentEntity>(RunConfigDocumentEntity::class)
}

/** The configurations written in one run document. */
interface DocumentBasedRunConfigGroupEntity : LegacyEntity {
  var runDocument: RunConfigDocumentEntity
  var groupName: String

  fun configs(): List<DocumentBasedRunConfigEntity> = lookup(DocumentBasedRunConfigEntity::groupEntity, this)

  companion object : StandInEntityType<DocumentBasedRunConfigGroupEntity>(DocumentBasedRunConfigGroupEntity::class)
}

/** The configurations that one workspace service provides. */
interface ProvidedRunConfigGroupEntity : LegacyEntity {
  var groupName: String

  fun configs(): List<ProvidedRunConfigEntity> = lookup(ProvidedRunConfigEntity::group, this)

  companion object : StandInEntityType<ProvidedRunConfigGroupEntity>(ProvidedRunConfigGroupEntity::class)
}

/** Ties a configuration to the entity it belongs to (a document, a project root, a recent entry). */
interface ConfigurationComposition : LegacyEntity {
  var anchor: Entity
  @SameAttributeAs("anchor")
  var owner: Entity
  var runConfiguration: RunConfigEntity
  @SameAttributeAs("runConfiguration")
  var owned: RunConfigEntity
  @SameAttributeAs("runConfiguration")
  var runConfig: RunConfigEntity

  companion object : StandInEntityType<ConfigurationComposition>(ConfigurationComposition::class)
}

/** The id of a configuration written in a run document: its document and its name. */
fun DocumentBasedRunConfigEntity.configId(): String = "${groupEntity.runDocument.eid}/$name"
