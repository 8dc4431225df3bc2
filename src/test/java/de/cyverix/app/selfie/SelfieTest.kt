/*
 * Exercises the selfie flow across its three screens. SelfieActivity requests the camera and takes
 * a picture; SelfiePreviewActivity shows it in a pager with the logged-in participant's result;
 * SelfieShareActivity hands it to a share chooser. Screens are built with Robolectric controllers,
 * not by the system. Each test follows a started intent to the next screen through launch, passing
 * the module name and the picture path as extras. setUp loads the meeting before every test, and
 * every controller is recorded so tearDown can dispose of it before TestEnv is torn down.
 */
package de.cyverix.app.selfie

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.ImageCapture
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.cyverix.app.R
import de.cyverix.app.TestEnv
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.SplashActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The photosharing module of the data set ("selfie"): camera, preview with the logged-in
 * participant's result, share. The camera is the stand-in (a plain solid picture per lens).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfieTest {

    /**
     * Every activity built in a test, in building order; tearDown walks the list so no activity
     * survives into the next test.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestEnv.setUp()
        TestEnv.loadMeeting()
    }

    @After
    fun tearDown() {
        // setup() left each activity resumed, so each one is paused, stopped and destroyed before
        // the environment goes.
        controllers.forEach { it.pause().stop().destroy() }
        TestEnv.tearDown()
    }

    /** As MeetingActivity.navigateTo starts a module of type "photosharing". */
    private fun openSelfie(): SelfieActivity {
        val intent = Intent(TestEnv.app, SelfieActivity::class.java)
            .putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")
        // setup() creates, starts, resumes and shows the activity. Opening it already requests the
        // camera, as openingTheModuleAsksForTheCamera checks.
        return Robolectric.buildActivity(SelfieActivity::class.java, intent).also { controllers.add(it) }.setup().get()
    }

    private fun grantCamera(activity: SelfieActivity) {
        // Granting in the shadow app does not notify the activity. The callback is called by hand
        // with result 0 (granted), and idling then lets the camera start.
        shadowOf(TestEnv.app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(
            BaseActivity.PERMISSION_REQUEST_CODE_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(0)
        )
        TestEnv.idle()
    }

    private fun takePicture(activity: SelfieActivity): File {
        // The shutter click saves the picture and starts the preview. The path extra is the only
        // way the test reaches the saved file.
        activity.findViewById<View>(R.id.selfie_take_picture).performClick()
        TestEnv.idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelfiePreviewActivity::class.java.name, next.component!!.className)
        assertEquals("selfie", next.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME))
        return File(next.getStringExtra(SelfieBaseActivity.INTENT_KEY_PICTURE_PATH)!!)
    }

    private fun centrePixel(file: File): Int {
        val bitmap = BitmapFactory.decodeFile(file.path)
        // The picture is one solid colour per lens, so any pixel would do; the middle one lies
        // inside a picture of any size.
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    private fun <T : Activity> launch(type: Class<T>, picture: File): T {
        val intent = Intent(TestEnv.app, type)
            .putExtra(AppConstants.INTENT_KEY_MODULE_NAME, "selfie")
            .putExtra(SelfieBaseActivity.INTENT_KEY_PICTURE_PATH, picture.path)
        // Opens a selfie screen directly on a picture file, with the same two extras the previous
        // screen would pass.
        return Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()
    }

    private fun preview(participantId: String?): SelfiePreviewActivity {
        // With a participant, the login is stored and the split calls requested. The test then
        // waits until that participant's result exists, so the preview can find it. With null
        // nothing is stored, so an earlier login stays unless cleared.
        if (participantId != null) {
            InjectorUtils.getMeetingPrefsRepository(TestEnv.app).setLogin(TestEnv.MEETING_ID, participantId)
            TestEnv.app.requestSplitCalls(participantId)
            TestEnv.waitUntil(what = "split result") { TestEnv.app.latestSplitResults.any { it.idParticipant == participantId } }
        }
        // A picture is taken through the camera screen first, so the preview works on the file
        // that screen saved.
        val activity = openSelfie()
        grantCamera(activity)
        return launch(SelfiePreviewActivity::class.java, takePicture(activity))
    }

    private fun page(activity: SelfiePreviewActivity, position: Int): View {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. A page's holder
        // exists only once laid out, hence the !!.
        val pages = activity.findViewById<ViewPager2>(R.id.selfie_preview_slider).getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs what is due on the main thread, layout frames included (Robolectric's clock stands still otherwise). */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun pageText(activity: SelfiePreviewActivity, id: Int): String {
        // Settling first lets a result bound after the page was created appear in the text read.
        settle()
        return page(activity, 0).findViewById<TextView>(id).text.toString()
    }

    /** The camera stand-in's solid colour, up to what JPEG changes. */
    private fun assertColour(expected: Int, actual: Int) {
        // Red, green and blue (shifts 16, 8 and 0 of an ARGB int) are compared separately, each
        // allowed to differ by up to 4; alpha is ignored. For example, 0xFF3366CC against
        // 0xFF3465C9 passes with differences 1, 1 and 3.
        for (shift in listOf(16, 8, 0)) {
            val e = expected shr shift and 0xFF
            val a = actual shr shift and 0xFF
            assertTrue("colour ${Integer.toHexString(actual)} is not ${Integer.toHexString(expected)}", Math.abs(e - a) <= 4)
        }
    }

    @Test
    fun startExtraAndMoreRowOpenTheModule() {
        // This launch extra names a module type, not a module name, and asks the start screen to
        // open that type's module.
        val launch = Intent(TestEnv.app, SplashActivity::class.java).putExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE, "photosharing")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).also { controllers.add(it) }.setup().get()
        var next: Intent? = null
        // Polls for up to 20 000 ms until the splash screen starts MeetingActivity. next keeps
        // that intent, so the meeting screen is built with the extra carried along.
        TestEnv.waitUntil(20_000, "MeetingActivity") { next = shadowOf(splash).nextStartedActivity; next != null }
        val a = Robolectric.buildActivity(MeetingActivity::class.java, next).also { controllers.add(it) }.setup().get()
        // Each call consumes the next started intent, so it must follow exactly one start.
        fun opened() = shadowOf(a).nextStartedActivity.let { listOf(it.component!!.className, it.getStringExtra(AppConstants.INTENT_KEY_MODULE_NAME)) }
        TestEnv.idle()
        // The extra alone opens the selfie module, without any tap.
        assertEquals(listOf(SelfieActivity::class.java.name, "selfie"), opened())

        a.navigateTo("_more")
        TestEnv.idle()
        val rows = a.findViewById<LinearLayout>(R.id.itemList)
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.single { it.text == "Selfie" }.performClick()
        assertEquals(listOf(SelfieActivity::class.java.name, "selfie"), opened())
    }

    @Test
    fun openingTheModuleAsksForTheCamera() {
        val activity = openSelfie()
        val request = shadowOf(activity).lastRequestedPermission
        // Only the camera is requested, under the camera request code.
        assertEquals(BaseActivity.PERMISSION_REQUEST_CODE_CAMERA, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
    }

    @Test
    fun takesThePictureOfTheFrontCameraThenOfTheBackCamera() {
        val activity = openSelfie()
        grantCamera(activity)
        // The first picture comes from the front lens. After the switch button is clicked, the
        // next comes from the back lens, each with its own colour.
        assertColour(ImageCapture.FRONT_PICTURE_COLOR, centrePixel(takePicture(activity)))
        activity.findViewById<View>(R.id.selfie_switch_camera).performClick()
        assertColour(ImageCapture.BACK_PICTURE_COLOR, centrePixel(takePicture(activity)))
    }

    @Test
    fun previewShowsTheLoggedInParticipantsResult() {
        val activity = preview("P1001")
        val result = TestEnv.app.latestSplitResults.first { it.idParticipant == "P1001" }
        // The result is bound to the page asynchronously, so the name is polled before the other
        // fields are read.
        TestEnv.waitUntil(what = "result on the picture") { pageText(activity, R.id.selfie_frame_name) == result.displayName }
        assertEquals(result.eventTitle, pageText(activity, R.id.selfie_frame_event))
        assertEquals(result.finishTimeNet, pageText(activity, R.id.selfie_frame_time))
        // The result block on the first page's frame is shown, holding name, event and net finish
        // time.
        assertEquals(View.VISIBLE, page(activity, 0).findViewById<View>(R.id.selfie_frame_result).visibility)
    }

    @Test
    fun shareHandsTheTappedPageToAShareIntent() {
        // No login is needed: only the picture matters here.
        val preview = preview(null)
        // Tapping a page opens the share screen on that page's picture path.
        page(preview, 0).performClick()
        val next = shadowOf(preview).nextStartedActivity
        assertEquals(SelfieShareActivity::class.java.name, next.component!!.className)
        val shared = File(next.getStringExtra(SelfieBaseActivity.INTENT_KEY_PICTURE_PATH)!!)

        val activity = launch(SelfieShareActivity::class.java, shared)
        val share = activity.findViewById<View>(R.id.selfie_share)
        // The share button stays disabled until the image has been read, so the click must wait.
        TestEnv.waitUntil(what = "image read") { share.isEnabled }
        share.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)
        // A chooser wraps an ACTION_SEND of a JPEG. The read-URI grant lets the receiving app open
        // the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The picture is exposed as a content URI through the app's FileProvider authority.
        // Reading it back through the resolver must give exactly the bytes of the shared file.
        assertEquals("content", uri.scheme)
        assertEquals("de.cyverix.app.fileprovider", uri.authority)
        val bytes = TestEnv.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertArrayEquals(shared.readBytes(), bytes)
    }

    @Test
    fun refusedCameraExplainsThenOpensSettingsOrCloses() {
        // Refused, and the system asks no more: the dialog's positive button opens the app settings.
        val activity = openSelfie()
        // Result -1 denies the camera while the rationale flag is still unset.
        activity.onRequestPermissionsResult(
            BaseActivity.PERMISSION_REQUEST_CODE_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1)
        )
        // Earlier starts are cleared, so nextStartedActivity below is the one the dialog's button
        // started.
        shadowOf(activity).clearNextStartedActivities()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Opening the settings leaves the selfie screen open.
        assertFalse(activity.isFinishing)

        // Refused before, and the system would ask again: the dialog comes first, its positive button
        // asks again, its negative button closes the screen.
        shadowOf(TestEnv.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val again = openSelfie()
        // With the rationale flag set, the screen opens without requesting; the explanation dialog
        // comes first.
        assertNull(shadowOf(again).lastRequestedPermission)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertNotNull(shadowOf(again).lastRequestedPermission)
        again.onRequestPermissionsResult(
            BaseActivity.PERMISSION_REQUEST_CODE_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1)
        )
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        // After a second refusal, the negative button finishes the screen.
        assertTrue(again.isFinishing)
    }

    @Test
    fun runnerOnCourseShowsTheLastSplitReachedAndNoLoginShowsNoResult() {
        val onCourse = preview("P1002")
        val result = TestEnv.app.latestSplitResults.first { it.idParticipant == "P1002" }
        // P1002 has no net finish time, and a split without a time follows its last timed split,
        // so the runner is still on course.
        assertNull(result.finishTimeNet)
        val last = result.splits!!.last { it.time != null }
        assertTrue(result.splits!!.last() != last)
        TestEnv.waitUntil(what = "result on the picture") { pageText(onCourse, R.id.selfie_frame_name) == result.displayName }
        // Instead of a finish time, the frame shows that split's name and time, separated by a
        // space.
        assertEquals("${last.nameText} ${last.time}", pageText(onCourse, R.id.selfie_frame_time))

        // preview(null) stores nothing, so the login stored by preview("P1002") is cleared here
        // first.
        InjectorUtils.getMeetingPrefsRepository(TestEnv.app).setLogin(TestEnv.MEETING_ID, null)
        val alone = preview(null)
        assertEquals(View.GONE, page(alone, 0).findViewById<View>(R.id.selfie_frame_result).visibility)
    }

    @Test
    fun imageThatCantBeReadCantBeShared() {
        // No file exists at this path in the test, so reading it fails and a toast appears.
        val activity = launch(SelfieShareActivity::class.java, File(TestEnv.app.cacheDir, "selfies/missing.jpg"))
        TestEnv.waitUntil(what = "image read") { ShadowToast.getLatestToast() != null }
        // A picture that could not be read leaves the share button disabled.
        assertFalse(activity.findViewById<View>(R.id.selfie_share).isEnabled)
    }
}
