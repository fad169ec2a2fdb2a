/*
 * Holds the title and placeholder strings kept as an entity's presentation value.
 */
package fleet.frontend.run.api

data class RunAnythingPresentation(
  val title: String,
  val placeholder: String,
)
