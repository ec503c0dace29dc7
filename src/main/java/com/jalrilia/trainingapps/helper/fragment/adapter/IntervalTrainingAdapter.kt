/*
 * Shows interval training programs in a RecyclerView, or a single placeholder row while the list
 * is empty. The isEmpty flag drives the item count, the layout inflated and the binding together,
 * and updateList sets it from the new list before notifying the view. Each item row either locks
 * itself (grey card, lock icon, a click that only shows a toast) or unlocks itself (accent card,
 * no lock, a click that opens ProfileTrainingActivity with a TrainingMode built from the bound
 * item).
 */
package com.jalrilia.trainingapps.helper.fragment.adapter

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.TrainingMode
import com.jalrilia.api.helper.User
import com.jalrilia.api.helper.model.IntervalTraining
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.intervaltraining.ProfileTrainingActivity

class IntervalTrainingAdapter(private var listIntervals: List<IntervalTraining>) :
    RecyclerView.Adapter<IntervalTrainingAdapter.IntervalTrainingHolder>() {

  /**
   * Starts true, so the placeholder is shown until updateList runs, even if the constructor
   * received a non-empty list.
   */
  var isEmpty = true

  /**
   * The layout is chosen from isEmpty when the holder is created, not per position; the view type
   * keeps the placeholder's holders apart from the items' when the list switches between them.
   */
  override fun getItemViewType(position: Int): Int = if (isEmpty) 1 else 0

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntervalTrainingHolder {
    return IntervalTrainingHolder(
        if (isEmpty) LayoutInflater.from(parent.context)
            .inflate(R.layout.interval_training_empty_adapter, parent, false)
        else LayoutInflater.from(parent.context)
            .inflate(R.layout.interval_training_adapter, parent, false))
  }

  override fun getItemCount(): Int {
    // An empty list still yields one row, the placeholder at position 0; a list of three yields
    // three item rows.
    return if (isEmpty) 1
    else {
      listIntervals.size
    }
  }

  override fun onBindViewHolder(holder: IntervalTrainingHolder, position: Int) {
    // bindEmptyCell does nothing, so the placeholder row shows its layout exactly as inflated.
    if (isEmpty) holder.bindEmptyCell() else holder.bind(listIntervals[position])
  }

  fun updateList(newList: List<IntervalTraining>) {
    // Captured before isEmpty is overwritten, because the notify choice below depends on both the
    // old and the new state.
    val wasEmpty = isEmpty
    this.isEmpty = newList.isEmpty()
    // The diff must be computed while listIntervals still holds the old list; for example, going
    // from [A, B] to [B] dispatches one removal.
    val diffResult =
        DiffUtil.calculateDiff(
            IntervalDiffUtil(
                listIntervals,
                newList,
            ))
    listIntervals = newList
    // The diff counts list items: the placeholder row, shown before or after, is not one of them.
    if (wasEmpty || isEmpty) notifyDataSetChanged() else diffResult.dispatchUpdatesTo(this)
  }

  inner class IntervalTrainingHolder(inflater: View) : RecyclerView.ViewHolder(inflater) {

    /**
     * Set by bind and read only from the click path, so any read before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var intervalTraining: IntervalTraining

    fun bind(intervalTraining: IntervalTraining) {
      this.intervalTraining = intervalTraining
      Log.w("INTERVALDEV", "Interval program free ? ${intervalTraining.is_free}")
      // The row is locked only when the program is not free and neither subscription flag is
      // active; a program that is not free with only the Google subscription active takes the
      // unlocked branch.
      if (!intervalTraining.is_free && !User.getInstance().subscriptionIsActive &&
              !User.getInstance().subscriptionGoogleIsActive) {
        val card = itemView.findViewById<CardView>(R.id.intervalTrainingAdapterContainerCardView)
        // Both branches set the colour, lock visibility and click listener, because a recycled
        // holder bound as locked may next be bound to a free item and must not keep the old state.
        card.setCardBackgroundColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              itemView.resources.getColorStateList(R.color.kinoVeryLightGrey, null)
            } else {
              itemView.resources.getColorStateList(R.color.kinoVeryLightGrey)
            },
        )

        val lockImage = itemView.findViewById<ImageView>(R.id.intervalTrainingAdapterLockImageView)
        lockImage.visibility = View.VISIBLE
        itemView.setOnClickListener {
          Toast.makeText(itemView.context, "This content is for subs only", Toast.LENGTH_SHORT)
              .show()
        }
      } else {
        val card = itemView.findViewById<CardView>(R.id.intervalTrainingAdapterContainerCardView)
        card.setCardBackgroundColor(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              itemView.resources.getColorStateList(R.color.accentColor, null)
            } else {
              itemView.resources.getColorStateList(R.color.accentColor)
            },
        )
        val lockImage = itemView.findViewById<ImageView>(R.id.intervalTrainingAdapterLockImageView)
        lockImage.visibility = View.GONE
        itemView.setOnClickListener { openIntervalTraining() }
      }
      if (itemView.context == null) return
      GlideApp.with(itemView.context)
          .load(intervalTraining.url_image)
          .into(itemView.findViewById<ImageView>(R.id.intervalTrainingAdapterImageView))
      val title = itemView.findViewById<TextView>(R.id.intervalTrainingTitleTextView)
      title.text = intervalTraining.name
    }

    fun openIntervalTraining() {
      convertIntervalToTraining()

      val intent = Intent(itemView.context, ProfileTrainingActivity::class.java)
      intent.putExtra(
          "com.jalrilia.trainingapps.api.TrainingMode", convertIntervalToTraining() as Parcelable)
      intent.putExtra("fromBottomNavigationActivity", true)
      itemView.context.startActivity(intent)
    }

    /**
     * Builds the TrainingMode from the item last passed to bind, converting its id with toInt.
     */
    private fun convertIntervalToTraining(): TrainingMode {
      return TrainingMode(
          itemView.context,
          intervalTraining.id.toInt(),
          intervalTraining.name,
          "",
          intervalTraining.url_image,
          intervalTraining.is_free)
    }

    fun bindEmptyCell() {}
  }
}
