package de.cyverix.app.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.android.material.appbar.MaterialToolbar

import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel

/**
 * Base of the fragments of MeetingActivity. They share the activity's MeetingViewModel and name
 * the module (or fixed screen, e.g. "_home") they show in moduleName; the bottom navigation checks
 * that module's tab while the fragment is resumed.
 */
abstract class MeetingBaseFragment : Fragment() {

    /**
     * Fragment.getTag() is final (the fragment manager's tag), so this log tag has its own JVM
     * name.
     */
    @get:JvmName("getLogTagName")
    val tag: String = "RACE-APP-1879-${javaClass.simpleName}"

    val logTag: String
        get() = tag

    val viewModel: MeetingViewModel by activityViewModels()

    var moduleName: String? = null

    /**
     * The hosting MeetingActivity. Fragment.getActivity() is final, so this getter has its own JVM
     * name; it throws while the fragment is not attached.
     */
    @get:JvmName("requireMeetingActivity")
    val activity: MeetingActivity
        get() = requireActivity() as MeetingActivity

    val meetingBase: MeetingActivity
        get() = activity

    val meetingActivity: MeetingActivity
        get() = activity

    override fun onResume() {
        super.onResume()
        moduleName?.let { meetingActivity.checkMenu(it) }
    }

    /**
     * Colours the toolbar and the system bars and sets up the toolbar's menu.
     */
    fun initToolbar(toolbar: MaterialToolbar, backgroundColor: Int, lightStatusBar: Boolean) {
        toolbar.setBackgroundColor(backgroundColor)
        meetingActivity.setAppBarColors(backgroundColor, lightStatusBar)
        initToolbarMenu(toolbar)
    }

    /**
     * Screens with a toolbar menu inflate it here.
     */
    open fun initToolbarMenu(toolbar: MaterialToolbar) {
    }
}
