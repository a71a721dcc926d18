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

/**
 * Robolectric records startActivity but not the task stacks that TaskStackBuilder starts (they go
 * through execStartActivitiesAsUser). This shadow hands them to the recording path, so
 * shadowOf(app).nextStartedActivity returns them.
 */
@Implements(Instrumentation::class)
class TaskStackRecorder : ShadowInstrumentation() {
    @Implementation
    protected fun execStartActivitiesAsUser(
        who: Context, contextThread: IBinder?, token: IBinder?, target: Activity?,
        intents: Array<Intent>, options: Bundle?, userId: Int,
    ): Int {
        execStartActivities(who, contextThread, token, target, intents, options)
        return 0
    }
}
