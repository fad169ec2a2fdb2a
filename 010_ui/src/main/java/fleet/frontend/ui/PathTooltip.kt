package fleet.frontend.ui

import androidx.compose.runtime.Composable
import fleet.api.FileAddress
import fleet.compose.theme.components.withTooltip
import fleet.frontend.fsd.TooltipData
import noria.ClosureContext
import noria.NoriaContext

/** How a path tooltip shows a file's path: under the user's home as "~/…", or relative to the workspace root. */
enum class PathPresentationOptions {
  UserHomeRelative,
  WorkspaceRootRelative,
}

/** The text of a path tooltip: the segments joined by the separator, with the prefix and postfix. */
private fun TooltipData.presentableText(): String =
  (prefix ?: "") + segments.filter { it.isNotEmpty() }.joinToString(separator).let { joined ->
    if (segments.firstOrNull() == separator) joined.removePrefix(separator) else joined
  } + (postfix ?: "")

private fun pathText(fileAddress: FileAddress?, options: PathPresentationOptions, filePath: String? = null): String? {
  if (options == PathPresentationOptions.WorkspaceRootRelative && filePath != null) return filePath
  val path = fileAddress?.path ?: return filePath
  val separator = path.separator().toString()
  val full = path.root.removeSuffix(separator) + separator + path.components.joinToString(separator)
  val home = System.getProperty("user.home")
  return if (options == PathPresentationOptions.UserHomeRelative && home != null && full.startsWith(home + separator)) {
    "~" + full.removePrefix(home)
  } else full
}

/** Renders [content] with the tooltip [onHover] gives (none when it is null or answers null). */
fun NoriaContext.withPathTooltip(onHover: (ClosureContext.() -> TooltipData?)?, content: @Composable NoriaContext.() -> Unit) =
  withTooltip(onHover?.invoke(ClosureContext)?.presentableText(), content = content)

@JvmName("withPathTooltipFn")
fun <F : (NoriaContext) -> Unit> NoriaContext.withPathTooltip(onHover: (ClosureContext) -> TooltipData?, content: F) =
  withTooltip(onHover(ClosureContext)?.presentableText(), content)

/** Renders [content] with the path of [fileAddress] as its tooltip, or [tooltip] when given; [errorString] follows the path. */
fun NoriaContext.withPathTooltip(
  fileAddress: FileAddress?,
  tooltip: String? = null,
  presentationOptions: PathPresentationOptions = PathPresentationOptions.UserHomeRelative,
  errorString: String? = null,
  content: @Composable NoriaContext.() -> Unit,
) = withTooltip(
  listOfNotNull(tooltip ?: pathText(fileAddress, presentationOptions), errorString).joinToString("\n").ifEmpty { null },
  content = content,
)

/** Renders [content] with the path of [file] as its tooltip. */
fun NoriaContext.withPathTooltip(file: FileAddress?, content: @Composable NoriaContext.() -> Unit) =
  withTooltip(pathText(file, PathPresentationOptions.UserHomeRelative), content = content)

/** Renders [content] with [filePath] (or the path of [address]) as its tooltip, presented as [options] says. */
fun NoriaContext.withPathTooltip(
  address: FileAddress?,
  filePath: String?,
  options: PathPresentationOptions,
  content: @Composable NoriaContext.() -> Unit,
) = withTooltip(pathText(address, options, filePath), content = content)
