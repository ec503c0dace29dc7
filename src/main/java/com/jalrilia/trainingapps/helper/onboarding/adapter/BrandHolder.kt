/*
 * Holds one brand cell. It inflates onboarding_cell_brand_equipment_rv without attaching it to the
 * parent, since RecyclerView attaches it itself. It looks up the logo, name and card views once,
 * so BrandAdapter can fill them on every bind.
 */
package com.jalrilia.trainingapps.helper.onboarding.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.trainingapps.helper.R

class BrandHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.onboarding_cell_brand_equipment_rv, parent, false)) {

    var logoBrandImageView: ImageView
    var textBrandTextView: TextView
    var cellCardView: CardView

    init {
        logoBrandImageView = itemView.findViewById(R.id.onboardingEquipment_cellLogoBrandImageView)
        textBrandTextView = itemView.findViewById(R.id.onboardingEquipment_cellBrandTextView)
        cellCardView = itemView.findViewById(R.id.onboardingEquipment_cell_brand)
    }
}
