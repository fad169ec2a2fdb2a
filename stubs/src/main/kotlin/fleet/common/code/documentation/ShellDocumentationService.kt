// Stand-in for the workspace backend's documentation of shell scripts (a DocumentationService): a function the script
// defines is documented by the comment lines just above its definition, a bash builtin or keyword by what bash's
// `help` prints of it.
package fleet.common.code.documentation

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.SourcePosition
import fleet.common.code.daemon.shellDocument
import fleet.common.code.daemon.shellFunctions
import fleet.common.code.daemon.shellWordAt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShellDocumentationService(eid: EID) : DocumentationService by DocumentationService.construct(eid) {
  override suspend fun getDocumentation(position: SourcePosition): String? {
    val text = shellDocument(position.file)?.text?.toString() ?: return null
    val word = shellWordAt(text, position.offset)?.value ?: return null
    val function = shellFunctions(text).lastOrNull { it.name == word }
    if (function != null) {
      return text.split('\n').take(function.line).takeLastWhile { it.trimStart().startsWith("#") && !it.startsWith("#!") }
        .joinToString("\n") { it.trimStart().removePrefix("#").removePrefix(" ") }.ifBlank { null }
    }
    return withContext(Dispatchers.IO) {
      val help = ProcessBuilder("bash", "-c", "case \$(type -t -- \"\$1\") in builtin|keyword) help -- \"\$1\";; *) exit 1;; esac", "bash", word)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start()
      val out = help.inputStream.bufferedReader().readText()
      if (help.waitFor() == 0) out.trimEnd() else null
    }
  }

  companion object : EntityType<ShellDocumentationService>(ShellDocumentationService::class, ::ShellDocumentationService)
}
