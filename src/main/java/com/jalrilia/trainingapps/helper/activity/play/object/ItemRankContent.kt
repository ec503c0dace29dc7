/*
 * Holds an in-memory rider ranking that is filled once with fixed entries the first time the
 * object is accessed. Each entry is stored in two places: an ordered list and a map keyed by
 * username. An entry carries preformatted power and distance text, plus a flag that marks the
 * current user's row.
 */
package com.jalrilia.trainingapps.helper.activity.play.`object`

object ItemRankContent {
    val ITEMS = mutableListOf<RankItem>()
    val ITEM_MAP = mutableMapOf<String, RankItem>()
    data class RankItem(val username: String, val watts: String, val metre: String,val isUser:Boolean) {
        // Printing an item shows only the username, not the power or distance text.
        override fun toString(): String = username
    }

    /**
     * Runs once, on first access to the object. ITEMS keeps the order in which the entries below
     * are added, and only one of them has the user flag set.
     */
    init {
        // Add some sample items.
        createDummyItem("speedyfox", "226w","+ 20m",false)
        createDummyItem("pedalpro", "226w","+ 2m",false)
        createDummyItem("TestRider", "127w","me",true)
        createDummyItem("bluewheel", "226w","- 7m",false)
        createDummyItem("Jane Sample", "226w","- 15m",false)
        createDummyItem("Hillclimber", "226w","- 16m",false)
        createDummyItem("Zephyro", "123w","- 18m",false)
        createDummyItem("Cadenza","236w","- 19m",false)
        createDummyItem("roadrunner","158w","- 22m",false)
        createDummyItem("Trailblazer","200w","- 25m",false)
        createDummyItem("Sprintix","201w","- 28m",false)
        createDummyItem("Velomax","226w","- 32m",false)
        createDummyItem("JohnDoe","225w","- 37m",false)
        createDummyItem("SamSpoke","229w","- 39m",false)
        createDummyItem("RiverRide","218w","- 52m",false)
        createDummyItem("Alex Example","278w","- 60m",false)
    }

    /**
     * Adds the item to both collections. A repeated username appends a second list entry but
     * replaces the earlier map value, so the list and the map can then differ in size.
     */
    fun addItem(item: ItemRankContent.RankItem) {
        ITEMS.add(item)
        ITEM_MAP.put(item.username, item)
    }

    /**
     * The returned RankItem is a new instance that is equal, by data-class equality, to the stored
     * one, but it is not the stored object itself.
     */
    fun createDummyItem(username:String, watts:String,metre:String,isUser:Boolean):ItemRankContent.RankItem {
        addItem(ItemRankContent.RankItem(username, watts,metre,isUser))
        return ItemRankContent.RankItem(username, watts,metre,isUser)

    }
}
