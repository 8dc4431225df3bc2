package de.cyverix.app.home

import android.content.Intent
import android.view.View

import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.MeetingModule

/**
 * The former home screen. No intent starts it any more (the home tab of MeetingActivity took its
 * place); only the tile click handler is left.
 */
class HomeActivity : MeetingBaseActivity() {

    override fun getScreenName(): String {
        return "Home"
    }

    companion object {

        /**
         * A tile opens its module in MeetingActivity, through the start extras that
         * MeetingActivity.onNewIntent reads. The module's name is its key in the config.
         */
        @JvmStatic
        fun onModuleClicked(module: MeetingModule, activity: HomeActivity, view: View) {
            val config = activity.meetingConfig ?: return
            val moduleName: String = config.modules?.keys?.firstOrNull { name ->
                config.getModuleByName(name) === module
            } ?: return
            Intent(activity, MeetingActivity::class.java).also { intent: Intent ->
                intent.putExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE, module.type)
                intent.putExtra(MeetingActivity.INTENT_KEY_MODULE_NAME, moduleName)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity.startActivity(intent)
            }
        }
    }
}
