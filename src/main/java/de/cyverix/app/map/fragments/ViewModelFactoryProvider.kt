/*
 * Hands out the hosting activity's default view-model factory; requireActivity throws
 * IllegalStateException if the fragment is unattached when invoked.
 */
package de.cyverix.app.map.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** Returns the [ViewModelProvider.Factory] from the hosting activity. */
class ViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
