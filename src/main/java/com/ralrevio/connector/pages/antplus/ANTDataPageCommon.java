package com.ralrevio.connector.pages.antplus;

import com.ralrevio.connector.pages.ANTDataPage;

/**
 * Base class of the ANT+ common data pages (0x40-0x5F).
 */
public abstract class ANTDataPageCommon extends ANTDataPage {
}
