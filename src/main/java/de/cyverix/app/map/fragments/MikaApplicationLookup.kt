package de.cyverix.app.map.fragments

/** Returns the [de.cyverix.app.MikaApplication] from the hosting activity. */
internal class MikaApplicationLookup(
    private val fragment: GoogleMapsFragment
) : () -> de.cyverix.app.MikaApplication {
    /**
     * Reads through the fragment's current activity on every call.
     */
    override fun invoke(): de.cyverix.app.MikaApplication =
        fragment.activity.mikaApplication
}
