package testsupport

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Robolectric records startActivity but not the task stacks that TaskStackBuilder starts (they go
 * through execStartActivitiesAsUser). This shadow keeps each stack whole, bottom first, in
 * [stacks] (cleared by the tests that read it), and hands its intents to the recording path too.
 */
@Implements(Instrumentation::class)
class TaskStackRecorder : ShadowInstrumentation() {
    @Implementation
    protected fun execStartActivitiesAsUser(
        who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
        intents: Array<Intent>, options: Bundle?, userId: Int,
    ): Int {
        stacks.add(intents.toList())
        execStartActivities(who, contextThread, token, target, intents, options)
        return 0
    }

    companion object {
        val stacks = CopyOnWriteArrayList<List<Intent>>()
    }
}
