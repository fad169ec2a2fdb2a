// Stand-in for the workspace backend's parameter info in shell scripts (a ParameterInfoService): in a call of a function
// the script defines, the positional parameters its body reads ($1 up to the highest one), the caret's argument marked.
package fleet.common.code.parameter

import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.SourcePosition
import fleet.common.code.daemon.shellDocument
import fleet.common.code.daemon.shellFunctions
import fleet.protocol.code.parameterInfo.ParameterInfoResult

class ShellParameterInfoService(eid: EID) : ParameterInfoService by ParameterInfoService.construct(eid) {
  override suspend fun getParameterInfo(position: SourcePosition): List<ParameterInfoResult> {
    val text = shellDocument(position.file)?.text?.toString() ?: return emptyList()
    val lineStart = text.lastIndexOf('\n', (position.offset - 1).toInt()) + 1
    // The command the caret is in: what follows the last separator before it on its line.
    val command = text.substring(lineStart, position.offset.toInt()).split(';', '|', '&', '(', '`').last()
    val name = Regex("""^\s*([\w-]+)""").find(command)?.groups?.get(1) ?: return emptyList()
    val function = shellFunctions(text).lastOrNull { it.name == name.value } ?: return emptyList()
    val arguments = command.substring(name.range.last + 1)
    // The body: from the definition to where its braces close.
    var depth = 0
    val body = text.substring(function.end.toInt()).takeWhile { c ->
      if (c == '{') depth++
      if (c == '}') depth--
      depth > 0 || c != '}'
    }
    val count = Regex("""\$\{?([1-9])""").findAll(body).maxOfOrNull { it.groupValues[1].toInt() } ?: 0
    if (count == 0) return listOf(ParameterInfoResult("<no parameters>", isApplicable = true))
    val current = Regex("""\S+""").findAll(arguments).count() + if (arguments.lastOrNull()?.isWhitespace() == true) 1 else 0
    val parameters = (1..count).joinToString(" ") { "\$$it" }
    val highlight = if (current in 1..count) parameters.indexOf("\$$current").let { TextRange(it.toLong(), it + 2L) } else TextRange(0, 0)
    return listOf(ParameterInfoResult(parameters, highlight, isApplicable = true))
  }

  override suspend fun getUpdatedParameterInfo(position: SourcePosition, originalPosition: SourcePosition): List<ParameterInfoResult> =
    getParameterInfo(position)

  companion object : EntityType<ShellParameterInfoService>(ShellParameterInfoService::class, ::ShellParameterInfoService)
}
