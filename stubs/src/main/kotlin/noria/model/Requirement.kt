// Stand-in for the host's requirements: the data keys an action asks for when it is built, read back while it is presented and performed.
package noria.model

open class Requirement<out T> internal constructor(val key: FocusDataKey<*, *>, val optional: Boolean) {
  override fun toString(): String = if (optional) "optional($key)" else "required($key)"

  /** `val window by required(key)` in an action builder: the value in the context being presented or performed. */
  operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T =
    (currentLookupScope.get() ?: error("$this read outside presenting or performing an action")).getValue(this)

  /** Names the editor-model requirement where a presenter denies an action (`deny(Requirement.EditorModel::class)`). */
  class EditorModel private constructor()
}

/** A requirement whose key may be missing from the context. */
class OptionalRequirement<out T> internal constructor(key: FocusDataKey<*, *>) : Requirement<T>(key, optional = true)

/** Collects the requirements of an action; `required` keys must be in the context for the action to apply. */
interface RequirementsBuilder {
  fun addRequirement(requirement: Requirement<*>)

  /** A key that must be in the context: its value is never null (even when the key's type allows null). */
  fun <T> required(key: FocusDataKey<*, T>): Requirement<T & Any> =
    Requirement<T & Any>(key, optional = false).also { addRequirement(it) }

  /** A key that may be missing: its value reads as null then (see LookupScope.getValue of an optional requirement). */
  fun <T> optional(key: FocusDataKey<*, T>): OptionalRequirement<T> =
    OptionalRequirement<T>(key).also { addRequirement(it) }
}

/** The presenter or perform scope running on this thread now: what `val x by required(key)` reads from. */
internal val currentLookupScope: ThreadLocal<LookupScope?> = ThreadLocal()

/** Runs [body] with [scope] as the scope that delegated requirements read from. */
internal fun <R> withLookupScope(scope: LookupScope, body: () -> R): R {
  val previous = currentLookupScope.get()
  currentLookupScope.set(scope)
  try {
    return body()
  }
  finally {
    currentLookupScope.set(previous)
  }
}

/** Reads requirement values from an action context. */
interface LookupScope {
  val actionContext: ActionContext

  // The unused vararg only gives this function a JVM signature apart from the getter of `value` below.
  @Suppress("UNCHECKED_CAST")
  fun <T> getValue(requirement: Requirement<T>, vararg unused: Unit): T {
    val value = actionContext[requirement.key as FocusDataKey<*, Any?>]
    if (value == null && !requirement.optional) error("Requirement ${requirement.key} is not met")
    return value as T
  }

  /**
   * The value of an optional requirement, null when its key is missing: nullable where the caller declares no type
   * (`val mode = getValue(key)`; `mode == true`), of the caller's declared type otherwise.
   */
  @Suppress("UNCHECKED_CAST")
  fun <T, R : T?> getValue(requirement: OptionalRequirement<T>, vararg unused: Unit): R =
    actionContext[requirement.key as FocusDataKey<*, Any?>] as R

  val <T> Requirement<T>.value: T get() = getValue(this)

  /** A requirement read by calling it: `editorEntity()`. */
  operator fun <T> Requirement<T>.invoke(): T = getValue(this)

  /** The whole action context, under the names callers read it by. */
  val _internalActionContext: ActionContext get() = actionContext
  val __internalActionContext: ActionContext get() = actionContext
}
