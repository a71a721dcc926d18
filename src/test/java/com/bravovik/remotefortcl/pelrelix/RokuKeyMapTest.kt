package com.bravovik.remotefortcl.pelrelix

import com.bravovik.remotefortcl.discovery.TestNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RokuKeyMapTest {
    private val tv = ConnectedTv.startTv(8)
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        tv.stop()
    }

    @Test
    fun anUnknownCommandSendsNothingAndPowerAlternatesOnAndOff() {
        val adapter = ConnectedTv.connect(tv)
        // Volley answers on the main looper, so the sends run off it while the test lets it run.
        val answers = ArrayList<Any?>()
        val sends = CoroutineScope(Dispatchers.IO).launch {
            for (command in listOf("general_no_such_key", "channel_7", "general_power", "general_power", "general_power", "general_exit")) {
                answers.add(adapter.sendCommand(context, command))
            }
        }
        TestNetwork.waitFor(8000) { sends.isCompleted }
        assertEquals(listOf(null, null, null, null, null, null), answers)
        // The unknown commands reached nothing; power starts with PowerOn and then alternates, and
        // exit is the Back key.
        assertEquals(listOf("PowerOn", "PowerOff", "PowerOn", "Back"), tv.keys)
    }
}
