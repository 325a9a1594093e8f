/*
 * Shows a trip form with origin and destination fields, and puts one of three lists into a scroll
 * container: place search results, recent places or itineraries. Typing in a focused field clears
 * its place and starts a delayed search. Picking a search result, a recent place, the current
 * location or a point on the map writes the place into the shared view model. The view model's
 * origin and destination observers copy those places back into the fields and start planning once
 * both are set. Coroutines launched here run on the Default dispatcher under one job, and
 * main-thread work switches to Dispatchers.Main explicitly.
 */
package com.branerex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.core.FuelError
import com.google.android.material.snackbar.Snackbar
import com.branerex.adapters.ItinerariesAdapter
import com.branerex.adapters.PlacesAdapter
import com.branerex.components.PlacesFormView
import com.branerex.data.Itinerary
import com.branerex.data.Place
import com.branerex.data.RecentPlace
import com.branerex.data.RecentPlaceRepository
import com.branerex.databinding.FragmentPlannerBinding
import com.branerex.errors.OtpError
import com.branerex.types.ResultAsyncState
import com.branerex.utils.Analytics
import com.branerex.utils.clearPlace
import com.branerex.utils.dismissKeyboard
import com.branerex.utils.place
import com.branerex.viewmodels.PlannerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements CoroutineScope so every bare launch uses coroutineContext below, which ties it to job
 * and lets onDestroy cancel pending delayed work.
 */
