/*
 * Base type for muscle oxygen pages built from raw page bytes. The static factory reads byte 0 as
 * an unsigned page number, maps it to a page type and constructs the matching subclass. Each
 * subclass reports its own page type.
 */
package com.ralrevio.connector.pages.antplus.muscleoxygen;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.pages.ANTDataPage;

public abstract class ANTDataPageMoxy extends ANTDataPage {

    private static final Logger L = new Logger("ANTDataPageMoxy");

    protected ANTDataPageMoxy() {

    }

    /**
     * Create a ANTDataPageMoxy from the provided data array.
     */
    public static ANTDataPageMoxy create(byte[] pageData) {
        // An empty array throws ArrayIndexOutOfBoundsException here, before any lookup.
        int pageNumber = Decode.uint8(pageData[0]);
        ANTMoxyPageType moxyPageType = ANTMoxyPageType.fromPageNumber(pageNumber);
        switch (moxyPageType) {
            case MEASUREMENT:
                return new ANTMoxyMeasurementPage(pageData);

            // Command pages yield null, and so do unknown page numbers, so callers must handle
            // null from this factory.
            case COMMANDS:
                return null;
            
            case UNKNOWN:
                L.w("create unknown page number", pageNumber);
                return null;

            default:
                Logger.assert_(moxyPageType);
        }
        return null;
    }

    public abstract ANTMoxyPageType getANTDataPageMoxyType();
}
