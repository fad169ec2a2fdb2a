// Stand-in for the host's action presentation: how an action shows in menus and lists, and whether it is enabled.
package noria.model

data class ActionPresentation(
  val name: String,
  val categoryChain: List<String> = emptyList(),
  val nameAliases: List<String> = emptyList(),
  val tags: List<ActionTag> = emptyList(),
  val enabled: Boolean = true,
  val icon: ThemeKey<String>? = null,
  val description: String? = null,
  val toggle: ActionToggle? = null,
  /** Whether the action can be performed here; an unavailable one is disabled. */
  val available: Boolean = true,
) {
  constructor(title: String, categoryChain: List<String>) :
    this(name = title, categoryChain = categoryChain, nameAliases = emptyList())

  /** The presentation named [text] alone. */
  constructor(text: String) : this(name = text, categoryChain = emptyList())
}

enum class ActionToggle {
  On,
  Off;

  companion object {
    fun fromBoolean(value: Boolean): ActionToggle = if (value) On else Off
  }
}
