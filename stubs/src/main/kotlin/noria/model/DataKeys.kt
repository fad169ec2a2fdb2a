// Stand-in for the host's data keys: FocusDataKey (values put by focused components, read as an aggregate) and its kinds.
package noria.model

/**
 * A key of the action context. Components put values of type [FocusDataType]; readers get an
 * [AggregateType]. The plain keys keep every value put and answer with the strongest one.
 */
abstract class FocusDataKey<FocusDataType, AggregateType>(val name: String) {
  @Suppress("UNCHECKED_CAST")
  open fun getAllWeighted(map: Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>): List<ActionContext.Data<AggregateType>> =
    (map[this] as Iterable<ActionContext.Data<AggregateType>>?)?.sortedDescending() ?: emptyList()

  open fun getWeighted(map: Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>): ActionContext.Data<AggregateType>? =
    getAllWeighted(map).maxOrNull()

  override fun toString(): String = name
}

/** A key whose strongest value is the one put last on the topmost focus layer. */
open class LastAppearedDataKey<T>(name: String) : FocusDataKey<T, T>(name)

/** A key that one component at most is expected to fill. */
open class UniqueDataKey<T>(name: String) : FocusDataKey<T, T>(name)

/** A key computed from the other keys of the context; nothing is put under it. */
abstract class DerivedDataKey<T>(name: String? = null) : FocusDataKey<T, T>("") {
  private val keyName = name

  abstract override fun getAllWeighted(map: Map<FocusDataKey<*, *>, WeightedList<ActionContext.Data<Any?>>>): List<ActionContext.Data<T>>

  override fun toString(): String = keyName ?: javaClass.name
}
