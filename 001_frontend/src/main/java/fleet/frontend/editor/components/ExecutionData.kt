package fleet.frontend.editor.components

/**
 * What a run gutter icon (RunGutterWidget) stands for: the thing to run from that line. Producers
 * registered with registerRunGutterPresentationProducer pick a presentation from it.
 */
interface ExecutionData
