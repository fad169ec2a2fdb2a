/*
 * Lets a contribution declare text macros in a builder block, then registers each macro as a
 * MacroEntity, and also registers per-file checkers that decide macro support. The block only
 * collects entries and required contexts. The entities are created after it returns, so all macros
 * from one call share one context set.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.kernel.plugins.ContributionScope

private val MACRO_REGEX = Regex("[a-zA-Z0-9_]+")

fun ContributionScope.macroProvider(builder: MacroProviderBuilder.() -> Unit) {
  val contexts = LinkedHashSet<MacroContext<*>>()
  val macros = mutableListOf<MacroBuilderEntry>()
  builder(
    object : MacroProviderBuilder {
      override fun <T> required(context: MacroContext<T>): MacroRequirement.Required<T> {
        // Only required contexts are recorded on the registered macros
        contexts.add(context)
        return MacroRequirement.Required(context)
      }

      override fun <T> optional(context: MacroContext<T>): MacroRequirement.Optional<T> {
        return MacroRequirement.Optional(context)
      }

      override fun macro(
        name: String,
        priority: Int,
        evaluator: MacroEvaluationScope.() -> String,
      ) {
        // The whole string must match, so a name must be non-empty and use only ASCII letters,
        // digits or underscores; "file-dir" fails here.
        require(name.matches(MACRO_REGEX)) {
          "Macro names may only consist of alphanumeric letters and underscores"
        }
        // The name is stored uppercased, so "fileDir" registers as "FILEDIR".
        macros.add(MacroBuilderEntry(name.uppercase(), priority, evaluator))
      }
    }
  )
  for ((name, priority, evaluator) in macros) {
    new(MacroEntity::class) {
      this.name = name
      this.priority = priority
      this.evaluator = evaluator
      this.contexts = contexts.toSet()
    }
  }
}


fun ContributionScope.macroSupport(checker: (FileAddress) -> Boolean) {
  new(MacroSupportCheckerEntity::class) {
    this.checker = checker
  }
}

val FileAddress.supportsMacros: Boolean
  get() {
    // This is false when no checker is registered, and true as soon as any checker accepts the
    // file.
    return byEntityType(MacroSupportCheckerEntity::class).any { it.checker(this) }
  }
