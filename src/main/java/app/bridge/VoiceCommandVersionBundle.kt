/*
 * Wraps one mutable list of any element type as a Serializable data class.
 */
package app.bridge

import java.io.Serializable

data class VoiceCommandVersionBundle(

    var versionsArr: ArrayList<*>

) : Serializable
