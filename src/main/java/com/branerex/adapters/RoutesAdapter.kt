package com.branerex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.branerex.data.SelectableRoute
import com.branerex.databinding.ListItemRouteBinding

/**
 * Adapter for the list of routes.
 */
class RoutesAdapter: ListAdapter<SelectableRoute, RoutesAdapter.ViewHolder>(RouteDiffCallback()) {
    /**
     * Callback for when a user taps on a particular cell.
     */
    var onCellClickListener: ((SelectableRoute) -> Unit)? = null

    /**
     * Listener for when the user taps on the detailed information.
     */
    var onDetailClickListener: ((SelectableRoute) -> Unit)? = null

    /**
     * Create the `ViewHolder` for the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemRouteBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Bind the view holder to a given position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val route = getItem(position)
        // Both listeners capture this route and read their callbacks at tap time, so a recycled
        // holder reports its current item. A null callback ignores the tap.
        holder.bind(createOnClickListener(route), createOnDetailClickListener(route), route)
    }

    /**
     * Helper for creating a click listener for each item.
     */
    private fun createOnClickListener(item: SelectableRoute): View.OnClickListener {
        return View.OnClickListener {
            // Item was selected
            onCellClickListener?.invoke(item)
        }
    }

    /**
     * Helper for creating a details click listener for each item.
     */
    private fun createOnDetailClickListener(item: SelectableRoute): View.OnClickListener {
        return View.OnClickListener {
            onDetailClickListener?.invoke(item)
        }
    }

    /**
     * View holder class for the cells.
     */
    class ViewHolder(private val binding: ListItemRouteBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * Bind the view related to a given route.
         */
        fun bind(listener: View.OnClickListener, detailListener: View.OnClickListener, item: SelectableRoute) {
            // Set the variables for the bindings
            binding.clickListener = listener
            binding.detailClickListener = detailListener
            // Only the inner route reaches the layout; selection is passed separately as
            // isSelected.
            binding.route = item.route
            binding.isSelected = item.selected

            // Execute the pending bindings
            binding.executePendingBindings()
        }
    }
}

/**
 * Diff callback for the adapter, for both changing routes and selection status.
 */
private class RouteDiffCallback: DiffUtil.ItemCallback<SelectableRoute>() {

    /**
     * Identity is the route id, so toggling selection keeps the same row and only rebinds it.
     */
    override fun areItemsTheSame(oldItem: SelectableRoute, newItem: SelectableRoute): Boolean {
        // See if the two items are the same, compare the identifiers
        return oldItem.route.id == newItem.route.id
    }

    /**
     * Only the id and the selection flag are compared. Other route fields changing under the same
     * id do not trigger a rebind, while a selection change does.
     */
    override fun areContentsTheSame(oldItem: SelectableRoute, newItem: SelectableRoute): Boolean {
        // The contents are the same if [1] The route is the same, [2] the selected state is the same
        return oldItem.route.id == newItem.route.id && oldItem.selected == newItem.selected
    }
}
