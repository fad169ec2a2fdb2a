// Stand-in for the workspace backend's rename in JSON documents (a RenameService): a property's key, found with the
// host's JSON parser (fleet.language.json.parser), is its one symbol; JSON has no references to it, so a rename
// rewrites that key alone.
package fleet.common.code.rename

import andel.operation.Operation
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileDescriptor
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.document.DocumentEntity
import fleet.common.document.timestamp
import fleet.language.json.parser.JsonObjectProperty
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.parseJson
import fleet.language.json.parser.toJsonObjectProperty
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.protocol.code.rename.RenameSession
import fleet.protocol.code.rename.RenameTarget
import fleet.util.UID
import kotlinx.serialization.json.JsonPrimitive

class JsonRenameService(eid: EID) : RenameService by RenameService.construct(eid) {
  override suspend fun createRenameSession(): RenameSession = JsonRenameSession()

  companion object : EntityType<JsonRenameService>(JsonRenameService::class, ::JsonRenameService)
}

private class JsonRenameSession : RenameSession(UID.random()) {
  /** The key each target names: its document and the offset where it starts. */
  private val targets = mutableMapOf<UID, SourcePosition>()

  /** The property whose key is at [offset] of the document's text, with that document. */
  private fun keyAt(file: FileDescriptor, offset: Long): Pair<DocumentEntity, JsonObjectProperty>? {
    val documentId = (file as? FileDescriptor.Document)?.documentId ?: return null
    val document = byEntityType(DocumentEntity::class).firstOrNull { it.uid == documentId } ?: return null
    val leaf: SyntaxNode = parseJson(document.text).root().leafByOffset(offset) ?: return null
    val property = leaf.toJsonObjectProperty()?.takeIf { leaf.startOffset >= it.keyNode.startOffset && leaf.endOffset <= it.keyNode.endOffset }
    return property?.let { document to it }
  }

  override suspend fun getRenameTargets(position: SourcePosition, invokeOnUsages: Boolean): RpcResult<List<RenameTarget>, String> {
    val (_, property) = keyAt(position.file, position.offset) ?: return RpcResult.failure("Only a property's key can be renamed")
    val key = property.keyNode
    val id = UID.random()
    targets[id] = SourcePosition(position.file, key.startOffset)
    val location = SymbolLocation(position.file, TextRange(key.startOffset, key.endOffset), TextRange(property.node.startOffset, property.node.endOffset))
    return RpcResult.success(listOf(RenameTarget(id, SymbolDefinition(key.asJsonString() ?: key.text, location))))
  }

  /**
   * The key of [targetId] as the document holds it now (the frontend may show the name typed there already) made
   * [newName]: a JSON string as typed, else the name quoted.
   */
  override suspend fun rename(targetId: UID, newName: String): GlobalDiff {
    val position = targets[targetId] ?: return GlobalDiff(emptyMap())
    val (document, property) = keyAt(position.file, position.offset) ?: return GlobalDiff(emptyMap())
    val key = property.keyNode
    val quoted = newName.length >= 2 && newName.first() == '"' && newName.last() == '"'
    val text = document.text.toString()
    val operation = Operation.replaceAt(key.startOffset, key.text, if (quoted) newName else JsonPrimitive(newName).toString(), text.length.toLong())
    return GlobalDiff(mapOf(document.uid to VersionedOperation(document.timestamp, operation)))
  }
}
