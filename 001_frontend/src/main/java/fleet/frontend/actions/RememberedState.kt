/*
 * Holds a fixed record of one action invocation: when it started, which action ran, how it was
 * invoked and by which trigger or chord, plus its context, owner and tags. The workspace, trigger,
 * language, toggle state, chord and owner may be null when absent.
 */
package fleet.frontend.actions

import fleet.util.UID

import kotlin.time.TimeSource

import noria.model.ActionId
import noria.model.ActionTag
import noria.model.Trigger
import noria.ui.events.Chord

/**
 * startTime is a monotonic time mark, so elapsed time since the invocation can be measured without
 * wall-clock jumps.
 */
data class RememberedState(val startTime: TimeSource.Monotonic.ValueTimeMark,
                                    val workspaceId: UID?,
                                    val identifier: ActionId,
                                    val trigger: Trigger?,
                                    val contextLanguageId: String?,
                                    val toggleState: String?,
                                    val invocationMethod: String,
                                    val chord: Chord?,
                                    val owner: String?,
                                    val tags: List<ActionTag>)
