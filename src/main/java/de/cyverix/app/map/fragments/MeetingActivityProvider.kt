/*
 * Gets the map fragment's context, cast to MeetingActivity, each time it is invoked.
 */
package de.cyverix.app.map.fragments

import de.cyverix.app.home.MeetingActivity

internal class MeetingActivityProvider(private val fragment: GoogleMapsFragment) :
    () -> MeetingActivity {
    override fun invoke(): MeetingActivity {
        return fragment.context as MeetingActivity
    }
}
