/*
 * Defines the sub-session entity as a handle over an entity id: each property delegates to one of
 * the companion's attributes, so reads and writes go to the database in the current change rather
 * than to fields, and since the data class holds only the eid, two handles with the same eid are
 * equal. The val properties have no setter here and keep the value given at creation; the var ones
 * change during the run, for example through collectCompletionResultsBatch and tryScheduleRestart.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import fleet.common.document.LocalRangeMarker
import fleet.api.SourcePosition
import fleet.protocol.code.completion.CompletionMetadata
import fleet.util.UID
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One run of completion within a completion session (the class of CompletionSubSession.kt's
 * extensions): the ranges it completes and replaces, the items received and those that match the
 * typed prefix, and the flags its flow was started with. A soft restart replaces it with a new one.
 */
data class CompletionSubSession(override val eid: EID) : Entity {
  /**
   * Declared with CASCADE_DELETE_BY, so the sub-session is deleted when its session is.
   */
  val parentCompletion: CompletionSessionEntity by ParentCompletionAttr
  val replacementRangeMarker: LocalRangeMarker by ReplacementRangeMarkerAttr
  /**
   * Unlike the replacement marker this one is a var, so the completion range can be reassigned to
   * another marker during the run.
   */
  var completionRangeMarker: LocalRangeMarker by CompletionRangeMarkerAttr
  /**
   * Keyed by item UID: putting an item whose UID is already present replaces it, and since the map
   * is persistent an update assigns a new map.
   */
  var rawItems: PersistentMap<UID, IndexedCompletionItem> by RawItemsAttr
  /**
   * A val: the flow object stays for the sub-session's life and only its value changes, which
   * collectors of the flow observe.
   */
  val filteredItems: MutableStateFlow<FilteredItems> by FilteredItemsAttr
  val smart: Boolean by SmartAttr
  val preselect: Boolean by PreselectAttr
  val autoPopup: Boolean by AutoPopupAttr
  val allowToRestartWhileNoPopupShown: Boolean by AllowToRestartWhileNoPopupShownAttr
  /**
   * Set to true by collectCompletionResultsBatch when the session's first items arrive.
   */
  var showList: Boolean by ShowListAttr
  var inserting: Boolean by InsertingAttr
  /**
   * Guards restarts: tryScheduleRestart schedules none while it is set, and handleBatchFinished
   * then returns the batch's received flag without handling the batch.
   */
  var toBeReplacedWithRestarted: Boolean by ToBeReplacedWithRestartedAttr
  var completionItemsState: CompletionItemsState by CompletionItemsStateAttr
  var alwaysReplace: Boolean by AlwaysReplaceAttr
  var typoTolerant: Boolean by TypoTolerantAttr
  /**
   * At a new batch start the list is replaced, otherwise a chunk's rules are appended: with [A]
   * kept, a new batch bringing [B] leaves [B], and a later chunk bringing [C] leaves [B, C].
   */
  var restartCompletionPrefixConditions: List<CompletionMetadata.RestartOn> by RestartCompletionPrefixConditionsAttr
  var completionPrefix: String by CompletionPrefixAttr
  var primaryCaretPosition: SourcePosition by PrimaryCaretPositionAttr
  val wrappedCompletionFlow: WrappedCompletionFlow by WrappedCompletionFlowAttr

