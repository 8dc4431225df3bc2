/*
 * Runs the app from its launch intent against the replacement timing service and saves a picture
 * of the home screen. SplashActivity starts as the launcher would, and its next started activity
 * is built as a visible MeetingActivity. The test waits until every home image has a drawable and
 * the day countdown has text. The window is then copied into a bitmap with PixelCopy, checked for
 * more than two sampled colours and written as PNG.
 */
package de.cyverix.app

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.allViews
import de.cyverix.app.TestEnv.app
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README, "Start"): the replacement timing service, then the app as the launcher starts it, up to
 * MeetingActivity's home screen with its tiles, countdown and images, pictured in target/screens/start.png.
 * Not named *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Start {

    @After fun tearDown() = TestEnv.tearDown()

    @Test fun start() {
        TestEnv.setUp()
        println("START: timing service replacement at ${TestEnv.server.baseUrl()}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent? = null
        // The splash screen starts MeetingActivity asynchronously, so the test polls up to 30 s
        // for it.
        TestEnv.waitUntil(30_000, "MeetingActivity") { next = shadowOf(splash).nextStartedActivity; next != null }
        // visible() attaches the window so its decor view has a size for the bitmap.
        val meeting = Robolectric.buildActivity(MeetingActivity::class.java, next).setup().visible().get()

        val container = meeting.findViewById<LinearLayout>(R.id.homeContainer)
        val images = { container.allViews.filterIsInstance<ImageView>().toList() }
        TestEnv.waitUntil(30_000, "home tiles and countdown") {
            // Each check advances the main looper by 100 ms so queued image loads and the
            // countdown can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            images().isNotEmpty() && images().all { it.drawable != null }
                && meeting.findViewById<TextView>(R.id.valueDays).text.isNotEmpty()
        }
        // the header, background and colon images
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The looper advance and the real sleep give images loaded off the main thread time to
        // arrive.
        Thread.sleep(1000)
        TestEnv.idle()

        val window = meeting.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        var result = -1
        // PixelCopy reports through the main looper handler, so result stays -1 until idle runs
        // the callback.
        PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        TestEnv.idle()
        assertEquals(PixelCopy.SUCCESS, result)
        val colours = HashSet<Int>()
        // Every 4th pixel in both directions is sampled. At 822 × 1782 px (411 × 891 dp at xhdpi),
        // that is 206 × 446 = 91 876 samples.
        for (y in 0 until bitmap.height step 4) for (x in 0 until bitmap.width step 4) colours += bitmap.getPixel(x, y)
        assertTrue("blank picture", colours.size > 2)
        val file = File("target/screens/start.png").absoluteFile.apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START: MeetingActivity, meeting ${meeting.viewModel.meetingId}: picture of the home screen in $file")
    }
}
