package testsupport

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Lays the view (a window's decor view) out at phone size and draws it into a PNG, to look at. */
fun screenshot(view: View, out: File) {
    val metrics = view.resources.displayMetrics
    view.measure(
        View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
    )
    view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
    val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    out.parentFile.mkdirs()
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The activity's window, as target/screens/<name>.png. */
fun screenshot(activity: Activity, name: String) =
    screenshot(activity.window.decorView, File("target/screens/$name.png"))
