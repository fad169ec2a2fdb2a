package fleet.frontend.lang.indent

/**
 * How a line's actual indent differs from the desired one: nothing to do, a suffix to add, or a
 * suffix to remove.
 */
internal sealed class IndentComparison {
  data object DoNothing : IndentComparison()
  data class AddIndent(val toAdd: String) : IndentComparison()
  data class RemoveIndent(val toRemove: String) : IndentComparison()
}