  companion object : EntityType<CompletionSubSession>(CompletionSubSession::class, ::CompletionSubSession) {
    @JvmField val ParentCompletionAttr: Required<CompletionSessionEntity> = requiredRef("parentCompletion", RefFlags.CASCADE_DELETE_BY)
    /**
     * CASCADE_DELETE on both range markers deletes them together with the sub-session.
     */
    @JvmField val ReplacementRangeMarkerAttr: Required<LocalRangeMarker> = requiredRef("replacementRangeMarker", RefFlags.CASCADE_DELETE)
    @JvmField val CompletionRangeMarkerAttr: Required<LocalRangeMarker> = requiredRef("completionRangeMarker", RefFlags.CASCADE_DELETE)
    /**
     * The remaining attributes are declared required and transient; the delegates above read them
     * as non-null values of these types.
     */
    @JvmField val RawItemsAttr: Required<PersistentMap<UID, IndexedCompletionItem>> = requiredTransient<PersistentMap<UID, IndexedCompletionItem>>("rawItems")
    @JvmField val FilteredItemsAttr: Required<MutableStateFlow<FilteredItems>> = requiredTransient<MutableStateFlow<FilteredItems>>("filteredItems")
    @JvmField val SmartAttr: Required<Boolean> = requiredTransient<Boolean>("smart")
    @JvmField val PreselectAttr: Required<Boolean> = requiredTransient<Boolean>("preselect")
    @JvmField val AutoPopupAttr: Required<Boolean> = requiredTransient<Boolean>("autoPopup")
    @JvmField val AllowToRestartWhileNoPopupShownAttr: Required<Boolean> = requiredTransient<Boolean>("allowToRestartWhileNoPopupShown")
    @JvmField val ShowListAttr: Required<Boolean> = requiredTransient<Boolean>("showList")
    @JvmField val InsertingAttr: Required<Boolean> = requiredTransient<Boolean>("inserting")
    @JvmField val ToBeReplacedWithRestartedAttr: Required<Boolean> = requiredTransient<Boolean>("toBeReplacedWithRestarted")
    @JvmField val CompletionItemsStateAttr: Required<CompletionItemsState> = requiredTransient<CompletionItemsState>("completionItemsState")
    @JvmField val AlwaysReplaceAttr: Required<Boolean> = requiredTransient<Boolean>("alwaysReplace")
    @JvmField val TypoTolerantAttr: Required<Boolean> = requiredTransient<Boolean>("typoTolerant")
    @JvmField val RestartCompletionPrefixConditionsAttr: Required<List<CompletionMetadata.RestartOn>> = requiredTransient<List<CompletionMetadata.RestartOn>>("restartCompletionPrefixConditions")
    @JvmField val CompletionPrefixAttr: Required<String> = requiredTransient<String>("completionPrefix")
    @JvmField val PrimaryCaretPositionAttr: Required<SourcePosition> = requiredTransient<SourcePosition>("primaryCaretPosition")
    @JvmField val WrappedCompletionFlowAttr: Required<WrappedCompletionFlow> = requiredTransient<WrappedCompletionFlow>("wrappedCompletionFlow")

    // The same attributes under the names Completion.kt writes them with.
    val parentCompletionAttr get() = ParentCompletionAttr
    val replacementRangeMarkerAttr get() = ReplacementRangeMarkerAttr
    val completionRangeMarkerAttr get() = CompletionRangeMarkerAttr
    val rawItemsAttr get() = RawItemsAttr
    val filteredItemsAttr get() = FilteredItemsAttr
    val smartAttr get() = SmartAttr
    val preselectAttr get() = PreselectAttr
    val autoPopupAttr get() = AutoPopupAttr
    val allowToRestartWhileNoPopupShownAttr get() = AllowToRestartWhileNoPopupShownAttr
    val showListAttr get() = ShowListAttr
    val insertingAttr get() = InsertingAttr
    val toBeReplacedWithRestartedAttr get() = ToBeReplacedWithRestartedAttr
    val completionItemsStateAttr get() = CompletionItemsStateAttr
    val alwaysReplaceAttr get() = AlwaysReplaceAttr
    val typoTolerantAttr get() = TypoTolerantAttr
    val restartCompletionPrefixConditionsAttr get() = RestartCompletionPrefixConditionsAttr
    val completionPrefixAttr get() = CompletionPrefixAttr
    val primaryCaretPositionAttr get() = PrimaryCaretPositionAttr
    val wrappedCompletionFlowAttr get() = WrappedCompletionFlowAttr
  }
}
