/*
 * Binds places into a MultiType list through a data-binding row layout. Each bind sets the row's
 * place and a click listener that hands the tapped view, cast to LegPlaceView, to onDidTap.
 */
package com.branerex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.branerex.components.LegPlaceView
import com.branerex.data.Place
import com.branerex.databinding.ListItemLegPlaceBinding

import com.drakeet.multitype.ItemViewBinder

class LegPlaceItemViewBinder :
    ItemViewBinder<Place, LegPlaceItemViewBinder.ViewHolder>() {

    var onDidTap: ((LegPlaceView) -> Unit)? = null

    /**
     * Ignores the given inflater and takes a new one from the parent's context instead.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val binding = ListItemLegPlaceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Place) {
        holder.bind(createOnClickListener(), item)
    }

    private fun createOnClickListener(): View.OnClickListener {
        // The cast throws ClassCastException if the layout attaches this listener to anything but
        // a LegPlaceView. A null onDidTap makes the tap do nothing.
        return View.OnClickListener { view ->
            onDidTap?.invoke(view as LegPlaceView)
        }
    }

    class ViewHolder(private val binding: ListItemLegPlaceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(listener: View.OnClickListener, item: Place) {
            binding.apply {
                clickListener = listener
                place = item
                executePendingBindings()
            }
        }
    }
}
