package com.branerex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branerex.R
import com.branerex.data.Place
import com.branerex.databinding.ListItemPlaceBinding

/**
 * Adapter for the list of places.
 */
class PlacesAdapter: ListAdapter<Place, PlacesAdapter.ViewHolder>(PlaceDiffCallback()) {
    /**
     * Callback for when a user selects a place.
     */
    var onDidTap: ((String) -> Unit)? = null

    /**
     * Create the view holder for this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemPlaceBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Bind the view holder to a given position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = getItem(position)
        // The listener captures this place's id and reads onDidTap at tap time, so a recycled
        // holder reports the item it currently shows. If no callback is set, taps are ignored.
        holder.bind(createOnClickListener(place.id), place)
        // The row view carries its current Place as its tag. This is replaced on every rebind
        // because holders are reused.
        holder.itemView.tag = place
    }

    /**
     * Helper for creating a click listener for each item.
     */
    private fun createOnClickListener(placeId: String): View.OnClickListener {
        return View.OnClickListener {
            // Item was selected
            onDidTap?.invoke(placeId)
        }
    }

    /**
     * View holder for this adapter.
     */
    class ViewHolder(private val binding: ListItemPlaceBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Bind the place to the view.
         */
        fun bind(listener: View.OnClickListener, item: Place) {
            // Bind the values to the view
            binding.clickListener = listener
            // The icon below matches the type string exactly. Only "bus-stop" gets the bus marker;
            // any other value gets the generic marker.
            binding.place = item

            // Set the icon
            binding.iconResource = when(item.type) {
                "bus-stop" -> R.drawable.ic_bus_marker
                else -> R.drawable.ic_marker
            }

            // Execute the pending bindings
            binding.executePendingBindings()
        }
    }
}

/**
 * Callback for diffing data changes.
 */
private class PlaceDiffCallback: DiffUtil.ItemCallback<Place>() {
    /**
     * Are items the same?
     */
    override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean {
        // Identity is the place id, so a changed place with the same id is updated in its row
        // rather than moved.
        return oldItem.id == newItem.id
    }

    /**
     * Callback to compare the contents of items that have the same identifier.
     */
    override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean {
        // Any difference by Place's equals rebinds the row.
        return oldItem == newItem
    }
}
