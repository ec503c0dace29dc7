/*
 * Generic RecyclerView holder base; each subclass fills its view from one item of type T through
 * bind.
 */
package com.jalrilia.trainingapps.helper.fragment.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
  abstract fun bind(item: T)
}
