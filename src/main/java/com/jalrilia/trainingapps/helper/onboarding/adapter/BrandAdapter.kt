/*
 * Shows equipment brands as cards, each with a logo loaded through GeneralBindingAdapter (falling
 * back to ic_logo) and the brand name. Tapping a card stores the chosen brand in the shared Bundle
 * under "equipmentBrand". It then asks the hosting activity, when it is OnboardingActivity or
 * ManageEquipmentActivity, to switch to EquipmentModelFragment with that Bundle. Every cell writes
 * to the same Bundle object, so each tap replaces the brand stored by an earlier one.
 */
package com.jalrilia.trainingapps.helper.onboarding.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.api.helper.model.equipment.ListEquipmentModel
import com.jalrilia.trainingapps.helper.ManageEquipmentActivity
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter
import com.jalrilia.trainingapps.helper.onboarding.OnboardingActivity
import com.jalrilia.trainingapps.helper.onboarding.equipment.EquipmentModelFragment
import com.jalrilia.trainingapps.helper.onboarding.equipment.ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT

class BrandAdapter(private val list: List<ListEquipmentModel>, private val dataEquipment: Bundle) : RecyclerView.Adapter<BrandHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BrandHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BrandHolder, position: Int) {

        val equipment: ListEquipmentModel = list.get(position)

        holder.itemView.context?.let { context ->

            GeneralBindingAdapter.setImageWithGlide(holder.logoBrandImageView, equipment.logo, R.drawable.ic_logo)

            holder.textBrandTextView.text = equipment.name

            holder.cellCardView.setOnClickListener {
                goToModelList(context, equipment)
            }
        }

    }

    /**
     * The Bundle given to the constructor is written to directly, so its owner sees the brand as
     * well. With any other context the brand is still stored, but no navigation happens.
     */
    private fun goToModelList(context: Context, equipmentInfo: ListEquipmentModel) {
        dataEquipment.putParcelable("equipmentBrand", equipmentInfo)
                if (context is OnboardingActivity) {
                    context.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)

                } else if (context is ManageEquipmentActivity) {
                    context.changeFragment(EquipmentModelFragment::class.java.name, dataEquipment, ROOT_CURRENT_FRAGMENT_BRAND_EQUIPMENT)

                }

    }
}
