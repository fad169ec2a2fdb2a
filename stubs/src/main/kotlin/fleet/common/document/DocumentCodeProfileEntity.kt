// Stand-in for the host's code profile of a document (fleet.common.document.DocumentCodeProfileEntity): where a
// document comes from, its media type and its language.
package fleet.common.document

import com.jetbrains.rhizomedb.Attributes

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.RefFlags
import fleet.api.FileAddress
import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.kernel.DurableEntityType

/** How the language of a document was chosen. */
sealed class LanguageSource {
  /** Found by a detector; [reason] says which. */
  data class Detected(val reason: String) : LanguageSource()

  /** Chosen by the user. */
  data object UserDefined : LanguageSource()
}

data class DocumentCodeProfileEntity(override val eid: EID) : Entity {
  var document: DocumentEntity by documentAttr
  var location: DocumentLocation? by locationAttr
  var mediaType: MediaType? by mediaTypeAttr
  var languageId: LanguageId? by languageIdAttr
  var languageSource: LanguageSource? by languageSourceAttr

  companion object : DurableEntityType<DocumentCodeProfileEntity>(DocumentCodeProfileEntity::class, ::DocumentCodeProfileEntity) {
    val documentAttr: Attributes.OwnedRequired<DocumentCodeProfileEntity, DocumentEntity> =
      Attributes.OwnedRequired("fleet.common.document.DocumentCodeProfileEntity/document", setOf(RefFlags.CASCADE_DELETE_BY, RefFlags.UNIQUE))
    val locationAttr = optionalTransient<DocumentLocation>("location")
    val mediaTypeAttr = optionalTransient<MediaType>("mediaType")
    val languageIdAttr = optionalTransient<LanguageId>("languageId")
    val languageSourceAttr = optionalTransient<LanguageSource>("languageSource")

    // The attributes under the names that some callers give them.
    @get:JvmName("getDocumentAttrAlias") val DocumentAttr get() = documentAttr
    @get:JvmName("getLocationAttrAlias") val LocationAttr get() = locationAttr
    @get:JvmName("getMediaTypeAttrAlias") val MediaTypeAttr get() = mediaTypeAttr
  }
}

val DocumentEntity.documentCodeProfile: DocumentCodeProfileEntity?
  get() = DocumentCodeProfileEntity.documentAttr.entities(this).firstOrNull() as DocumentCodeProfileEntity?

val DocumentEntity.location: DocumentLocation? get() = documentCodeProfile?.location

/** The document as the workspace's services name it: the document itself (its uid and the version of its text), which they resolve to its file. */
fun DocumentEntity.location(): fleet.api.FileDescriptor.Document = fleet.api.FileDescriptor.Document(uid, version)
@JvmName("getLocationOfDocumentEntity") fun DocumentEntity.getLocation(): DocumentLocation? = location
val DocumentEntity.locationFileAddress: FileAddress? get() = location?.fileAddress
@JvmName("getLocationFileAddressOfDocumentEntity") fun DocumentEntity.getLocationFileAddress(): FileAddress? = locationFileAddress
@JvmName("getLocationFileAddressForDocumentEntity") fun getLocationFileAddress(document: DocumentEntity): FileAddress? = document.locationFileAddress
val DocumentEntity.mediaType: MediaType? get() = documentCodeProfile?.mediaType
@JvmName("getMediaTypeOfDocumentEntity") fun DocumentEntity.getMediaType(): MediaType? = mediaType
val DocumentEntity.languageId: LanguageId? get() = documentCodeProfile?.languageId
@JvmName("getLanguageIdOfDocumentEntity") fun DocumentEntity.getLanguageId(): LanguageId? = languageId
@JvmName("getLanguageIdForDocumentEntity") fun getLanguageId(document: DocumentEntity): LanguageId? = document.languageId
