/*
 * Finds the shared project root that a document-based run configuration belongs to, as a cached
 * database query. It parses the configuration's run task and asks it for its location relative to
 * the folder above the run document's directory.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.CachedQuery
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Q

import fleet.api.parent
import fleet.common.document.getDocumentFileEntity
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.run.impl.config.ParsingException

internal data class CachedDocumentBasedRunConfigEntityProject(val runConfigNode: DocumentBasedRunConfigEntity) :
  CachedQuery<SharedProjectRootEntity?> {

  override fun DbContext<Q>.query(): SharedProjectRootEntity? {
    // Two parent() steps go from the run document file to its directory, then to that directory's
    // parent.
    val runJsonLocation = runConfigNode.groupEntity.runDocument.document.getDocumentFileEntity()?.fileAddress?.parent()?.parent()
    requireNotNull(runJsonLocation) { "run.json should be a real file" }
    val runTask = try {
      runConfigNode.parseRunTask()
    }
    catch (pe: ParsingException) {
      // A configuration that fails to parse has no project, so the query yields null.
      return null
    }
    return runTask.providedLocation(runJsonLocation)
  }
}
