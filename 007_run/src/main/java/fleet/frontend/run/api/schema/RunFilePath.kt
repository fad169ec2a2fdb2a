/*
 * Resolves a path relative to a run configuration written as JSON. It finds the run configuration
 * object that encloses a syntax node and reads its "workingDir" string. That directory's macros
 * are expanded with bindings from the file address and the configuration's "type", and the
 * directory is prefixed to the path.
 */
package fleet.frontend.run.api.schema

import andel.intervals.toReversedList
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.getSeparator
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.common.run.impl.config.readFleetJsonRunConfiguration
import fleet.frontend.run.api.macro.MacroEvaluator
import fleet.frontend.run.api.macro.macroBinding
import fleet.frontend.run.impl.config.getParentRunConfig
import fleet.frontend.run.impl.config.property
import fleet.language.json.parser.asJsonString
import fleet.protocol.run.TaskType
import fleet.util.cancellationToken
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.job
import kotlinx.serialization.json.JsonPrimitive

suspend fun expandWorkingDir(os: Os, path: String, node: SyntaxNode?, fileAddress: FileAddress): String {
  if (node == null) return path

  // the run configuration object is the fifth ancestor counted from the root
  val runConfigNode = node.ancestors(false).toReversedList()
                        .drop(4)
                        .firstOrNull() ?: return path

  // The text of the enclosing configuration is parsed under a cancellation token taken from the
  // current coroutine job. If parsing yields null, the path is returned unchanged.
  val runConfig = readFleetJsonRunConfiguration(runConfigNode.text, coroutineContext.job.cancellationToken()) ?: return path

  // Only a non-blank JSON string counts as a working directory. A missing, non-string or blank
  // value leaves the path as given, and macros are expanded only in the directory, not in the
  // path.
  val workingDir = (runConfig["workingDir"] as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }
                     ?.let { expandMacro(it, fileAddress, node) }
                   ?: return path

  // The path is always appended, even if it is absolute: workingDir "/work" with separator "/" and
  // path "out/app" gives "/work/out/app".
  return "$workingDir${getSeparator(os)}$path"
}

fun expandMacro(path: String, fileAddress: FileAddress, node: SyntaxNode?): String {
  // The type is null when there is no node, no parent run configuration, or no "type" property.
  val type = node?.let { getParentRunConfig(it) }
    ?.let { it.property("type")?.valueNode?.asJsonString() }
    ?.let(::TaskType)

  return MacroEvaluator(
    fileAddress.macroBinding,
    type.macroBinding
  ).expandMacros(path)
}
