// Stand-in for the host's noria.ReadScope: a scope in which cells are read (reads go through Compose snapshot state).
package noria

interface ReadScope {
  fun <T> read(cell: Cell<T>): T = cell.value
  fun <T> readNonReactive(cell: Cell<T>): T = cell.value

  companion object {
    val empty: ReadScope = object : ReadScope {}
    @get:JvmName("getEmptyScope")
    val Empty: ReadScope get() = empty
  }
}

/** The context handed to closures made by the runtime; reads like any [ReadScope]. */
interface ClosureContext : ReadScope {
  companion object : ClosureContext
}
