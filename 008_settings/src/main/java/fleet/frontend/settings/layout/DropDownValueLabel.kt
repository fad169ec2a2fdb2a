package fleet.frontend.settings.layout

/**
 * Labels each option by toString, the same key used to sort the variants.
 */
internal object DropDownValueLabel : (Any) -> String {
  override operator fun invoke(it: Any): String {
    return it.toString()
  }
}

/** How a drop-down setting names a choice (the drop-down names no choice that is null). */
internal fun dropDownEntryName(): (Any?) -> String = { DropDownValueLabel(it!!) }
