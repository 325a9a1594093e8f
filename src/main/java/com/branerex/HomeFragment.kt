/*
 * Runs the home screen: a map of stop markers from StopMarkersMapBaseFragment, a PlannerFragment
 * in a bottom sheet, and a toolbar menu for routes, about, a page link and language. Tapping a
 * marker stores it in HomeViewModel, whose observer shows the button container. The origin and
 * destination buttons map that marker back to a Stop and pass it to the shared PlannerViewModel.
 * Sheet state, camera position and selected marker are kept in HomeViewModel, so they outlive the
 * view. onCreateView must assign mapView before any lifecycle callback forwards to it.
 */
package com.branerex

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import com.branerex.data.Stop
import com.branerex.databinding.FragmentHomeBinding
import com.branerex.utils.FontUtils
import com.branerex.utils.LocaleManager
import com.branerex.utils.dismissKeyboard
import com.branerex.utils.dip
import com.branerex.utils.s
import com.branerex.utils.trace
import com.branerex.viewmodels.HomeViewModel
import com.branerex.viewmodels.PlannerViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the planner's callback, so the planner can expand or collapse the sheet that holds it.
 */
class HomeFragment : StopMarkersMapBaseFragment(_visibilityZoom = 13f), HandleBackButton, PlannerFragment.Callback {

    private val viewModel: HomeViewModel by viewModel()

    private val plannerViewModel: PlannerViewModel by sharedViewModel()

    /**
     * Created once per fragment instance and kept when the view is recreated; onCreateView puts it
     * back into the container each time.
     */
    private val plannerFragment: PlannerFragment by lazy { PlannerFragment() }

    private lateinit var binding: FragmentHomeBinding

    val buttonContainer: LinearLayout  get() = binding.buttonContainer

    private val plannerContainer: FrameLayout
        get() = binding.plannerContainer

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>

    /**
     * The top margin of backgroundView as inflated. onSlide scales it down toward zero while the
     * sheet opens.
     */
    private var backgroundOriginalMargin: Int = 0

    /**
     * Stored in the view model, so it survives view recreation, and setting it triggers the
     * button-visibility observer.
     */
    private var selectedMarker: Marker?
        get() = viewModel.selectedMarker.value
        set(value) { viewModel.setSelectedMarker(value) }

    private val selectedStop: Stop?
        get() {
            // Reverse lookup over stopMarkers, a scan of every entry. If the marker is no longer
            // in the map, the result is null and the buttons do nothing.
            return selectedMarker?.let { marker ->
                stopMarkers.filterValues { it == marker }.keys.firstOrNull()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        trace("onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        binding.lifecycleOwner = this
        binding.makeOriginButon.setOnClickListener(this::onOriginButtonClick)
        binding.makeDestinationButton.setOnClickListener(this::onDestinationButtonClick)

        // A null marker hides the origin/destination buttons, and any non-null marker shows them.
        viewModel.selectedMarker.observe(viewLifecycleOwner, Observer { marker: Marker? ->
            buttonContainer.visibility = when (marker) {
                null -> View.GONE
                else -> View.VISIBLE
            }
        })

        // Read before subscribeUi or onSlide can change the margin; otherwise the restored value
        // would be the altered one.
        binding.backgroundView.let { backgroundView ->
            backgroundOriginalMargin = (backgroundView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        }
        zoomNoticeTextView = binding.zoomNoticeTextView
        mapView =  binding.mapView
        // zoomNoticeTextView and mapView are assigned first because the base map setup and every
        // lifecycle forward use mapView.
        createMapView(mapView, savedInstanceState)

        // The callback is set before the transaction, so the planner can reach this fragment as
        // soon as it attaches.
        plannerFragment.callback = this
        childFragmentManager.beginTransaction().apply {
            replace(R.id.planner_container, plannerFragment)
            commit()
        }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // subscribeUi reads bottomSheetBehavior, so it must follow the assignment above.
        subscribeUi()
        (context as MainActivity).setSupportActionBar(binding.toolbar)

        setHasOptionsMenu(true)
        // The menu item view only exists after the toolbar has laid out its menu, so the spotlight
        // waits for it.
        binding.toolbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Until the item appears, the listener stays registered and checks again on each
                // layout pass. Once it is found, the listener removes itself, so this runs once
                // per view.
                binding.root.findViewById<View?>(R.id.action_explore_routes)?.let { topRightView ->
                    binding.toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Screen centre of the item. For example, location (900, 60) with size 96×112
                    // gives x = 948, y = 116.
                    val topRightViewLocation = IntArray(size = 2)
                    topRightView.getLocationOnScreen(topRightViewLocation)
                    showSpotlight(
                        x = topRightViewLocation[0] + topRightView.width / 2,
                        y = topRightViewLocation[1] + topRightView.height / 2
                    )
                }
            }
        })
        return binding.root
    }

