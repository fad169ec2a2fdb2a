// Stand-in for the host's schema-aware editing of settings files: what is being completed, where, and the providers plugins give.
package fleet.schema.frontend

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.protocol.code.completion.CompletionItem
import fleet.schema.common.Schema

/**
 * The text being completed: [prefix] is what is typed before the caret in the value or key;
 * [enquoted] tells that the prefix already stands inside quotes.
 */
data class Selection(val prefix: String, val offset: Long = 0L, val enquoted: Boolean = false)

/** Where in a JSON document the caret is: at a key, or in the value of [ValueOf.key]. */
sealed class NodeDescription(val parent: SyntaxNode?)

class KeyOf(parent: SyntaxNode?) : NodeDescription(parent)

class ValueOf(val key: String, parent: SyntaxNode?) : NodeDescription(parent)

/** Offers completion items for values of a schema data kind. */
interface SchemaCompleter {
  suspend fun complete(selection: Selection, node: SyntaxNode?, fileAddress: FileAddress): List<CompletionItem> = emptyList()
}

/** The default value of a schema node, computed from where it is. */
interface SchemaDefaultValueProvider<T> {
  suspend fun defaultValue(node: SyntaxNode?, fileAddress: FileAddress): T? = null
}

/** Orders completion items: by major priority, then minor, lower first. */
interface SchemaCompletionItemPriorityProvider {
  suspend fun getPriorityMajor(
    completionItem: CompletionItem,
    schema: Schema,
    selection: Selection,
    description: NodeDescription?,
    fileAddress: FileAddress?,
  ): Int

  suspend fun getPriorityMinor(
    completionItem: CompletionItem,
    schema: Schema,
    selection: Selection,
    description: NodeDescription?,
    fileAddress: FileAddress?,
  ): Long
}
