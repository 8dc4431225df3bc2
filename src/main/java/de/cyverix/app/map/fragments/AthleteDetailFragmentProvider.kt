/*
 * Gets the map fragment's parent, cast to AthleteDetailFragment, each time it is invoked.
 */
package de.cyverix.app.map.fragments

import de.cyverix.app.map.widget.AthleteDetailFragment

internal class AthleteDetailFragmentProvider(private val fragment: GoogleMapsFragment) :
    () -> AthleteDetailFragment {
    override fun invoke(): AthleteDetailFragment {
        return fragment.parentFragment as AthleteDetailFragment
    }
}
