/*
 * Supplies the hosting activity's default view model factory, so the view models it creates are
 * scoped to the activity.
 */
package de.cyverix.app.map.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(
  private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

  override fun invoke(): ViewModelProvider.Factory {
    // This throws while the fragment is detached.
    return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
