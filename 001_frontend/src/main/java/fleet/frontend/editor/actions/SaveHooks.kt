package fleet.frontend.editor.actions

import andel.operation.Op
import andel.operation.Operation
import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentEntity
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.frontend.document.mutate
import fleet.frontend.document.querySettingsKey
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope

/**
 * Whether saving a document removes the spaces and tabs at the ends of its lines.
 */
val trimTrailingSpacesOnSave: SettingsKey<Boolean> = SettingsKey(
  key = "editor.trimTrailingSpacesOnSave",
  defaultValue = true,
  supportContexts = true,
  location = SettingsLocation.LOCAL,
)

private const val TRIM_WHITESPACE_HOOK_PRIORITY = 0
private const val ENSURE_NEW_LINE_HOOK_PRIORITY = 1

/**
 * The operation that deletes the spaces and tabs before each line end of [text], or null when there
 * are none.
 */
internal fun trimTrailingWhitespaceOperation(text: String): Operation? {
  val ops = ArrayList<Op>()
  var retained = 0
  var lineStart = 0
  var changed = false
  while (lineStart <= text.length) {
    val newLine = text.indexOf('\n', lineStart)
    val lineEnd = if (newLine < 0) text.length else newLine
    // A "\r\n" line end keeps its '\r'.
    val contentEnd = if (lineEnd > lineStart && text[lineEnd - 1] == '\r') lineEnd - 1 else lineEnd
    var trimmedEnd = contentEnd
    while (trimmedEnd > lineStart && (text[trimmedEnd - 1] == ' ' || text[trimmedEnd - 1] == '\t')) trimmedEnd--
    if (trimmedEnd < contentEnd) {
      retained += trimmedEnd - lineStart
      if (retained > 0) ops.add(Op.Retain(retained))
      ops.add(Op.Replace(text.substring(trimmedEnd, contentEnd), ""))
      retained = lineEnd - contentEnd
      changed = true
    }
    else {
      retained += lineEnd - lineStart
    }
    if (newLine < 0) break
    retained += 1
    lineStart = newLine + 1
  }
  if (!changed) return null
  if (retained > 0) ops.add(Op.Retain(retained))
  return Operation(ops)
}

/**
 * The operation that appends a line break to a [text] that is not empty and does not end with one,
 * or null.
 */
internal fun ensureNewLineOperation(text: String): Operation? =
  if (text.isEmpty() || text.endsWith('\n')) null
  else Operation.insertAt(text.length.toLong(), "\n", text.length.toLong())

private fun editOnSave(document: DocumentEntity, operationFor: (String) -> Operation?) {
  change {
    if (!document.exists() || !document.writable) return@change
    val operation = operationFor(document.text.toString()) ?: return@change
    document.mutate(this) { it.edit(operation) }
  }
}

/**
 * Registers the save hook that removes trailing spaces and tabs when [trimTrailingSpacesOnSave] is on.
 */
fun ContributionScope.registerTrimWhitespaceHookEntity() {
  new(SaveHooksEntity::class) {
    priority = TRIM_WHITESPACE_HOOK_PRIORITY
    hook = SaveHook { document, _ ->
      if (querySettingsKey(trimTrailingSpacesOnSave, document)) {
        editOnSave(document, ::trimTrailingWhitespaceOperation)
      }
    }
  }
}

/**
 * Registers the save hook that ends a saved document with a line break; it runs after the
 * whitespace one.
 */
fun ContributionScope.registerEnsureNewLineHookEntity() {
  new(SaveHooksEntity::class) {
    priority = ENSURE_NEW_LINE_HOOK_PRIORITY
    hook = SaveHook { document, _ ->
      editOnSave(document, ::ensureNewLineOperation)
    }
  }
}
