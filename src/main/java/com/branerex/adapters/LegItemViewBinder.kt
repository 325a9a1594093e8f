/*
 * Binds legs into a MultiType list through a data-binding row layout. On each bind the row gets
 * its padding, a click listener and its leg. The listener casts the tapped view to LegDetailView
 * before handing it to onDidTap, so the layout must attach it to such a view.
 */
package com.branerex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.branerex.components.LegDetailView
import com.branerex.data.Leg
import com.branerex.databinding.ListItemLegBinding
import com.branerex.utils.dip

import com.drakeet.multitype.ItemViewBinder

class LegItemViewBinder : ItemViewBinder<Leg, LegItemViewBinder.ViewHolder>() {

    var onDidTap: ((LegDetailView) -> Unit)? = null

    /**
     * The inflater passed in is not used; a new one is taken from the parent's context.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val binding = ListItemLegBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Leg) {
        // A new listener is made on every bind, and it reads onDidTap at tap time, so changes to
        // onDidTap affect rows already on screen.
        holder.bind(createOnClickListener(), item)
    }

    private fun createOnClickListener(): View.OnClickListener =
        View.OnClickListener { view -> onDidTap?.invoke(view as LegDetailView) }

    class ViewHolder(private val binding: ListItemLegBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(listener: View.OnClickListener, item: Leg) {
            // Non-walk legs get 8dp of top padding and walk legs none, and the other three sides
            // keep their current values.
            binding.container.apply {
                setPadding(paddingLeft, if (item.isWalk) 0 else dip(8).toInt(), paddingRight, paddingBottom)
            }
            binding.apply {
                clickListener = listener
                leg = item
                executePendingBindings()
            }
        }
    }
}
