// Stand-in for the host's schema data analyzers: extra checks of a value of some schema data kind (a path exists, a name is unique...).
package fleet.schema.common

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/** Checks a value [T] found at [node] of the file [fileAddress]; answers what it found ([R]) or null when all is well. */
interface SchemaDataAnalyzer<T, R> {
  suspend fun analyze(value: T, node: SyntaxNode?, fileAddress: FileAddress): R? = null
}
