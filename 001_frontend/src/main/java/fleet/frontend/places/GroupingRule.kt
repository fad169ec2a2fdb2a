package fleet.frontend.places

/** Kind of a places-tree grouping rule; rules are registered and looked up by it. */
data class GroupingRuleType(val id: String)

/** A rule that groups the places of the places tree under group nodes keyed by [T]. */
interface GroupingRule<T>

/** A grouping rule that the places view lets the user switch on and off. */
interface PresentableGroupingRule<T> : GroupingRule<T>

/** The rules registered under [type], each made fresh by its factory. */
fun getGroupingRules(type: GroupingRuleType): List<GroupingRule<*>> = type.groupingRules
