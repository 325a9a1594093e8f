/*
 * Shows itineraries in a RecyclerView, with each row bound through a data-binding layout.
 * ListAdapter diffs each submitted list with the callback below: rows match by id and are rebound
 * only when equalsAttrs reports a change. Each bind gives the row a fresh click listener that
 * passes that row's itinerary to onDidTap.
 */
package com.branerex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.branerex.data.Itinerary
import com.branerex.databinding.ListItemItineraryBinding

class ItinerariesAdapter :
    ListAdapter<Itinerary, ItinerariesAdapter.ViewHolder>(ItineraryDiffCallback()) {

    /**
     * Read when the tap happens, not at bind time, so it can be set after rows are bound; taps do
     * nothing while it is null.
     */
    var onDidTap: ((Itinerary) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(createOnClickListener(item), item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemItineraryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    private fun createOnClickListener(itinerary: Itinerary): View.OnClickListener {
        return View.OnClickListener {
            onDidTap?.invoke(itinerary)
        }
    }

    class ViewHolder(private val binding: ListItemItineraryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(listener: View.OnClickListener, item: Itinerary) {
            binding.apply {
                clickListener = listener
                itinerary = item
                // Applies the new values right away instead of on the next frame, so a reused row
                // does not briefly show its previous itinerary.
                executePendingBindings()
            }
        }
    }

    private class ItineraryDiffCallback : DiffUtil.ItemCallback<Itinerary>() {
        override fun areItemsTheSame(oldItem: Itinerary, newItem: Itinerary): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Itinerary, newItem: Itinerary): Boolean =
            oldItem.equalsAttrs(newItem)
    }
}
