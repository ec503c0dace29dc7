package com.ralrevio.common.display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A display configuration loaded into an RFLKT-type display: pages in device page order, and the
 * sounds it can play by name. The binary form the device stores is the vendor's display
 * format, which the subclass knows.
 */
public abstract class DisplayConfiguration {

    private final List<DisplayPage> pages;

    private final Map<String, DisplaySound> sounds;

    protected DisplayConfiguration(List<DisplayPage> pages, Map<String, DisplaySound> sounds) {
        this.pages = Collections.unmodifiableList(new ArrayList<>(pages));
        this.sounds = sounds;
    }

    public List<DisplayPage> getPages() {
        return pages;
    }

    /**
     * The pages that are not hidden, in page order.
     */
    public List<DisplayPage> getVisiblePages() {
        List<DisplayPage> visible = new ArrayList<>();
        for (DisplayPage page : pages) {
            if (!page.isHidden()) {
                visible.add(page);
            }
        }
        return visible;
    }

    /**
     * Null for an index with no page.
     */
    public DisplayPage getPage(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /**
     * True only when a page at the index changed; false for a missing page or one already so.
     */
    public boolean setPageHidden(int index, boolean hidden) {
        DisplayPage page = getPage(index);
        if (page == null || page.isHidden() == hidden) {
            return false;
        }
        page.setHidden(hidden);
        return true;
    }

    /**
     * Null for a name with no sound.
     */
    public DisplaySound getDisplaySound(String name) {
        return sounds.get(name);
    }

    /**
     * The configuration as the device stores it, in the given config version (1 to 3).
     */
    public abstract byte[] binaryRepresentationForVersion(int version);
}
