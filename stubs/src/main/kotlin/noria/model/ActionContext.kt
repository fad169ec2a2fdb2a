// Stand-in for the host's action context: the focus data (values under data keys, weighted by focus layer) that actions read.
package noria.model

/** The lists of weighted values, by key, that an action context is made of. */
typealias FocusDataMap = Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>

/** The persistent list that holds a key's weighted values. */
typealias WeightedList<T> = fleet.util.bifurcan.List<T>

open class ActionContext(val map: Map<FocusDataKey<*, *>, WeightedList<Data<Any?>>> = emptyMap()) {

  /** A value with the focus layer it came from and its weight; the higher layer, then the higher weight, wins. */
  data class Data<out T>(val value: T, val focusLayerIndex: Int, val weight: Int) : Comparable<Data<*>> {
    override fun compareTo(other: Data<*>): Int =
      if (focusLayerIndex != other.focusLayerIndex) focusLayerIndex.compareTo(other.focusLayerIndex)
      else weight.compareTo(other.weight)
  }

  operator fun <T, U> get(key: FocusDataKey<T, U>): U? = key.getWeighted(map)?.value

  fun <T, U> getWeighted(key: FocusDataKey<T, U>): Data<U>? = key.getWeighted(map)

  fun <T, U> getAllWeighted(key: FocusDataKey<T, U>): List<Data<U>> = key.getAllWeighted(map)

  fun contains(key: FocusDataKey<*, *>): Boolean = key.getWeighted(map) != null

  /** A copy where [key] holds only [data], on the topmost focus layer of this context. */
  fun <T, U> put(key: FocusDataKey<T, U>, data: T, weight: Int = 0): ActionContext {
    val layer = map.values.maxOfOrNull { l -> l.maxOfOrNull { it.focusLayerIndex } ?: 0 } ?: 0
    return ActionContext(map + (key to fleet.util.bifurcan.List.of(Data<Any?>(data, layer, weight))))
  }

  /** A copy where [key] holds only [value] in place of what [overrides] held. */
  fun <T, U> put(key: FocusDataKey<T, U>, value: T, overrides: FocusDataKey<*, *>): ActionContext = remove(overrides).put(key, value)

  /** A copy where [key]'s value is replaced by [value]. */
  fun <T, U> replace(key: FocusDataKey<T, U>, value: T): ActionContext = put(key, value)

  fun remove(key: FocusDataKey<*, *>): ActionContext = ActionContext(map - key)

  val keys: Set<FocusDataKey<*, *>> get() = map.keys

  override fun toString(): String = "ActionContext(${map.keys.joinToString()})"
}

fun <T, U> Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>.getWeighted(key: FocusDataKey<T, U>): ActionContext.Data<U>? =
  key.getWeighted(this)

fun <T, U> Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>.getAllWeighted(key: FocusDataKey<T, U>): List<ActionContext.Data<U>> =
  key.getAllWeighted(this)

fun <T, U> MutableMap<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>.putWeighted(
  key: FocusDataKey<T, U>,
  value: T,
  focusLayerIndex: Int = 0,
  weight: Int = 0,
) {
  val data = ActionContext.Data<Any?>(value, focusLayerIndex, weight)
  this[key] = (this[key] ?: WeightedList<ActionContext.Data<Any?>>()).addLast(data)
}

fun ActionContext.meetsRequirements(requirements: Collection<FocusDataKey<*, *>>): Boolean =
  requirements.all { contains(it) }

fun ActionContext.assertRequirementsAreMet(action: Action) {
  val missing = action.requirements.filterNot { contains(it) }
  require(missing.isEmpty()) { "Action ${action.identifier} misses $missing" }
}
