package fleet.frontend.run.impl.macro

import andel.operation.Operation
import andel.operation.compose
import andel.text.Text
import fleet.api.codeinsight.StandardProtocolIcons
import fleet.frontend.run.api.macro.MacroEvaluator
import fleet.protocol.code.completion.CompletionItem
import fleet.schema.frontend.Selection
import fleet.util.UID
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun MacroEvaluator.getMacroCompletionItems(selection: Selection): Flow<CompletionItem> {
    val lastMarker = selection.prefix.lastIndexOf('$')
    if (lastMarker == -1) {
        return emptyFlow()
    }
    // Text between the previous '$' and the last one, e.g. "$PROJECT_DIR$" gives "PROJECT_DIR". If
    // that names a macro, the last '$' closes it and nothing is offered. With no earlier '$' it is
    // "".
    val possiblePrevMacro = selection.prefix.take(lastMarker).substringAfterLast('$', "").uppercase(Locale.ROOT)
    val availableMacros = availableExpandMacros

    if (possiblePrevMacro in availableMacros) {
        return emptyFlow()
    }

    // What was typed after the last '$'. When empty, every macro matches.
    val macroPrefix = selection.prefix.substring(lastMarker + 1)
    val items = availableMacros
        .filter { it.startsWith(macroPrefix, ignoreCase = true) }
        // adjust case if user types lowercase
        .map { macroPrefix + it.substring(macroPrefix.length) }
        .map { it.macroCompletionItem(macroPrefix.length + 1, !selection.enquoted) }

    return items.asFlow()
}

/**
 * prefixLength counts the opening '$' as well, so typing "$pro" replaces 4 chars.
 */
private fun String.macroCompletionItem(prefixLength: Int, enquote: Boolean): CompletionItem.Basic {
    val withMarker = "$" + this + "$"
    // Quotes are added only when the selection is not already inside quotes.
    val finalText = if (enquote) "\"$withMarker\"" else withMarker
    return CompletionItem.Basic(
        id = UID.random(),
        patterns = setOf(finalText),
        description = null,
        text = finalText,
        prefix = null,
        type = "macro",
        icon = StandardProtocolIcons.variable,
        deprecated = false,
        tags = emptySet(),
        replacementLength = prefixLength,
        weight = 1000,
        hash = 0L,
        importInfo = emptyList(),
    )
}

/**
 * Each occurrence of each value becomes "$name$", in the order of collapsibleValues. Every edit is
 * composed, so the result applies to the original text.
 */
fun MacroEvaluator.collapseMacros(text: Text): Operation {
    var curText = text
    var composedOp: Operation = Operation.empty()
    collapsibleValues.forEach { (value, macroName) ->
        var index = curText.charSequence().indexOf(value).toLong()
        while (index != -1L) {
            val replaceOp = curText.replaceOperation(index, index + value.length, "$$macroName$")
            curText = curText.edit(replaceOp)
            composedOp = composedOp.compose(replaceOp)
            // Search again from the start, since the edit shifted later offsets.
            index = curText.charSequence().indexOf(value).toLong()
        }
    }
    return composedOp
}

fun MacroEvaluator.expandJsonObject(jsonObject: JsonObject): JsonObject {
    return JsonObject(jsonObject.mapValues { expandJson(it.value) })
}

private fun MacroEvaluator.expandJsonArray(jsonArray: JsonArray): JsonArray {
    return JsonArray(jsonArray.map { expandJson(it) })
}

private fun MacroEvaluator.expandJsonPrimitive(json: JsonPrimitive): JsonPrimitive {
    val content = json.content
    // Only string primitives containing '$' are rebuilt. Numbers, booleans and null come back as
    // the same instance.
    val result = when {
        json.isString.not() -> json
        '$' !in content -> json
        else -> JsonPrimitive(expandMacros(content))
    }
    return result
}

/**
 * Every branch returns the same JSON kind it was given, so the cast to T matches for these three
 * kinds.
 */
@Suppress("UNCHECKED_CAST")
private fun <T: JsonElement> MacroEvaluator.expandJson(value: T): T {
    return when (value) {
        is JsonPrimitive -> expandJsonPrimitive(value)
        is JsonObject -> expandJsonObject(value)
        is JsonArray -> expandJsonArray(value)
        else -> value
    } as T
}
