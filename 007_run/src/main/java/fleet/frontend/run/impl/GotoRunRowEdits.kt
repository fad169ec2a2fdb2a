package fleet.frontend.run.impl

import andel.editor.insert
import andel.operation.Operation
import andel.text.Text
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.common.log
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.document.mutate
import fleet.frontend.run.impl.config.getParentRunConfig
import fleet.frontend.run.impl.config.getRunConfigName
import fleet.frontend.run.impl.config.openRunConfigLocation
import fleet.frontend.run.impl.config.property
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch
import fleet.language.json.parser.jsonParser
import kotlinx.serialization.json.JsonPrimitive

/*
 * Delete and Edit a Copy of a go-to-run row: text edits of the configuration's entry in its run.json document (the
 * run document's watcher then updates the configurations).
 */

private val GotoRunItem.documentConfig: DocumentBasedRunConfigEntity?
  get() = when (this) {
    is GotoRunItem.Good -> entity
    is GotoRunItem.Disabled -> entity
    else -> null
  } as? DocumentBasedRunConfigEntity

/** The object of the configuration [name] in the run document [text]: the configuration object whose "name" it is. */
private fun configNode(text: Text, name: String): SyntaxNode? {
  val root = jsonParser.parse(text).root()
  val configLevel = generateSequence(listOf(root)) { level -> level.flatMap { it.children() }.ifEmpty { null } }.elementAtOrNull(4)
  return configLevel?.firstOrNull { it.getParentRunConfig()?.startOffset == it.startOffset && it.getRunConfigName() == name }
}

/** The entry [start, end) of [text] with the comma and blanks that part it from the next entry, else from the previous one. */
private fun entryRange(text: String, start: Int, end: Int): IntRange {
  var next = end
  while (next < text.length && text[next].isWhitespace()) next++
  if (next < text.length && text[next] == ',') {
    next++
    while (next < text.length && text[next].isWhitespace()) next++
    return start until next
  }
  var previous = start
  while (previous > 0 && text[previous - 1].isWhitespace()) previous--
  return if (previous > 0 && text[previous - 1] == ',') previous - 1 until end else start until end
}

/** Deletes the row's configuration from its run.json. */
fun onDeleteAction(item: GotoRunItem, pluginScope: PluginScope) {
  val config = item.documentConfig ?: return
  val document = config.groupEntity.runDocument.document
  pluginScope.launch {
    change {
      mutate(document) {
        val node = configNode(this.text, config.name) ?: return@mutate
        val text = this.text.toString()
        val range = entryRange(text, node.startOffset.toInt(), node.endOffset.toInt())
        edit(Operation.deleteAt(range.first.toLong(), text.substring(range.first, range.last + 1), text.length.toLong()))
      }
    }
    RunConfigReports.ConfigDeletedEvent.log()
  }
}

/** Writes a copy of the row's configuration, named "<name> (copy)", after it in its run.json and opens that file to edit it. */
fun onEditCopyAction(item: GotoRunItem, pluginScope: PluginScope) {
  val config = item.documentConfig ?: return
  val document = config.groupEntity.runDocument.document
  pluginScope.launch {
    change {
      mutate(document) {
        val node = configNode(this.text, config.name) ?: return@mutate
        val nameNode = node.property("name")?.valueNode ?: return@mutate
        val text = this.text.toString()
        val start = node.startOffset.toInt()
        val end = node.endOffset.toInt()
        val indent = text.substring(text.lastIndexOf('\n', start - 1) + 1, start).takeWhile { it.isWhitespace() }
        val copy = text.substring(start, nameNode.startOffset.toInt()) + JsonPrimitive("${config.name} (copy)") +
                   text.substring(nameNode.endOffset.toInt(), end)
        insert(end.toLong(), ",\n$indent$copy")
      }
    }
    RunConfigReports.ConfigCopyEditedEvent.log()
    openRunConfigLocation(config)
  }
}
