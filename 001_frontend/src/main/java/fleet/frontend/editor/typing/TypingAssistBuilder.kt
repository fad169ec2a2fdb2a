/*
 * Collects the settings of one typing assist in mutable fields and turns them into a TypingAssist
 * when buildTypingAssist is called; each subclass supplies only its trigger kind.
 */
package fleet.frontend.editor.typing

import andel.editor.TransientEditor

/**
 * Describes one typing assist in [TypingAssistsBuilder]: `char(name) { inputFilter = "\""; handler { ... } }`.
 */
sealed class TypingAssistBuilder(val name: String) {
  var priority: Int = TypingAssistsPriority.NORMAL
  var selectionFilter: SelectionType = SelectionType.any

  /**
   * Read-only aliases, so assist code can write selectionFilter = onlyCaret or return
   * stopPropagation.
   */
  val onlyCaret: SelectionType get() = SelectionType.noSelection
  val onlySelection: SelectionType get() = SelectionType.selection
  val anySelection: SelectionType get() = SelectionType.any

  val stopPropagation: TypingAssistPropagationResult get() = TypingAssistPropagationResult.Stop
  val continuePropagation: TypingAssistPropagationResult get() = TypingAssistPropagationResult.Continue

  /**
   * Copied at build time, so conditions added afterwards leave an already built assist unchanged.
   */
  private val conditions = ArrayList<TypingAssistCondition>()
  private var handler: (suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult)? = null

  fun condition(condition: TypingAssistCondition) {
    conditions += condition
  }

  /** The condition that the setting [settingName] has one of [values]. */
  fun equals(settingName: String, values: Set<String?>): TypingAssistCondition = TypingAssistCondition(settingName, values)

  /**
   * Pairs with the two-argument equals, for example
   * condition(equals("ij_embrace_selection_in_quotes", or("true", null))) admits the setting when
   * it is "true" or unset.
   */
  fun or(vararg values: String?): Set<String?> = values.toSet()

  /** Runs [handler] after the assists, as a second undo step, when there is a single caret. */
  fun secondaryHandler(handler: suspend TransientEditor.(TypingAssistArgument) -> Unit): TypingAssistPropagationResult =
    TypingAssistPropagationResult.SecondaryHandler(handler)

  /**
   * A later call replaces the handler set before.
   */
  fun handler(handler: suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult) {
    this.handler = handler
  }

  protected abstract fun trigger(): TypingAssistTrigger

  /**
   * Reads trigger() and every field at this moment, so later changes are not seen; throws
   * IllegalStateException when no handler was set.
   */
  fun buildTypingAssist(): TypingAssist =
    TypingAssist(
      name = name,
      trigger = trigger(),
      priority = priority,
      selectionType = selectionFilter,
      conditions = conditions.toList(),
      handler = handler ?: error("typing assist $name has no handler"),
    )

  /** Runs on typed characters; an empty [inputFilter] accepts every character. */
  class Character(name: String) : TypingAssistBuilder(name) {
    // Read when the assist is built, not when this field is assigned.
    var inputFilter: String = ""
    override fun trigger(): TypingAssistTrigger = TypingAssistTrigger.Chars(inputFilter)
  }

  class Backspace(name: String) : TypingAssistBuilder(name) {
    override fun trigger(): TypingAssistTrigger = TypingAssistTrigger.Backspace
  }

  class Delete(name: String) : TypingAssistBuilder(name) {
    override fun trigger(): TypingAssistTrigger = TypingAssistTrigger.Delete
  }

  class Enter(name: String) : TypingAssistBuilder(name) {
    override fun trigger(): TypingAssistTrigger = TypingAssistTrigger.Enter
  }
}
