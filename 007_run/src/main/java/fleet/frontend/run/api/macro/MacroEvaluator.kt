/*
 * Expands $NAME$ macros in text using macro entities from the database, evaluated against this
 * evaluator's context values. A macro applies only when every context it lists is bound, and
 * expansion also counts Expand as bound. Values are cached per name for the evaluator's lifetime,
 * and the listing properties share that cache.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.impl.lookupImpl

@Suppress("UNCHECKED_CAST")
class MacroEvaluator private constructor(
  private val contextData: Map<MacroContext<*>, Any?>
) {
  /**
   * Bindings whose pair is null are dropped; if a context appears twice, the later binding wins.
   */
  constructor(vararg context: MacroContextBinding<*>) : this(context.mapNotNull { it.pair }.toMap())

  /**
   * Returns a new evaluator with an empty cache, and new bindings override existing ones for the
   * same context.
   */
  fun withContext(vararg context: MacroContextBinding<*>) = MacroEvaluator(contextData + context.mapNotNull { it.pair }.toMap())

  fun expandMacros(text: String): String {
    val expandContext = contextData + mapOf(MacroContext.Expand to Unit)
    val builder = StringBuilder(text)
    var i = text.lastIndexOf('$')

    // Scans right to left so replacements never shift the indices still to visit; for "a$X$b$Y$",
    // Y (5..7) is handled before X (1..3).
    while (i > 0) {
      val nextIndex = text.lastIndexOf('$', i - 1)
      if (nextIndex == -1) break

      val key = text.substring(nextIndex + 1, i).uppercase()
      val expanded = evaluationCache[key] ?: run {
        // look up the single macro entity with this name
        val prop = MacroEntity::name
        var entity: MacroEntity? = null
        var found = false
        // Reads the thread-bound database, and more than one entity with this exact name fails the
        // require.
        for (candidate in lookupImpl(DbContext.threadBound.impl, prop, key, MacroEntity::class)) {
          require(!found) {
            "Collection contains more than one matching element: $entity, $candidate  searched prop $prop and value $key"
          }
          entity = candidate as MacroEntity
          found = true
        }
        entity
          ?.takeIf { m -> expandContext.keys.containsAll(m.contexts) }
          ?.let { m ->
            m.evaluator.invoke(evaluationScope).also { evaluationCache[key] = it }
          }
      }

      // When nothing expands, the opening $ is retried as a closing one.
      if (expanded != null) {
        builder.replace(nextIndex, i + 1, expanded)
        i = text.lastIndexOf('$', nextIndex - 1)
      } else i = nextIndex
    }

    return builder.toString()
  }

  internal val collapsibleValues: List<Pair<String, String>> get() =
    getAvailableMacroValues(contextData.keys)

  internal val availableExpandMacros: List<String> get() =
    getAvailableMacroValues(contextData.keys + MacroContext.Expand)
      .map { it.second }

  private fun getAvailableMacroValues(contexts: Set<MacroContext<*>>): List<Pair<String, String>> =
    byEntityType(MacroEntity::class)
      .filter { contexts.containsAll(it.contexts) }
      .sortedWith(compareBy<MacroEntity> { it.priority }.thenBy { it.name })
      .mapNotNull { m ->
        val value = evaluationCache.getOrPut(m.name) { m.evaluator.invoke(evaluationScope) }

        return@mapNotNull if (value.isBlank())
          null
        else
          Pair(value, m.name)
      }

  private val evaluationCache = mutableMapOf<String, String>()

  private val evaluationScope = object : MacroEvaluationScope {
    // Throws if the required context is unbound or bound to null.
    override val <T> MacroRequirement.Required<T>.value: T
      get() = requireNotNull(contextData[context]) as T

    override val <T> MacroRequirement.Optional<T>.value: T?
      get() = contextData[context] as T?
  }
}
