// Stand-in for the host's small noria types: ids of nodes, captured bindings, debug locations.
package noria

/** The id of a node of the render tree. */
@JvmInline
value class ID<out T>(val value: Long)

/** The values a closure captured, as the runtime hands them back. */
class CapturedBindings(val values: Array<Any?> = emptyArray())

/** Where in the source a render function was declared. */
data class DebugLocation(val file: String = "", val line: Int = 0) {
  fun trimmedLocation(): String = "$file:$line"
}
