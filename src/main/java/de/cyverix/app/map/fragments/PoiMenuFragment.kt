package de.cyverix.app.map.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView

import androidx.core.view.children
import androidx.fragment.app.activityViewModels

import coil.load

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentMapOptionsMenuBinding
import de.cyverix.app.databinding.FragmentPoiMenuBinding
import de.cyverix.app.leaderboard.LeaderboardViewClickListener
import de.cyverix.app.map.MapViewModel

/**
 * The map's options sheet, opened from the athlete screen's overlay button: one button per POI
 * category, which shows or hides that category's markers, and one per map style. Categories marked
 * fixed are always shown and don't switch.
 */
class PoiMenuFragment : BottomSheetDialogFragment() {

    private val mapViewModel: MapViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMapOptionsMenuBinding.inflate(inflater, container, false)
        binding.mapOptionsMenuClose.setOnClickListener(LeaderboardViewClickListener(1, this))

        val menu = FragmentPoiMenuBinding.inflate(inflater, binding.sectionList, true)
        val buttonSize = AppUtils.convertDpToPixel(56)

        menu.mapPOIMenuTitle.setText(R.string.map_menu_poi_title)
        mapViewModel.mikaApplication.overlayCategories.forEach { category ->
            val button = ImageView(requireContext())
            // The category has no caption of its own; its id names the button for accessibility.
            button.contentDescription = category.id
            button.scaleType = ImageView.ScaleType.FIT_CENTER
            showPoiCategoryState(button, category)
            button.setOnClickListener {
                togglePoiCategory(category)
                showPoiCategoryState(button, category)
            }
            menu.mapPOIMenuGrid.addView(button, GridLayout.LayoutParams().apply {
                width = buttonSize
                height = buttonSize
            })
        }

        menu.mapStyleTitle.setText(R.string.map_menu_style_title)
        MAP_STYLES.forEach { (mapType, label) ->
            val button = MikaTextView(requireContext())
            button.setText(label)
            button.gravity = Gravity.CENTER
            button.minHeight = buttonSize
            button.tag = mapType
            button.setOnClickListener {
                mapViewModel.setMapType(mapType)
                showMapStyleState(menu.mapStyleGrid)
            }
            menu.mapStyleGrid.addView(button, GridLayout.LayoutParams().apply {
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            })
        }
        showMapStyleState(menu.mapStyleGrid)

        return binding.root
    }

    private fun isPoiCategoryActive(category: OverlayCategoryData): Boolean {
        return category.options.fixed ||
                (mapViewModel.activationStatusMap["${MapViewModel.OVERLAY_PREFIX}${category.id}"]
                    ?: category.options.defaultActive)
    }

    /**
     * Shows the category's "settings_active" icon while its markers are shown, else "settings".
     */
    private fun showPoiCategoryState(button: ImageView, category: OverlayCategoryData) {
        val active = isPoiCategoryActive(category)
        button.isSelected = active
        mapViewModel.poiIconUrlMap[category.id]?.let { (urlActive, urlInactive, _) ->
            button.load(if (active) urlActive else urlInactive)
        }
    }

    private fun showMapStyleState(grid: GridLayout) {
        grid.children.forEach { it.isSelected = it.tag == mapViewModel.currentMapType.value }
    }

    /**
     * The choice is kept as the category's activation status (which the map reads when it sets
     * up the overlays again) and as its default, which the map restores when a premium lock ends.
     */
    private fun togglePoiCategory(category: OverlayCategoryData) {
        if (category.options.fixed) {
            return
        }
        val active = !isPoiCategoryActive(category)
        mapViewModel.activationStatusMap["${MapViewModel.OVERLAY_PREFIX}${category.id}"] = active
        if (active) {
            mapViewModel.poiDefaultActive.add(category.id)
        } else {
            mapViewModel.poiDefaultActive.remove(category.id)
        }
        mapViewModel.poiMarkerMap[category.id]?.forEach { it.isVisible = active }
    }

    companion object {
        /**
         * The map types MapViewModel.setMapType knows, with their button captions.
         */
        private val MAP_STYLES = listOf(
            "map" to R.string.map_menu_style_map,
            "hybrid" to R.string.map_menu_style_hybrid,
            "satellite" to R.string.map_menu_style_satellite
        )

        /**
         * The close button.
         */
        @JvmStatic
        fun onMenuClicked(fragment: PoiMenuFragment, view: View) {
            fragment.dismiss()
        }
    }
}
