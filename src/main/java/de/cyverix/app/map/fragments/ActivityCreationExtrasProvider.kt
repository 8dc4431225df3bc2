/*
 * Supplies creation extras for a view model, preferring a caller-given producer over those of the
 * hosting activity.
 */
package de.cyverix.app.map.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider(
  private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    // The activity's extras are used only when no producer was passed; requireActivity throws if
    // the fragment is detached.
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
