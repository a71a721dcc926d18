package instructions

/**
 * The Wi-Fi learn-more page keeps one of these; nothing in the tree calls a member of it, so it
 * has none.
 */
class InstructionsHelper
