// Stand-in for the host's file-name suggestions for scratch documents (fleet.common.document.extensions): the
// suggesters that plugins register, and the name one of them suggested for a document.
package fleet.common.document.extensions

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.RefFlags
import fleet.common.document.DocumentEntity
import fleet.kernel.DurableEntityType

/** Suggests a file name for the text of a document, or nothing. */
fun interface DocumentFilenameSuggester {
  suspend fun suggest(text: String): String?
}

data class DocumentFilenameSuggesterEntity(override val eid: EID) : Entity {
  var impl: DocumentFilenameSuggester by implAttr
  var priority: Int by priorityAttr

  companion object : DurableEntityType<DocumentFilenameSuggesterEntity>(DocumentFilenameSuggesterEntity::class, ::DocumentFilenameSuggesterEntity) {
    val implAttr = requiredTransient<DocumentFilenameSuggester>("impl")
    val priorityAttr = requiredTransient<Int>("priority")
  }
}

data class SuggestedDocumentNameEntity(override val eid: EID) : Entity {
  var document: DocumentEntity by documentAttr
  var filename: String by filenameAttr
  var suggester: DocumentFilenameSuggesterEntity by suggesterAttr

  companion object : DurableEntityType<SuggestedDocumentNameEntity>(SuggestedDocumentNameEntity::class, ::SuggestedDocumentNameEntity) {
    val documentAttr: Attributes.OwnedRequired<SuggestedDocumentNameEntity, DocumentEntity> =
      Attributes.OwnedRequired("fleet.common.document.extensions.SuggestedDocumentNameEntity/document", setOf(RefFlags.CASCADE_DELETE_BY))
    val filenameAttr = requiredTransient<String>("filename")
    val suggesterAttr = requiredRef<DocumentFilenameSuggesterEntity>("suggester", RefFlags.CASCADE_DELETE_BY)
  }
}
