/*
 * Shows a swipeable series of introduction pages before sign-in. onViewCreated sets up the
 * ViewPager with PreOnboardingAdapter, binds the TabLayout as a page indicator, and underlines and
 * wires the "next" link. The start button exists only on the last page and is wired when that page
 * is built. Tapping it clears the "isFirstTime" preference and opens either the web login or
 * LoginFragment, depending on ApplicationParams.
 */
package com.jalrilia.trainingapps.helper.onboarding

import android.graphics.Paint
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.trainingapps.helper.ApplicationParams
import com.jalrilia.trainingapps.helper.R

class PreOnboardingFragment : Fragment() {

    companion object {
        /**
         * BACKGROUND[i] is the image drawn on PAGE[i], so both arrays must keep the same length
         * and order; each currently has five entries.
         */
        private val BACKGROUND = arrayOf(R.drawable.preonboarding_export_01
                , R.drawable.preonboarding_export_02
                , R.drawable.preonboarding_export_04
                , R.drawable.preonboarding_export_06
                , R.drawable.preonboarding_export_05)

        private val PAGE = arrayOf(R.layout.pre_onboarding_page_01
                , R.layout.pre_onboarding_page_02
                , R.layout.pre_onboarding_page_04
                , R.layout.pre_onboarding_page_06
                , R.layout.pre_onboarding_page_05)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pre_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is set before the TabLayout is bound, so the tabs are built from its pages.
        initViewPager()
        initTabLayout()
        initNextButton()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initNextButton() {

        view!!.findViewById<TextView>(R.id.preOnboardingNextTextview).paintFlags =
                view!!.findViewById<TextView>(R.id.preOnboardingNextTextview).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        view!!.findViewById<TextView>(R.id.preOnboardingNextTextview).setOnClickListener {
            val viewPager = view!!.findViewById<ViewPager>(R.id.preOnboardingViewPager)
            //flip the page
            if (viewPager.currentItem < PAGE.size) {
                viewPager.currentItem = viewPager.currentItem + 1

                //hide next button if last page
                if (viewPager.currentItem == PAGE.size - 1) {
                    view!!.findViewById<TextView>(R.id.preOnboardingNextTextview).visibility = View.GONE
                }
            }
        }
    }

    private fun initStartButton(start: Button) {
        start.setOnClickListener {

            // apply() writes asynchronously. Storing false under "isFirstTime" records that the
            // introduction has been completed.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFirstTime", false).apply()

            if (ApplicationParams.getInstance().isFeatureNameBTWIN()) {
                (activity as OnboardingActivity).displayGeonauthWebview()
            } else {
                (activity as OnboardingActivity).changeFragment(LoginFragment::class.java.name, null, null)
            }
        }
    }

    private fun initTabLayout() {
        view!!.findViewById<TabLayout>(R.id.preOnboardingTabLayout)
                .setupWithViewPager(view!!.findViewById<ViewPager>(R.id.preOnboardingViewPager), true)
    }


    private fun initViewPager() {
        val viewPager = view!!.findViewById<ViewPager>(R.id.preOnboardingViewPager)
        // A limit of 5 keeps every one of the five pages alive once it has been created, so
        // instantiateItem normally runs once per page and the start button keeps its listener.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = PreOnboardingAdapter()
    }

    inner class PreOnboardingAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return PAGE.size
        }

        /**
         * The page is inflated without attaching and then added by hand. The View itself is
         * returned as the key that isViewFromObject compares against.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mLayoutInflater = LayoutInflater.from(context)
            val view = mLayoutInflater.inflate(PAGE[position], container, false)
            //for last page
            if (position == PAGE.size - 1) {
                // Only the last layout is expected to contain preOnboardingStartButton.
                initStartButton(view.findViewById(R.id.preOnboardingStartButton))
            }

            // The same drawable is loaded into both image views, with centerInside applied only to
            // the first.
            GlideApp
                .with(view.context)
                .load(BACKGROUND[position])
                .centerInside()
                .into(view.findViewById<ImageView>(R.id.imageView5))

            GlideApp
                .with(view.context)
                .load(BACKGROUND[position])
                .into(view.findViewById<ImageView>(R.id.imageView8))

            container.addView(view)
            return view
        }

        // Remove a page for the given position.
        // position: Page position a removed page used to belong to
        // theView: Same object that was returned by instantiateItem(ViewGroup, int)
        override fun destroyItem(container: ViewGroup, position: Int, theView: Any) {
            // The cast holds because instantiateItem returns the page View itself as its key.
            container.removeView(theView as View)
        }

        // Determine whether a page View is associated with a specific key object as returned by instantiateItem(ViewGroup, int).
        public override fun isViewFromObject(view: View, theObject: Any): Boolean {
            // view: Page View to check for association with object
            // theObject: Object to check for association with view
            return view == theObject
        }
    }
}
