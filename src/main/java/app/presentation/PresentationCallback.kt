package app.presentation

/**
 * What the instructions overlay's page list is bound from. The touchpad's overlay controller is the
 * one implementation: the list adapter reads its pages, colours and button listener.
 */
interface PresentationCallback
