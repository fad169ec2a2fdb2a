@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for the host's presenter and perform scopes: what an action's presenter may decide, and what its callback runs with.
package noria.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What a callback runs with: the context it was performed in and the scope it launches its work in. */
@ActionsDsl
interface PerformScope : LookupScope {
  val coroutineScope: CoroutineScope

  /** Lets the trigger go on to the next action after this one. */
  fun propagate()

  /** Runs [body] as a change, launched in this perform's coroutine scope. */
  fun changes(body: com.jetbrains.rhizomedb.ChangeScope.() -> Unit) {
    coroutineScope.launch { fleet.kernel.change(body) }
  }
}

/** A perform scope that is also the action context it performs in, for callbacks reading either. */
class PerformContext(scope: PerformScope) : ActionContext(scope.actionContext.map), PerformScope by scope

/**
 * Where a presenter decides, for one context, whether the action is shown, enabled and what it does.
 * Not a DSL-marked receiver: callbacks built inside a presenter read the presenter's own members.
 */
interface PresenterScope : LookupScope {
  val presentation: ActionPresentation

  /** Makes the action enabled; [body] is what performing it does (the form for callback values). */
  @kotlin.internal.LowPriorityInOverloadResolution
  fun callback(body: PerformScope.() -> Unit)

  /** The block form: its parameter (`it`, or a name) is the perform scope and its action context at once. */
  fun callback(body: PerformScope.(PerformContext) -> Unit) {
    // Typed, so that the call takes the plain form and not this one again.
    val plain: PerformScope.() -> Unit = { body(PerformContext(this)) }
    callback(plain)
  }

  /** Whether the action is hidden in this context. */
  var hidden: Boolean

  // The unused vararg gives this call form a JVM signature apart from the setter of `hidden`.
  fun setHidden(hidden: Boolean, vararg unused: Unit) {
    this.hidden = hidden
  }

  fun setEnabled(enabled: Boolean)

  fun setToggle(toggle: ActionToggle?)

  // The unused vararg gives this call form a JVM signature apart from the setter of `name`.
  fun setName(name: String, vararg unused: Unit)

  /** The other names the action is found by in this context (`aliases = aliases + name`). */
  var aliases: List<String>
    get() = presentation.nameAliases
    set(value) = updatePresentation { it.copy(nameAliases = value) }

  /** The name of the presentation in this context (`name = "..."`, like [setName]). */
  var name: String
    get() = presentation.name
    set(value) = setName(value)

  fun setIcon(icon: ThemeKey<String>?)

  fun updatePresentation(f: (ActionPresentation) -> ActionPresentation)

  /** The tags of the presentation in this context (`tags += SOME_TAG`). */
  var tags: List<ActionTag>
    get() = presentation.tags
    set(value) = updatePresentation { it.copy(tags = value) }
}

/** The presenter an action builder ends with. */
class Presenter internal constructor(internal val body: PresenterScope.() -> Unit)

internal class PresenterScopeImpl(
  override val actionContext: ActionContext,
  defaultPresentation: ActionPresentation,
) : PresenterScope {
  override var presentation: ActionPresentation = defaultPresentation
  override var hidden: Boolean = false
  var perform: (PerformScope.() -> Unit)? = null

  override fun callback(body: PerformScope.() -> Unit) {
    perform = body
  }

  override fun setEnabled(enabled: Boolean) {
    presentation = presentation.copy(enabled = enabled)
  }

  override fun setToggle(toggle: ActionToggle?) {
    presentation = presentation.copy(toggle = toggle)
  }

  override fun setName(name: String, vararg unused: Unit) {
    presentation = presentation.copy(name = name)
  }

  override fun setIcon(icon: ThemeKey<String>?) {
    presentation = presentation.copy(icon = icon)
  }

  override fun updatePresentation(f: (ActionPresentation) -> ActionPresentation) {
    presentation = f(presentation)
  }

  fun result(): Action.InternalPerform {
    val body = perform
    return when {
      hidden -> Action.InternalPerform.Hidden
      body == null || !presentation.enabled -> Action.InternalPerform.Disabled.Disabled(presentation.copy(enabled = false))
      else -> Action.InternalPerform.Enabled(presentation) { scope, ctx ->
        val performScope = PerformScopeImpl(ctx, scope)
        withLookupScope(performScope) { performScope.body() }
        performScope.result
      }
    }
  }
}

internal class PerformScopeImpl(
  override val actionContext: ActionContext,
  override val coroutineScope: CoroutineScope,
) : PerformScope {
  var result: Propagate = Propagate.STOP

  override fun propagate() {
    result = Propagate.CONTINUE
  }
}
