@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for the host's action builder: an action described step by step (requirements, shortcuts, tags), ending with its presenter.
package noria.model

/** Builds one action; the builder function returns the action's [Presenter] (from [callback] or [dynamic]). */
@ActionsDsl
class ActionBuilder internal constructor(val identifier: ActionId, var name: String) : RequirementsBuilder {
  internal val requirements = LinkedHashSet<FocusDataKey<*, *>>()
  internal val optionals = LinkedHashSet<FocusDataKey<*, *>>()
  internal val shortcuts = LinkedHashSet<CommonTrigger>()
  internal val tags = ArrayList<ActionTag>()
  internal val nameAliases = ArrayList<String>()
  internal var categoryChain: List<String> = emptyList()
  /** The icon of the action's presentation. */
  var defaultIcon: ThemeKey<String>? = null
  internal var description: String? = null
  internal var directShortcutsEnabled = false

  override fun addRequirement(requirement: Requirement<*>) {
    if (requirement.optional) optionals += requirement.key else requirements += requirement.key
  }

  fun shortcut(vararg triggers: CommonTrigger) {
    shortcuts += triggers
  }

  fun tags(vararg tags: ActionTag) {
    this.tags += tags
  }

  fun nameAliases(vararg aliases: String) {
    nameAliases += aliases
  }

  fun category(vararg chain: String) {
    categoryChain = chain.toList()
  }

  fun icon(icon: ThemeKey<String>?) {
    defaultIcon = icon
  }

  /** The function form of setting [defaultIcon]. */
  @JvmName("setDefaultIconOf")
  fun setDefaultIcon(icon: ThemeKey<String>?) {
    defaultIcon = icon
  }

  fun description(description: String?) {
    this.description = description
  }

  /** Lets the action's own id be bound to keys directly. */
  fun directShortcuts() {
    directShortcutsEnabled = true
  }

  /** An action that is always enabled where its requirements are met, performing [body]. */
  @kotlin.internal.LowPriorityInOverloadResolution
  fun callback(body: PerformScope.() -> Unit): Presenter = Presenter { callback(body) }

  /** The block form: its parameter (`it`, or a name) is the perform scope and its action context at once. */
  fun callback(body: PerformScope.(PerformContext) -> Unit): Presenter = callback(fun PerformScope.() { body(PerformContext(this)) })

  /** An action whose presenter [body] decides for each context (hidden, enabled, the callback). */
  fun dynamic(body: PresenterScope.() -> Unit): Presenter = Presenter(body)

  internal fun build(presenter: Presenter): Action {
    val presentation = ActionPresentation(
      name = name,
      categoryChain = categoryChain,
      nameAliases = nameAliases.toList(),
      tags = tags.toList(),
      icon = defaultIcon,
      description = description,
    )
    return Action(
      identifier = identifier,
      requirements = requirements.toSet(),
      optionals = optionals.toSet(),
      defaultPresentation = presentation,
      presenter = Action.InternalPresenter { actionContext ->
        val scope = PresenterScopeImpl(actionContext, presentation)
        withLookupScope(scope) { presenter.body(scope) }
        scope.result()
      },
      shortcuts = shortcuts.toSet(),
      directShorcutsEnabled = directShortcutsEnabled,
    )
  }
}

/** A builder function, typed for later use in [buildAction]. */
fun buildAction(builder: ActionBuilder.() -> Presenter): ActionBuilder.() -> Presenter = builder

fun buildAction(id: ActionId, title: String, builder: ActionBuilder.() -> Presenter): Action {
  val actionBuilder = ActionBuilder(id, title)
  val presenter = actionBuilder.builder()
  return actionBuilder.build(presenter)
}

/** Collects the actions that [body] defines. */
@ActionsDsl
class ActionRegistrar internal constructor() {
  internal val actions = ArrayList<Action>()

  fun action(id: ActionId, name: String, builder: ActionBuilder.() -> Presenter) {
    actions += buildAction(id, name, builder)
  }

  fun action(action: Action) {
    actions += action
  }

  /** The form that names the action's id, its title and the [presenter] builder (the unused vararg sets its JVM signature apart). */
  fun action(actionId: ActionId, title: String, presenter: ActionBuilder.() -> Presenter, vararg unused: Unit) {
    actions += buildAction(actionId, title, presenter)
  }
}

fun buildActions(body: ActionRegistrar.() -> Unit): List<Action> =
  ActionRegistrar().apply(body).actions.toList()