    private fun showSpotlight(x: Int, y: Int) {
        (context as? MainActivity)?.let { mainActivity ->
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The tour shows once per install. The flag is written right after the tour starts, so
            // a tour closed early still counts as shown.
            if (preferences.getBoolean(SHOWN_SPOTLIGHT_PREFERENCE_KEY, false)) {
                return
            }
            binding.root.let { root ->
                val exploreRoutesTarget = SimpleTarget.Builder(mainActivity).apply {
                    setPoint(x.toFloat(), y.toFloat())
                    setShape(Circle(dip(30).toFloat()))
                    setTitle(mainActivity.getString(R.string.spotlight_title_view_routes))
                    setOverlayPoint(root.width * 0.1f, root.height * 0.2f)
                    setDuration(300)
                    setAnimation(DecelerateInterpolator(2f))
                }.build()

                // Points 20dp in from the right edge, at the same height as the routes item.
                val changeLanguageTarget = SimpleTarget.Builder(mainActivity).apply {
                    setPoint((root.width - dip(20)).toFloat(), y.toFloat())
                    setShape(Circle(dip(30).toFloat()))
                    setTitle(mainActivity.getString(R.string.spotlight_title_change_language))
                    setOverlayPoint(root.width * 0.1f, root.height * 0.2f)
                    setDuration(300)
                    setAnimation(DecelerateInterpolator(2f))
                }.build()


                Spotlight.with(mainActivity)
                    .setOverlayColor(R.color.background)
                    .setTargets(exploreRoutesTarget, changeLanguageTarget)
                    .setClosedOnTouchedOutside(true)
                    .start()

                preferences.edit()
                    .putBoolean(SHOWN_SPOTLIGHT_PREFERENCE_KEY, true)
                    .apply()
            }
        }

    }

