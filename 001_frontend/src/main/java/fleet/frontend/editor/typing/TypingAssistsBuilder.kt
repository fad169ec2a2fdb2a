/*
 * Collects typing assist builders through a DSL, with one method per trigger kind, and turns them
 * into a list ordered by priority.
 */
package fleet.frontend.editor.typing

import java.util.Stack

class TypingAssistsBuilder {
  internal val builders: Stack<TypingAssistBuilder> = Stack<TypingAssistBuilder>()

  /**
   * Highest priority comes first; the sort is stable, so assists with equal priority keep their
   * registration order.
   */
  fun build(): List<TypingAssist> =
      builders.map { it.buildTypingAssist() }.sortedByDescending { it.priority }.toList()

  fun `char`(name: String, toBuild: TypingAssistBuilder.Character.() -> Unit) {
    val builder = TypingAssistBuilder.Character(name)
    // Pushed before the block runs; the builder is only turned into an assist later, in build.
    builders.push(builder)
    builder.toBuild()
  }

  fun backspace(name: String, toBuild: TypingAssistBuilder.Backspace.() -> Unit) {
    val builder = TypingAssistBuilder.Backspace(name)
    builders.push(builder)
    builder.toBuild()
  }

  fun delete(name: String, toBuild: TypingAssistBuilder.Delete.() -> Unit) {
    val builder = TypingAssistBuilder.Delete(name)
    builders.push(builder)
    builder.toBuild()
  }

  fun `enter`(name: String, toBuild: TypingAssistBuilder.Enter.() -> Unit) {
    val builder = TypingAssistBuilder.Enter(name)
    builders.push(builder)
    builder.toBuild()
  }
}
