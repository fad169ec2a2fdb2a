/*
 * Builds a view header from the builder's fields. A null tooltip falls back to the display name,
 * and the key stays null.
 */
package fleet.frontend.navigation

internal class HeaderDescriptor(private val viewTypeBuilder: ViewTypeBuilder<*>) : () -> ViewHeader {
  override fun invoke(): ViewHeader = ViewHeader(
    displayName = viewTypeBuilder.displayName,
    tooltipText = viewTypeBuilder.tooltipText ?: viewTypeBuilder.displayName,
    icon = viewTypeBuilder.icon,
    key = null
  )
}
