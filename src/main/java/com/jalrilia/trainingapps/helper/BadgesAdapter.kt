/*
 * Feeds a RecyclerView with badges, either as one flat list or grouped into categories with a
 * header row before each, or as a single placeholder row when isEmpty is set. The row count, view
 * type and bound data all come from the same position arithmetic in the companion functions, so in
 * sectioned mode badgeCategoriesList alone decides the layout, while flat mode uses badgesList.
 * Tapping a badge row looks its badge up again from the holder's current position and navigates to
 * a details screen with the badge fields in a bundle.
 */
package com.jalrilia.trainingapps.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.jalrilia.api.helper.model.BadgeObject
import com.jalrilia.api.helper.model.BadgesCategory
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter

/**
 * hasSections is fixed at construction and picks which list drives every count, type and lookup.
 */
class BadgesAdapter(val hasSections: Boolean) :
    RecyclerView.Adapter<BadgesAdapter.ViewHolder>() {

    val badgesList: MutableList<BadgeObject> = mutableListOf()
    val badgeCategoriesList: MutableList<BadgesCategory> = mutableListOf()
    /**
     * When true, exactly one placeholder row is shown and both lists are ignored.
     */
    var isEmpty = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = when (viewType) {
            BADGE_ITEM -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_badge, parent, false)
            PLACEHOLDER -> LayoutInflater.from(parent.context)
                .inflate(R.layout.badges_empty_placeholder, parent, false)
            CATEGORY_HEADER -> LayoutInflater.from(parent.context)
                .inflate(R.layout.category_section_badge, parent, false)
            else -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.badges_empty_placeholder, parent, false)
            }
        }

        val holder = ViewHolder(view)
        // Only badge rows get a listener, and it captures the holder rather than a position, so a
        // click uses whatever position the row holds at tap time.
        if (viewType == BADGE_ITEM) {
            view.setOnClickListener {
                navigateToBadgeDetails(holder)
            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        return if (isEmpty) {
            1 // Only placeholder row
        } else {
            // For example, categories of 2 and 3 badges give 3 + 4 = 7 rows.
            if (hasSections) {
                // Sum of all badges + category headers if sections are used
                badgeCategoriesList.sumOf { it.badgesList.size + 1 }
            } else {
                // Just badges
                badgesList.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isEmpty) {
            PLACEHOLDER
        } else if (hasSections) {
            getTypeForPositionWithSection(position, badgeCategoriesList)
        } else {
            BADGE_ITEM
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!isEmpty) {
            when (holder.itemViewType) {
                BADGE_ITEM -> {
                    val badge = if (hasSections) {
                        getBadgeForPositionWithSection(position, badgeCategoriesList)
                    } else {
                        badgesList[position]
                    }
                    // In sectioned mode the lookup returns null for positions past the last
                    // category, so nothing is bound then.
                    badge?.let {
                        holder.badgeTitleProfile.text = it.name
                        // The unlocked image is used only when unlockedDate is set; otherwise the
                        // locked image is used.
                        GeneralBindingAdapter.setImageWithGlide(
                            holder.badgeImageProfile,
                            if (it.unlockedDate != null) it.imageUrlUnlocked else it.imageUrlLocked,
                            com.jalrilia.kinomapcommon.R.drawable.ic_placeholder_badge
                        )
                    }
                }
                CATEGORY_HEADER -> {
                    // sectionTitle is nullable, so the text is set only when the inflated layout
                    // contains that view.
                    holder.sectionTitle?.let { sectionTitle ->
                        sectionTitle.text =
                            getCategoryForPositionWithSection(position, badgeCategoriesList)?.categoryName
                    }
                }
            }
        }
    }

    /**
     * Repeats the same position-to-badge lookup as onBindViewHolder, so any change to the header
     * offsets must be made in both places.
     */
    private fun navigateToBadgeDetails(holder: ViewHolder) {
        val adapterPosition = holder.adapterPosition
        val badge = if (hasSections) {
            getBadgeForPositionWithSection(adapterPosition, badgeCategoriesList)
        } else {
            badgesList[adapterPosition]
        }
        badge?.let {
            val navController = holder.itemView.findNavController()
            // Each mode uses its own navigation action id.
            val destinationId = if (hasSections) {
                R.id.action_profile_all_badges_to_badge_details
            }else {
                R.id.action_profile_dest_to_badgeDetails
            }
            val bundle = Bundle().apply {
                putString("badgeType", it.category)
                putString("badgeImage", if (it.unlockedDate != null) it.imageUrlUnlocked else it.imageUrlLocked)
                putString("badgeTitle", it.name)
                // badgeDate is put only for unlocked badges, so for locked badges the key is
                // absent.
                it.unlockedDate?.let { date -> putLong("badgeDate", date) }
                putString("badgeDescription", it.description)
            }
            navController.navigate(destinationId, bundle)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val badgeImageProfile = itemView.findViewById<ImageView>(R.id.profileBadgeImage)
        val badgeTitleProfile = itemView.findViewById<TextView>(R.id.profileBadgeTitle)
        val sectionTitle: TextView? = itemView.findViewById(R.id.badgeSectionTitle)
    }

    companion object {
        const val BADGE_ITEM = 0
        const val PLACEHOLDER = 1
        const val CATEGORY_HEADER = 2

        /**
         * Walks the categories while tracking each header's position. With categories of 2 and 3
         * badges, positions 0 and 3 are headers and positions 1, 2, 4, 5 and 6 are badges. A
         * position past the last category also yields CATEGORY_HEADER.
         */
        fun getTypeForPositionWithSection(
            position: Int,
            badgeCategories: List<BadgesCategory>
        ): Int {
            var catPosition = 0
            for (category in badgeCategories) {
                if (position == catPosition) return CATEGORY_HEADER
                catPosition += category.badgesList.size + 1
                if (position < catPosition) return BADGE_ITEM
            }
            return CATEGORY_HEADER
        }

        /**
         * Returns the category whose header sits exactly at position, and null for badge rows or
         * positions past the end.
         */
        fun getCategoryForPositionWithSection(
            position: Int,
            badgeCategories: List<BadgesCategory>
        ): BadgesCategory? {
            var catPosition = 0
            for (category in badgeCategories) {
                if (position == catPosition) return category
                catPosition += category.badgesList.size + 1
            }
            return null
        }

        // Maps an adapter position to a badge by skipping the header rows and the badges of earlier categories
        fun getBadgeForPositionWithSection(
            position: Int,
            badgeCategories: List<BadgesCategory>
        ): BadgeObject? {
            // catPosition counts the headers passed, itemIndex marks the end of the current
            // category's rows, and badgesBefore counts the badges of earlier categories. Take
            // position 4 with categories of 2 and 3 badges. In the first pass itemIndex is 3, so
            // there is no match and badgesBefore becomes 2. In the second pass catPosition is 2
            // and itemIndex is 7, giving index 4 - 2 - 2 = 0, the first badge of the second
            // category.
            var catPosition = 0
            var itemIndex = 0
            var badgesBefore = 0
            for (category in badgeCategories) {
                catPosition++
                itemIndex += category.badgesList.size + 1
                // Callers reach this only for positions typed BADGE_ITEM, where the index is never
                // negative.
                if (position < itemIndex) return category.badgesList[position - catPosition - badgesBefore]
                badgesBefore += category.badgesList.size
            }
            return null
        }
    }

    /**
     * In sectioned mode only badges with an unlockedDate are counted, while flat mode counts every
     * badge in badgesList.
     */
    fun getTotalBadges(): Int {
        return if (hasSections) {
            badgeCategoriesList.sumOf { it.badgesList.filter { b -> b.unlockedDate!= null }.size }
        } else {
            badgesList.size
        }
    }
}
