package com.jalrilia.api.helper.model;

/**
 * Storage for the contest mode disclaimer: the app keeps one row.
 */
public interface JalriliaDisclaimerDao {
    /**
     * The first row, or null when none is stored.
     */
    JalriliaDisclaimer getDisclaimer();

    void insert(JalriliaDisclaimer jalriliaDisclaimer);

    void update(JalriliaDisclaimer jalriliaDisclaimer);

    void deleteAll();
}