class PlannerFragment : Fragment(),
    CoroutineScope {
    private lateinit var formView: PlacesFormView
    private lateinit var placeList: RecyclerView
    internal lateinit var itinerariesList: RecyclerView
    private lateinit var recentPlaceList: RecyclerView
    private lateinit var nestedScrollingView: NestedScrollView
    private lateinit var buttonContainer: LinearLayout
    private lateinit var spinner: ProgressBar

    private val viewModel: PlannerViewModel by sharedViewModel()

    private lateinit var placeAdapter: PlacesAdapter
    private lateinit var recentPlaceAdapter: PlacesAdapter
    private lateinit var itinerariesAdapter: ItinerariesAdapter
    internal val recentPlaceRepository: RecentPlaceRepository by inject()
    /**
     * Parent of all coroutines started by this fragment; cancelling it stops the debounced search,
     * the delayed navigation and the recent-place insert.
     */
    private val job = Job()
    /**
     * Handle to the pending debounced search, replaced on every qualifying text change so only the
     * latest one survives.
     */
    private var textChange: Job? = null

    private val originTextView: EditText
        get() = formView.originTextView
    private val destinationTextView: EditText
        get() = formView.destinationTextView
    private val swapButton: ImageButton
        get() = formView.swapButton

    val textViews: List<EditText>
        get() = listOf(originTextView, destinationTextView)

    /**
     * Origin is checked before destination, so if both were focused, origin would win.
     */
    private val focusedTextView: EditText?
        get() = textViews.firstOrNull { it.isFocused }
    /**
     * When neither field is focused, this returns the origin field.
     */
    private val unFocusedTextView: EditText?
        get() = textViews.firstOrNull { !it.isFocused }
    /**
     * First field whose place is null, checked origin then destination; null only when both fields
     * hold a place.
     */
    private val blankTextView: EditText?
        get() = textViews.firstOrNull { it.place == null }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Told through plannerFormFilling each time a field gains focus or is clicked.
     */
    var callback: Callback? = null

    interface Callback {
        fun plannerFormFilling(plannerFragment: PlannerFragment)
        fun plannerFormFilled(plannerFragment: PlannerFragment)
    }

    /**
     * The form's bottom edge in its parent's coordinates, so a panel peeking at this height shows
     * the whole form.
     */
    fun getPreferredPeekHeight(): Int {
        return formView.bottom
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentPlannerBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_planner, container, false)

        formView = binding.formView

        placeList = binding.placeList
        recentPlaceList = binding.recentPlaceList
        itinerariesList = binding.itinerariesList

        nestedScrollingView = binding.nestedScrollingView
        buttonContainer = binding.buttonContainer

        spinner = binding.spinner

        binding.pickFromMapButton.setOnClickListener(this::onPickFromMapClick)
        binding.useCurrentLocationButton.setOnClickListener(this::onUseCurrentLocationClick)

        placeAdapter = PlacesAdapter()
        placeAdapter.onDidTap = this::onPlaceItemClick

        recentPlaceAdapter = PlacesAdapter()
        recentPlaceAdapter.onDidTap = this::onPlaceItemClick

        itinerariesAdapter = ItinerariesAdapter()
        itinerariesAdapter.onDidTap = this::onItineraryItemClick

        // The three lists are detached from the layout root so that showList can attach exactly
        // one of them to nestedScrollingView; addView would throw if a list still had a parent.
        val listViews: List<RecyclerView> = listOf(placeList, recentPlaceList, itinerariesList)
        listViews.forEach {
            (binding.root as ViewGroup).removeView(it)
        }

        setupViews()

        // When the view is recreated while a plan result already exists, the itinerary list is
        // shown again instead of staying empty.
        if (viewModel.canMakePlan && viewModel.getPlanResult().value != null) {
            showList(itinerariesList)
        }

        binding.lifecycleOwner = this
        binding.placeList.adapter = placeAdapter
        binding.recentPlaceList.adapter = recentPlaceAdapter
        binding.itinerariesList.adapter = itinerariesAdapter

        // Observers are registered only after the adapters exist, because the first LiveData
        // values are delivered straight into them.
        subscribeUi()

        return binding.root
    }

    private fun updateButtonContainerHeight() {
        // Collapse the buttons to a 1px strip when no field needs input
        val height =
            if (focusedTextView != null || blankTextView != null) ViewGroup.LayoutParams.WRAP_CONTENT else 1
        val layout = buttonContainer.layoutParams
        layout.height = height
        buttonContainer.layoutParams = layout
    }

    private fun onUseCurrentLocationClick(view: View) {
        Analytics.logEvent("use_current_location")

        // Does nothing until the view model has a current place.
        viewModel.getCurrentPlace().value?.let {
            fillPlaceAndMakePlanIfPossible(it)
        }
    }

    private fun onPickFromMapClick(view: View) {
        Analytics.logEvent("picking_on_map")

        // Reads the focused field once so every branch below compares the same snapshot.
        val focusedTextView = this.focusedTextView

        // With neither field focused, if both fields are filled it returns without navigating; if
        // a field is blank it navigates without calling setPickingPoint, so the view model keeps
        // its previous flag.
        when {
            focusedTextView == originTextView -> {
                viewModel.setPickingPoint(true)
            }
            focusedTextView == destinationTextView -> {
                viewModel.setPickingPoint(false)
            }
            blankTextView == null -> {
                return
            }
        }

        val navOptions = NavOptions.Builder().setEnterAnim(R.anim.slide_in_up)
            .setPopExitAnim(R.anim.slide_out_down).build()
        findNavController().navigate(R.id.pick_point, null, navOptions)
    }

    private fun onItineraryItemClick(itinerary: Itinerary) {
        val controller = findNavController()
        val args = bundleOf(
            "itinerary" to itinerary,
            "origin" to viewModel.getOrigin().value,
            "destination" to viewModel.getDestination().value
        )

        // Navigates 200 ms later on the main thread with the controller captured beforehand; if
        // onDestroy cancels job first, no navigation happens.
        launch(Dispatchers.Main) {
            delay(200)
            controller.navigate(R.id.itinerary_detail, args)
        }
    }

    private fun onPlaceItemClick(placeId: String) {
        // Taps are ignored when no field is focused.
        val focusedTextView = focusedTextView ?: return

        // Looks in the current search results first, but only in the Success state, and otherwise
        // falls back to the recent places converted to Place; an unknown id ends the handler.
        val place: Place? =
            (viewModel.getPlacesSearchResult().value as? ResultAsyncState.Success<List<Place>>)
                ?.data
                ?.firstOrNull { it.id == placeId }
                ?: viewModel.recentPlaces.value?.firstOrNull { it.id == placeId }?.let {
                    Place(it)
                }

        if (place == null) return

        Analytics.logDidSelectPlace()

        when {
            focusedTextView == originTextView -> {
                viewModel.updateOrigin(place)
            }
            focusedTextView == destinationTextView -> {
                viewModel.updateDestination(place)
            }
        }

        // Planning only starts once both origin and destination are set in the view model.
        val canMakePlan = makePlanIfPossible()

        if (canMakePlan) {
            Analytics.logMakePlan()

            focusedTextView.dismissKeyboard()

            // Only after a plan is started does it show the itineraries and store the chosen place
            // as recent; the insert runs on the IO dispatcher.
            launch(Dispatchers.Main) {
                delay(200)
                showList(itinerariesList)

                withContext(Dispatchers.IO) {
                    recentPlaceRepository.insert(RecentPlace(place))
                }
            }
        } else {
            // Moves focus to the other field; if origin was focused, this is destination.
            unFocusedTextView?.requestFocus()
        }
    }

    /**
     * Returns at once if this list is already shown; otherwise it swaps it in as the single child
     * of the scroll view.
     */
    internal fun showList(listView: RecyclerView) {
        val listContainer = listView.parent

        if (listContainer == nestedScrollingView) {
            return
        }

        // NestedScrollView accepts only one direct child, so every list is removed first; removing
        // a view that isn't a child has no effect.
        val listViews = listOf(placeList, recentPlaceList, itinerariesList)
        listViews.forEach {
            nestedScrollingView.removeView(it)
        }

        listView.layoutParams = listView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        nestedScrollingView.addView(listView)
    }

    /**
     * The spinner reflects loading only for the list that is on screen; loading of a hidden list
     * leaves it unchanged.
     */
    private fun setLoadingForListView(listView: RecyclerView, isLoading: Boolean) {
        val listContainer = listView.parent
        if (listContainer == nestedScrollingView) {
            spinner.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun subscribeUi() {
        viewModel.getPlacesSearchResult().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ResultAsyncState.Started -> {
                    setLoadingForListView(placeList, true)
                }
                is ResultAsyncState.Success -> {
                    setLoadingForListView(placeList, false)
                    placeAdapter.submitList(result.data)
                }
                is ResultAsyncState.Error -> {
                    setLoadingForListView(placeList, false)
                }
            }
        })

        viewModel.getPlanResult().observe(viewLifecycleOwner, Observer { result ->
            var itineraries = listOf<Itinerary>()

            // The Snackbar needs the fragment's root view, so the observer stops here if it is
            // gone.
            val view = view ?: return@Observer
            when (result) {
                is ResultAsyncState.Started -> {
                    setLoadingForListView(itinerariesList, true)
                }
                is ResultAsyncState.Success -> {
                    setLoadingForListView(itinerariesList, false)
                    itineraries = result.data.itineraries
                }
                is ResultAsyncState.Error -> {
                    setLoadingForListView(itinerariesList, false)

                    // Error types other than FuelError and OtpError show no message.
                    when (result.error) {
                        is FuelError -> {
                            Snackbar.make(view, R.string.network_error, Snackbar.LENGTH_LONG).show()
                        }
                        is OtpError -> {
                            Snackbar.make(view, R.string.no_itineraries, Snackbar.LENGTH_LONG).show()
                        }
                    }
                }
            }

            itinerariesAdapter.submitList(itineraries)
            // Replays the list's layout animation for each new result, including an empty one.
            itinerariesList.scheduleLayoutAnimation()
        })

        viewModel.recentPlaces.observe(viewLifecycleOwner, Observer {
            // A null list of recent places is treated as empty.
            val places = it ?: listOf()
            recentPlaceAdapter.submitList(places.map { recentPlace ->
                Place(recentPlace)
            })
        })

        viewModel.getCurrentPlace().observe(viewLifecycleOwner, Observer {
            // Each new current place may fill the origin; setFromCurrentLocation decides.
            setFromCurrentLocation()
        })

        viewModel.getOrigin().observe(viewLifecycleOwner, Observer {
            // Comparing first means the field, its selection and planning are touched only when
            // the view model holds a different place; selectAll lets the next keystroke replace
            // the whole name.
            if (originTextView.place != it) {
                originTextView.place = it
                originTextView.selectAll()
                makePlanIfPossible()
            }
        })

        viewModel.getDestination().observe(viewLifecycleOwner, Observer {
            if (destinationTextView.place != it) {
                destinationTextView.place = it
                destinationTextView.selectAll()
                makePlanIfPossible()
            }
        })
    }

    private fun makePlanIfPossible(): Boolean {
        // The swap button is enabled only when a plan can be made.
        swapButton.isEnabled = viewModel.canMakePlan

        if (viewModel.canMakePlan) {
            // Side effect: starts planning and shows the itinerary list; the return value tells
            // callers whether this happened.
            viewModel.makePlan()
            showList(itinerariesList)

            return true
        }

        return false
    }

    private fun fillPlaceAndMakePlanIfPossible(place: Place) {
        // Prefers the focused field, else the first blank one; with both filled and none focused
        // the place is dropped.
        val textView = focusedTextView ?: blankTextView

        when (textView) {
            originTextView -> viewModel.updateOrigin(place)
            destinationTextView -> viewModel.updateDestination(place)
            else -> return
        }

        makePlanIfPossible()
    }

    private fun setFromCurrentLocation() {
        val hasOrigin = viewModel.hasOrigin
        val isOriginFocused = originTextView.isFocused

        // Fills origin from the current location only when no origin is set and the user isn't
        // editing that field.
        if (!hasOrigin && !isOriginFocused) {
            viewModel.setOriginFromCurrentLocation()
        }
    }

    private fun notifyCallbackOnFocus() {
        callback?.plannerFormFilling(this)
    }

    private fun onSwapButtonClick(view: View) {
        viewModel.swapPlaces()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // For GO, the event is always consumed; it plans if possible, else moves focus to the
        // first field without a place. Other actions return false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            val canMakePlan = makePlanIfPossible()

            if (canMakePlan) {
                Analytics.logMakePlan()
                view.dismissKeyboard()
            } else if (blankTextView != null) {
                blankTextView?.requestFocus()
            }

            return true
        }
        return false
    }

    private fun onTextViewClick(view: View) {
        notifyCallbackOnFocus()
    }

    private fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            onTextViewFocus(view as EditText)
        } else {
            onTextViewUnFocus(view as EditText)
        }

        updateButtonContainerHeight()
    }

    private fun onTextViewFocus(view: EditText) {
        notifyCallbackOnFocus()
        // Sends a null query to makeSearch on every focus, before any text is typed.
        viewModel.makeSearch(null)

        // An empty or whitespace-only field shows recent places instead of search results.
        if (view.text.isBlank()) {
            showList(recentPlaceList)
        }
    }

    private fun onTextViewUnFocus(view: EditText) {
        // When the field keeps a place, it is assigned to itself again through the place
        // extension; with no place and an empty origin, the current location is tried.
        view.place?.let {
            view.place = it
        } ?: run {
            if (view == originTextView && view.text.isEmpty()) {
                setFromCurrentLocation()
            }
        }
    }

    private fun setupViews() {
        textViews.forEach { textView ->
            textView.setSelectAllOnFocus(true)
            textView.setOnEditorActionListener(this::onEditorAction)
            textView.setOnFocusChangeListener { view, hasFocus ->
                onFocusChange(view, hasFocus)
            }
            textView.setOnClickListener {
                onTextViewClick(it)
            }

            textView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Passes the specific field along so one handler serves both fields.
                    this@PlannerFragment.afterTextChanged(textView)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        // Sets the first swap-button state before any observer has run.
        swapButton.isEnabled = viewModel.canMakePlan
        swapButton.setOnClickListener(this::onSwapButtonClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops delayed coroutines from touching the view model or navigation
        // after the fragment is destroyed.
        job.cancel()
    }

    fun afterTextChanged(view: EditText) {
        // Only changes in the focused field count, so text written while a field is unfocused
        // starts no search.
        if (!view.isFocused) return

        val text: String = view.text.toString()
        // Text equal to the held place's displayName keeps the place; for example, if the place is
        // "Central Station" and the text is "Central Statio", the place and the view model entry
        // are cleared.
        val isChanged: Boolean = text != view.place?.displayName

        if (isChanged) {
            view.clearPlace()

            when (view) {
                originTextView -> viewModel.updateOrigin(null)
                destinationTextView -> viewModel.updateDestination(null)
            }

            showList(placeList)
            // Debounce the search while the user is typing
            textChange?.cancel()
            // Typing "a", "ab", "abc" quickly cancels the first two jobs, so only "abc" is
            // searched, 500 ms after the last keystroke.
            textChange = launch {
                delay(500)

                if (isActive) {
                    viewModel.makeSearch(text)
                }
            }
        }

        // Blank text overrides the place list shown above and brings back the recent places.
        if (text.isBlank()) {
            showList(recentPlaceList)
        }

        // Re-evaluated on every edit, because clearing a place above can make planning impossible.
        swapButton.isEnabled = viewModel.canMakePlan
    }

    fun giveUpFocus() {
        // Calls dismissKeyboard on both fields, since which one holds focus isn't tracked here.
        textViews.forEach {
            it.dismissKeyboard()
        }
    }
}
