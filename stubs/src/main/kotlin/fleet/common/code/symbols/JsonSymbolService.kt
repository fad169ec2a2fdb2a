// Stand-in for the workspace backend's symbol search over JSON files (a FindSymbolService): the properties of the
// JSON files under the workspace's roots, by their keys, read with the host's JSON parser (fleet.language.json.parser).
package fleet.common.code.symbols

import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.SourcePosition
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentFileEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.parseJson
import fleet.language.json.parser.toJsonObjectProperty
import fleet.protocol.code.symbols.WorkspaceSymbol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.nio.file.Files
import kotlin.io.path.extension
import kotlin.io.path.isRegularFile

class JsonSymbolService(eid: EID) : FindSymbolService by FindSymbolService.construct(eid) {
  /**
   * The properties whose keys hold [query] (ignoring case), a batch a file, [limit] in all: each named by its key,
   * shown with the keys of the objects around it, at its key in its file. Every key is a prime symbol, and the
   * workspace has no files outside its roots to search.
   */
  override fun findSymbols(query: String, primeSymbolsOnly: Boolean, includeNonProjectSymbols: Boolean, limit: Int): Flow<List<WorkspaceSymbol>> = flow {
    var found = 0
    for (root in SharedWorkspaceRootEntity.all().map { it.dirAddress }) {
      val rootPath = root.path.toNio()
      val files = Files.walk(rootPath).use { paths -> paths.filter { it.isRegularFile() && it.extension == "json" }.toList() }
      for (file in files) {
        if (found >= limit) return@flow
        val symbols = mutableListOf<WorkspaceSymbol>()
        val address = FileAddress(root.hostId, ProtocolPath.of(file.toString(), Os.local()))
        // An opened file's document holds its text as edited.
        val text = lookupOne(DocumentFileEntity::fileAddress, address)?.document?.text
                   ?: runCatching { Text.makeText(Files.readString(file)) }.getOrNull() ?: continue
        properties(parseJson(text).root(), emptyList()) { key, path, offset ->
          if (key.contains(query, ignoreCase = true) && found + symbols.size < limit) {
            symbols += WorkspaceSymbol(key, (path + key).joinToString("."), null, rootPath.relativize(file).toString(),
                                       SourcePosition(FileDescriptor.Address(address), offset))
          }
        }
        found += symbols.size
        if (symbols.isNotEmpty()) emit(symbols)
      }
    }
  }.flowOn(Dispatchers.IO)

  private fun properties(node: SyntaxNode, path: List<String>, found: (String, List<String>, Long) -> Unit) {
    var inner = path
    if (node.type == JsonElementTypes.PROPERTY) {
      val property = node.toJsonObjectProperty()
      val key = property?.keyNode?.asJsonString()
      if (property != null && key != null) {
        found(key, path, property.keyNode.startOffset)
        inner = path + key
      }
    }
    node.children().forEach { properties(it, inner, found) }
  }

  companion object : EntityType<JsonSymbolService>(JsonSymbolService::class, ::JsonSymbolService)
}
