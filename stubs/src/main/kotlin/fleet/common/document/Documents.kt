// Stand-in for the host's document helpers (fleet.common.document): editors of a document, shared changes,
// source positions, scratch documents and the saved-file entities of the workspace.
package fleet.common.document

import andel.editor.Document
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.common.HostEntityType
import fleet.kernel.DurableEntityType
import fleet.kernel.SharedChangeScope
import fleet.kernel.shared

/** Runs [f] in a shared change: the entity may be shared with the workspace. */
fun <T> ChangeScope.maybeShared(entity: Entity, f: SharedChangeScope.() -> T): T = shared(f)

context(scope: ChangeScope)
@JvmName("maybeSharedOnEntity")
fun <T> Entity.maybeShared(f: SharedChangeScope.() -> T): T = scope.shared(f)

val DocumentEntity.editors: List<EditorEntity> get() = lookup(EditorEntity::document, this)

val EditorEntity.multiCaretEntity: MultiCaretEntity get() = lookupOne(MultiCaretEntity::editor, this)!!
@JvmName("getMultiCaretEntityOfEditorEntity") fun EditorEntity.getMultiCaretEntity(): MultiCaretEntity = multiCaretEntity

/** The document as the text-editor core sees it. */
fun DocumentEntity.asDocument(): Document = DbDocument(this)

/** A read-only view of a document entity for the text-editor core. */
internal class DbDocument(val entity: DocumentEntity) : Document {
  override val text get() = entity.text
  override val editLog get() = entity.editLog
  override val anchorStorage get() = entity.sharedAnchorStorage
}

/** The position [offset] in [document], at the document's current version. */
fun SourcePosition(document: DocumentEntity, offset: Long): fleet.api.SourcePosition =
  fleet.api.SourcePosition(fleet.api.FileDescriptor.Document(document.uid, document.version), offset)

/** The symbol at the range [range] reads now, in [document] (named as its file, else as the document). */
fun SymbolLocation(document: DocumentEntity, range: () -> andel.text.TextRange): fleet.api.SymbolLocation =
  fleet.api.SymbolLocation(document.location(), range())

/** A document that belongs to no file, made by the user. */
data class ScratchDocumentEntity(override val eid: EID) : Entity {
  var document: DocumentEntity by documentAttr
  var title: String by titleAttr
  var suggestedName: String? by suggestedNameAttr

  /** The name the scratch goes by while nothing better is suggested: its title. */
  val fallbackName: String get() = title

  companion object : DurableEntityType<ScratchDocumentEntity>(ScratchDocumentEntity::class, ::ScratchDocumentEntity) {
    val documentAttr = requiredRef<DocumentEntity>("document", com.jetbrains.rhizomedb.RefFlags.CASCADE_DELETE_BY)
    val titleAttr = requiredTransient<String>("title")
    val suggestedNameAttr = optionalTransient<String>("suggestedName")
  }
}

val DocumentEntity.scratch: ScratchDocumentEntity?
  get() = ScratchDocumentEntity.documentAttr.entities(this).firstOrNull() as ScratchDocumentEntity?
fun DocumentEntity.isScratch(): Boolean = scratch != null
val DocumentEntity.title: String? get() = scratch?.title ?: documentFileEntity?.fileAddress?.path?.toString()
val DocumentEntity.suggestedName: String? get() = scratch?.suggestedName

fun ChangeScope.createScratch(text: String, title: String): ScratchDocumentEntity {
  val document = new(DocumentEntity) {
    it[DocumentEntity.textAttr] = andel.text.Text.makeText(text)
    it[DocumentEntity.writableAttr] = true
    it[DocumentEntity.editLogAttr] = createEmptyEditLog()
    it[DocumentEntity.sharedAnchorStorageAttr] = andel.AnchorStorage.empty()
  }
  return new(ScratchDocumentEntity) {
    it[ScratchDocumentEntity.documentAttr] = document
    it[ScratchDocumentEntity.titleAttr] = title
  }
}

/** An .editorconfig file of the workspace and its document. */
data class EditorConfigEntity(override val eid: EID) : Entity {
  var fileAddress: FileAddress by fileAddressAttr
  var editorConfigDocument: DocumentEntity? by editorConfigDocumentAttr

  companion object : DurableEntityType<EditorConfigEntity>(EditorConfigEntity::class, ::EditorConfigEntity) {
    val fileAddressAttr = requiredTransient<FileAddress>("fileAddress")
    val editorConfigDocumentAttr = optionalRef<DocumentEntity>("editorConfigDocument")
  }
}

/** Keeps a document open while it exists; it goes with its document (an editor too). */
interface DocumentRetainerEntity : LegacyEntity {
  @CascadeDeleteBy var document: DocumentEntity

  companion object : HostEntityType<DocumentRetainerEntity>(DocumentRetainerEntity::class)
}

fun ChangeScope.DocumentRetainer(document: DocumentEntity): DocumentRetainerEntity =
  new(DocumentRetainerEntity::class) { this.document = document }

/** A file that the workspace has open, with its document. */
interface SharedOpenedFileEntity : LegacyEntity {
  var fileAddress: FileAddress
  var documentEntity: DocumentEntity?
  /** The file's size when it was opened, if known. */
  var size: FileSize?
  /** The file's bytes, when it was opened as a binary file. */
  var binaryFileEntity: fleet.common.fs.BinaryFileEntity?

  companion object : HostEntityType<SharedOpenedFileEntity>(SharedOpenedFileEntity::class)
}

/** The range of an editor's text that is on screen. */
interface EditorVisibleTextRange : LegacyEntity {
  var editor: EditorEntity
  var textRange: andel.text.TextRange

  companion object : HostEntityType<EditorVisibleTextRange>(EditorVisibleTextRange::class)
}

/** The id of the document this location is in; fails for a location named by file address only. */
fun fleet.api.LocationInFile.documentIdOrFail(): fleet.util.UID =
  (file as? fleet.api.FileDescriptor.Document)?.documentId ?: error("$this is not in an opened document")
