/*
 * Turns any note input state into a failure saying that RPC is not ready.
 */
package fleet.frontend.debug

private val `OnNoteInputRpcNotReady` = { noteInputState: NoteInputState? ->
    NoteInputState.Failure("Can not evaluate text: rpc service is not ready")
}