    /**
     * Expands only when a plan can be made and the sheet is fully collapsed, so a sheet being
     * dragged or already open is left alone.
     */
    private fun expandBottomSheetIfRequired() {
        if (plannerViewModel.canMakePlan) {
            // Expand only if it is collapsed
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun onOriginButtonClick(view: View) {
        selectedStop?.let { stop ->
            val isEnglish = LocaleManager.isEnglish(context!!.resources)
            // The place is built in the current display language.
            plannerViewModel.updateOrigin(stop.toPlace(isEnglish))
            expandBottomSheetIfRequired()
        }
    }

    private fun onDestinationButtonClick(view: View) {
        selectedStop?.let { stop ->
            val isEnglish = LocaleManager.isEnglish(context!!.resources)
            plannerViewModel.updateDestination(stop.toPlace(isEnglish))
            expandBottomSheetIfRequired()
        }
    }

    private fun openFacebookPage() {
        val context = this.context ?: return

        // Defaults to the web page and is swapped for the app URI only when the
        // FACEBOOK_APPLICATION_ID package is installed and enabled. A missing package throws
        // NameNotFoundException, which keeps the web intent.
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL))
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(FACEBOOK_APPLICATION_ID, 0)
            if (applicationInfo.enabled) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("$FACEBOOK_APPLICATION_URL${FACEBOOK_PAGE_ID}"))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        startActivity(intent)
    }

    /**
     * The values are used as ids of menu items added in code, and onOptionsItemSelected matches
     * them.
     */
    enum class MenuID(val value: Int) {
        English(101),
        Burmese(98)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home_app_bar_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        context?.let { safeContext ->
            menu.removeItem(MenuID.English.value)
            menu.removeItem(MenuID.Burmese.value)

            val isEnglish = LocaleManager.isEnglish(res = safeContext.resources)
            // Only the language that is not active is offered.
            if (!isEnglish) {
                menu.add(Menu.NONE, MenuID.English.value, Menu.NONE, R.string.menu_engilsh)
            } else {
                val item = menu.add(Menu.NONE, MenuID.Burmese.value, Menu.NONE, R.string.menu_burmese)

                // When the font cannot render Unicode, the title is passed through s().
                if (!FontUtils.rendersUnicode) {
                    item.title = item.title.s()
                }
            }
        }

        super.onPrepareOptionsMenu(menu)
    }

    private fun changeLocale(languageCode: String) {
        val localeManager: LocaleManager = get()
        context?.let { safeContext ->
            localeManager.setNewLocale(safeContext, languageCode)

            // Clearing the task and starting MainActivity again rebuilds every screen under the
            // new locale.
            val intent = Intent(safeContext, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * Handles the menu: routes and about navigate, the page item opens the link, the language
     * items switch locale, and anything else goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_explore_routes) {
            findNavController().navigate(R.id.action_home_to_routes)
            return true
        } else
        if (item.itemId == R.id.like_page) {
            openFacebookPage()
            return true
        } else
        if (item.itemId == R.id.action_about) {
            findNavController().navigate(R.id.about)
            return true
        } else
        if (item.itemId == MenuID.English.value) {
            changeLocale("en")
            return true
        } else
        if (item.itemId == MenuID.Burmese.value) {
            changeLocale("my")
            return true
        }
        else {
            return super.onOptionsItemSelected(item)
        }
    }

    private fun subscribeUi() {
        // Restoring the state does not call onSlide, so an expanded sheet gets the zero margin
        // that a full slide would have set.
        bottomSheetBehavior.state = viewModel.bottomSheetState
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.backgroundView.let { backgroundView ->
                backgroundView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = 0
                }
            }
        }

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, state: Int) {
                // Every state change is written back, so the sheet reopens in the same state after
                // view recreation.
                viewModel.bottomSheetState = state

                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    updatePeekHeight()

                    // On collapse, the keyboard is closed for whichever planner field still has
                    // focus.
                    val viewToDismiss = plannerFragment.textViews.firstOrNull { it.isFocused }
                    viewToDismiss?.dismissKeyboard()
                }
            }

            override fun onSlide(view: View, offset: Float) {
                binding.backgroundView.let { backgroundView ->
                    backgroundView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        // Linear in the slide offset. With an original margin of 48, offset 0.25
                        // gives 36 and offset 1 gives 0.
                        topMargin = ((1 - offset) * backgroundOriginalMargin).toInt()
                    }
                }
            }
        })
    }

    /**
     * The planner asks for more room while its form is being filled and gives it back once the
     * form is filled.
     */
    override fun plannerFormFilling(fragment: PlannerFragment) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun plannerFormFilled(fragment: PlannerFragment) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun updatePeekHeight() {
        // Adds 10% to the planner's preferred height, plus the container's top padding. For
        // example, padding 16 and preferred 200 give 16 + 220 = 236.
        val peekHeightUpdate = {
            bottomSheetBehavior.peekHeight = (plannerContainer.paddingTop + plannerFragment.getPreferredPeekHeight() * 1.1).toInt()
        }

        // Also true while view is null-free but not yet measured; a null view skips this branch
        // and updates at once.
        if (view?.height == 0) {
            // The view has no height yet, so update the peek height in the next run of the main thread.
            launch(Dispatchers.Main) {
                peekHeightUpdate()
            }
        } else {
            peekHeightUpdate()
        }
    }

    /**
     * Collapses an expanded sheet, drops planner focus and returns false. In any other state it
     * changes nothing and returns true.
     */
    override fun onBackPressed(): Boolean {
        return if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            plannerFragment.giveUpFocus()
            false
        } else {
            true
        }
    }

    /**
     * Restores the camera position saved in onDestroyView, if there is one.
     */
    override fun onMapLoaded() {
        googleMap?.let { safeGoogleMap ->
            viewModel.mapCameraPosition?.let { position ->
                safeGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
            }
        }

    }

    override fun onCameraIdle() {
        super.onCameraIdle()
        // Clears the selection when the base class no longer holds the selected marker after the
        // camera moves, so the buttons cannot point at a stop that is gone.
        if (stopMarkers.containsValue(selectedMarker).not()) {
            selectedMarker = null
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        selectedMarker = marker
        // Returning false lets the map run its default marker-click behaviour as well.
        return false
    }

    override fun onMapClick(point: LatLng) {
        selectedMarker = null
    }

    /**
     * The base class asks for stops in the visible bounds, and the view model answers through
     * completion.
     */
    override fun getStopsInBounds(bounds: LatLngBounds, completion: (List<Stop>) -> Unit) {
            viewModel.stopsInBounds(bounds, completion)
    }

    override fun onStopClick(stop: Stop?) {
        viewModel.didSelectStop(stop)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Map state is saved into the same bundle that onCreateView passes to createMapView.
        saveMapView(mapView, outState)
    }

    override fun onDestroyView() {
        trace("onDestroyView")
        // Saved before the map view is destroyed, for onMapLoaded to restore.
        viewModel.mapCameraPosition = this.googleMap?.cameraPosition
        // The map view goes with this view; a recreated view has a new one.
        mapView.onDestroy()

        super.onDestroyView()
    }

    override fun onStart() {
        trace("onStart")
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        trace("onStop")
        super.onStop()
        mapView.onStop()
    }

    override fun onResume() {
        trace("onResume")
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        trace("onPause")
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        trace("onDestroy")
        super.onDestroy()

        // Cancels any work started with launch, such as a pending peek-height update.
        coroutineContext.cancel()
    }

    override fun onLowMemory() {
        trace("onLowMemory")
        super.onLowMemory()
        mapView.onLowMemory()
    }

    companion object {
        /**
         * Preference flag that keeps the spotlight tour to a single showing.
         */
        private const val SHOWN_SPOTLIGHT_PREFERENCE_KEY = "shown_spotlight_key"
        private const val FACEBOOK_PAGE_ID = "FACEBOOK_PAGE_ID_PLACEHOLDER"
        private const val FACEBOOK_APPLICATION_ID = "com.facebook.katana"
        private const val FACEBOOK_PAGE_URL = "https://www.facebook.com/$FACEBOOK_PAGE_ID"
        private const val FACEBOOK_APPLICATION_URL = "fb://page/"
    }

}
