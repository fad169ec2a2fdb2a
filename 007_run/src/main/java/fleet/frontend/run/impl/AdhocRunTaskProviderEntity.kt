/*
 * Declares a database entity that ties a media type to an integer priority and a suspend function
 * that builds a RunTask from a document and an annotation version.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.protocol.run.RunTask

interface AdhocRunTaskProviderEntity : LegacyEntity {
  @Indexed
  var mediaType: MediaType

  var priority: Int

  var provider: suspend (DocumentEntity, annotationVersion: Long) -> RunTask
}
