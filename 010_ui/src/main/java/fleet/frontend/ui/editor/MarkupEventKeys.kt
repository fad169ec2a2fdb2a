package fleet.frontend.ui.editor

/** The offset at which a markup event happens (where its interval or disabled range starts or ends). */
internal val MarkupEvent.offset: Long get() = from

/** Whether the event starts something: at the same offset, ends sort before starts (false before true). */
internal val MarkupEvent.priority: Boolean get() = this is MarkupEvent.MarkupStart || this is MarkupEvent.DisableMarkupStart
