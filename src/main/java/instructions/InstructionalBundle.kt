/*
 * Carries the settings for an instructions screen: the navigation title, two lists of instruction
 * items, an optional video id, and flags for navigation and remote control. Because it implements
 * Serializable, the lists' elements must be serializable too.
 */
package instructions

import java.io.Serializable

data class InstructionalBundle(val adapterName: String,
                               val navigationTitle: String,
                               val topInstructions: ArrayList<*>,
                               val bottomInstructions: ArrayList<*>,
                               val videoId: String?,
                               val navigateOutForVideo: Boolean = false,
                               val alsoPopBeforeInitConnection: Boolean = false,
                               val withRemoteControl: Boolean = true)
    : Serializable {

    /**
     * Short form that fixes the adapter name to "TCLAdapter" and keeps the three flags at their
     * defaults.
     */
    constructor(navigationTitle: String,
                videoId: String?,
                topInstructions: ArrayList<*>,
                bottomInstructions: ArrayList<*>)
            : this(adapterName = "TCLAdapter",
                   navigationTitle = navigationTitle,
                   topInstructions = topInstructions,
                   bottomInstructions = bottomInstructions,
                   videoId = videoId)
}
