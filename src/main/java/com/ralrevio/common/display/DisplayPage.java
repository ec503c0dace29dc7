/*
 * Keeps the page's elements as an unmodifiable copy, so later changes to the caller's list do not
 * reach it, while the hidden flag stays mutable. isHidden and setHidden are package-private, so
 * callers outside the package change visibility through DisplayConfiguration.setPageHidden, which
 * reports whether anything changed.
 */
package com.ralrevio.common.display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page of a display configuration: its elements and whether it is hidden.
 */
public class DisplayPage {

    private final int pageIndex;

    private final int binaryKey;

    private final List<DisplayElement> elements;

    private boolean hidden;

    public DisplayPage(int pageIndex, int binaryKey, List<DisplayElement> elements, boolean hidden) {
        this.pageIndex = pageIndex;
        this.binaryKey = binaryKey;
        this.elements = Collections.unmodifiableList(new ArrayList<>(elements));
        this.hidden = hidden;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getBinaryKey() {
        return binaryKey;
    }

    public List<DisplayElement> getAllElements() {
        return elements;
    }

    /**
     * Scans the elements linearly in page order and returns every element whose update key
     * matches, or an empty list when none does. A null updateKey throws NullPointerException,
     * while elements with null keys simply do not match.
     */
    public List<DisplayElement> findElementsWithUpdateKey(String updateKey) {
        List<DisplayElement> found = new ArrayList<>();
        for (DisplayElement element : elements) {
            if (updateKey.equals(element.getUpdateKey())) {
                found.add(element);
            }
        }
        return found;
    }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
