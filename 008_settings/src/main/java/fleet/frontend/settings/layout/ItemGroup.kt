package fleet.frontend.settings.layout

/**
 * One group of the items of a list chooser: a header ([name]; none for a group shown without one) and its items.
 */
data class ItemGroup<T>(
  val name: String? = null,
  val items: List<T>,
)
