package com.branerex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branerex.data.Route
import com.branerex.data.Stop
import com.branerex.databinding.ListItemStopBinding

/**
 * Adapter for the list of stops.
 */
class StopsAdapter: ListAdapter<Stop, StopsAdapter.ViewHolder>(StopDiffCallback()) {
    /**
     * Callback for when a user selects a stop.
     */
    var onDidTap: ((Stop) -> Unit)? = null

    /**
     * The current route to display stops for.
     */
    var route: Route? = null

    /**
     * Create the `ViewHolder` for the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemStopBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Bind the view holder to a given position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stop = getItem(position)
        // The route is read when a row is bound and is not part of the diff. Changing it affects
        // only rows bound afterwards.
        holder.bind(createOnClickListener(stop), stop, route)
    }

    /**
     * Helper for creating a click listener for each item.
     */
    private fun createOnClickListener(item: Stop): View.OnClickListener {
        return View.OnClickListener {
            // Item was selected
            onDidTap?.invoke(item)
        }
    }

    /**
     * View holder for this adapter.
     */
    class ViewHolder(private val binding: ListItemStopBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Bind the stop to the view.
         */
        fun bind(listener: View.OnClickListener, item: Stop, ownerRoute: Route?) {
            // Bind the values to the view
            binding.clickListener = listener
            binding.stop = item
            // ownerRoute may be null, and the layout receives it as is.
            binding.route = ownerRoute

            // Execute the pending bindings
            binding.executePendingBindings()
        }
    }
}

/**
 * Callback for diffing data changes.
 */
private class StopDiffCallback: DiffUtil.ItemCallback<Stop>() {
    /**
     * Are items the same?
     */
    override fun areItemsTheSame(oldItem: Stop, newItem: Stop): Boolean {
        // Identity here is full equality, so any change to a stop counts as a removal plus an
        // insertion, not an in-place update.
        return oldItem == newItem
    }

    /**
     * Callback to compare the contents of items that are the same.
     */
    override fun areContentsTheSame(oldItem: Stop, newItem: Stop): Boolean {
        // DiffUtil calls this only for pairs already judged the same by full equality above.
        return oldItem.id == newItem.id
    }
}
