/*
 * RecyclerView holder that only wraps a FrameLayout item view.
 */
package io.dcloud.uniapp.ui.view.swiper2

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

class SwiperViewHolder(itemView: FrameLayout) : RecyclerView.ViewHolder(itemView)
