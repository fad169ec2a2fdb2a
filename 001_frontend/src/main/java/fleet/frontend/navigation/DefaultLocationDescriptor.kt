/*
 * Bundles a default location with its requirements and its optional jump and new action
 * descriptors; equality and copy cover all four fields.
 */
package fleet.frontend.navigation

import noria.model.Requirement

public data class DefaultLocationDescriptor<T>(
  public val requirements: List<Requirement<*>>,
  public val defaultLocation: DefaultLocation<T>,
  public val jumpActionDescriptor: ToolActionDescriptor?,
  public val newActionDescriptor: ToolActionDescriptor?,
)
