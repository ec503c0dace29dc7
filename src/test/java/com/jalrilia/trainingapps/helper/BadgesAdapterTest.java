/*
 * Checks how BadgesAdapter flattens its lists into rows. Built with true, it gives each category a
 * header row followed by one row per badge. Companion helpers map a flat position back to its
 * category, on header rows only, or to its badge. Built with false and marked empty, it shows a
 * single placeholder row whatever its badge list holds.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrilia.api.helper.model.BadgeObject;
import com.jalrilia.api.helper.model.BadgesCategory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BadgesAdapterTest {

    /**
     * A badge with only its name set, enough to tell rows apart.
     */
    private static BadgeObject badge(String name) {
        BadgeObject badge = new BadgeObject();
        badge.setName(name);
        return badge;
    }

    @Test
    public void eachCategoryShowsAHeaderRowFollowedByItsBadges() {
        BadgesAdapter adapter = new BadgesAdapter(true);
        adapter.getBadgeCategoriesList().addAll(Arrays.asList(
                new BadgesCategory("distance", Arrays.asList(badge("10 km"), badge("100 km"))),
                new BadgesCategory("time", Arrays.asList(badge("1 h"), badge("10 h"), badge("100 h")))));

        // Two headers plus 2 and 3 badges give 7 rows: 0 header, 1-2 distance badges, 3 header,
        // 4-6 time badges.
        assertEquals(7, adapter.getItemCount());
        assertEquals(BadgesAdapter.CATEGORY_HEADER, adapter.getItemViewType(0));
        assertEquals(BadgesAdapter.BADGE_ITEM, adapter.getItemViewType(2));
        assertEquals(BadgesAdapter.CATEGORY_HEADER, adapter.getItemViewType(3));
        assertEquals("time", BadgesAdapter.Companion.getCategoryForPositionWithSection(3, adapter.getBadgeCategoriesList()).getCategoryName());
        // Position 4 is the badge "1 h", not a header, so no category is returned.
        assertNull(BadgesAdapter.Companion.getCategoryForPositionWithSection(4, adapter.getBadgeCategoriesList()));
        assertEquals("100 km", BadgesAdapter.Companion.getBadgeForPositionWithSection(2, adapter.getBadgeCategoriesList()).getName());
        // Position 5 skips both headers and the two distance badges, landing on the second time
        // badge.
        assertEquals("10 h", BadgesAdapter.Companion.getBadgeForPositionWithSection(5, adapter.getBadgeCategoriesList()).getName());
    }

    @Test
    public void anEmptyListShowsOnlyThePlaceholder() {
        BadgesAdapter adapter = new BadgesAdapter(false);
        adapter.getBadgesList().add(badge("10 km"));
        // The empty flag wins over the badge already in the list, so one row remains.
        adapter.setEmpty(true);

        assertEquals(1, adapter.getItemCount());
        assertEquals(BadgesAdapter.PLACEHOLDER, adapter.getItemViewType(0));
    }
}
