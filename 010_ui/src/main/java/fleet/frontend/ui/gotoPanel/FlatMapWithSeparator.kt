package fleet.frontend.ui.gotoPanel

/** The elements [transform] makes of each element, in order, with [separator] between the lists of consecutive elements. */
internal fun <T, R> Iterable<T>.flatMapWithSeparator(separator: R, transform: (T) -> Iterable<R>): List<R> {
  val result = ArrayList<R>()
  forEachIndexed { index, element ->
    if (index > 0) result.add(separator)
    result.addAll(transform(element))
  }
  return result
}
