package app.voice

import app.input.AppRequest
import app.input.ButtonNavigationIntent
import app.input.KeyRequest
import app.input.MediaPlaybackIntent
import app.input.PowerRequest
import app.input.ResultMode
import app.input.SearchRequest
import app.input.TextRequest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules that turn heard text into a request. */
class VoiceCommandParserTest {

    private fun key(text: String) = VoiceCommandParser.parse(text) as KeyRequest

    @Test
    fun volumeTakesItsDirectionAndCount() {
        assertEquals("vol_up" to 1, key("Volume up.").let { it.a to it.b })
        assertEquals("vol_up" to 3, key("volume up by three").let { it.a to it.b })
        assertEquals("vol_down" to 2, key("turn the volume down 2").let { it.a to it.b })
        assertEquals("vol_up" to 1, key("louder").let { it.a to it.b })
        assertEquals("mute" to 1, key("mute").let { it.a to it.b })
    }

    @Test
    fun powerIsOnOrOffAndMayBeTimed() {
        val on = VoiceCommandParser.parse("turn on the tv") as PowerRequest
        assertEquals(PowerRequest.KeyType.ON to null, on.a to on.b)
        val later = VoiceCommandParser.parse("turn the TV off in 30 minutes") as PowerRequest
        assertEquals(PowerRequest.KeyType.OFF to 30, later.a to later.b)
    }

    @Test
    fun appsInputsAndSearchesAreNamed() {
        val open = VoiceCommandParser.parse("Open the Movie Player app") as SearchRequest
        assertEquals("movie player" to null, open.c to open.b)
        val input = VoiceCommandParser.parse("switch to HDMI 1") as SearchRequest
        assertEquals(null to "hdmi 1", input.c to input.b)
        assertEquals("inputs", (VoiceCommandParser.parse("Input") as SearchRequest).b)
        assertEquals("apps", (VoiceCommandParser.parse("open apps") as SearchRequest).c)
        assertEquals("music player", (VoiceCommandParser.parse("search for jazz on Music Player") as AppRequest).a)
    }

    @Test
    fun textKeepsItsCaseAndButtonsTheirKeyNames() {
        assertEquals("Hello World", (VoiceCommandParser.parse("type Hello World.") as TextRequest).a)
        assertEquals("home", (VoiceCommandParser.parse("go home") as ButtonNavigationIntent).value)
        assertEquals("select", (VoiceCommandParser.parse("OK") as ButtonNavigationIntent).value)
        assertEquals("chan_up", (VoiceCommandParser.parse("channel up") as ButtonNavigationIntent).value)
        assertEquals("ff", (VoiceCommandParser.parse("fast forward") as MediaPlaybackIntent).value)
        assertEquals("play", (VoiceCommandParser.parse("pause") as MediaPlaybackIntent).value)
    }

    @Test
    fun anythingElseFallsBack() {
        assertEquals(ResultMode.DEFAULT_FALLBACK, VoiceCommandParser.parse("make me a sandwich").getMode())
        assertEquals(ResultMode.DEFAULT_FALLBACK, VoiceCommandParser.parse("turn up").getMode())
    }
}
