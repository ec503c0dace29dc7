package com.ralrevio.connector.capabilities;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ralrevio.common.display.DisplayButtonPosition;
import com.ralrevio.common.display.DisplayConfiguration;
import com.ralrevio.common.display.DisplayPage;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket.DisplayDateFormat;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket.DisplayTimeFormat;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle;

import java.util.Calendar;

public interface Rflkt extends Capability {

    /**
     * Returned by loadConfig and passed to onLoadFailed; test with success() rather than comparing
     * constants.
     */
    public enum LoadConfigResult {
        BUSY,
        CONFIG_ERROR,
        CONNECTION_ERROR,
        DEVICE_ERROR,
        LOAD_ALREADY_IN_PROGRESS,
        SUCCESS,
        TIMEOUT,
        ;

        /**
         * Only SUCCESS counts; BUSY, LOAD_ALREADY_IN_PROGRESS and any constant added later all
         * read as failure.
         */
        public boolean success() {
            return this == SUCCESS;
        }
    }

    @UiThread
    public enum ButtonPressType {
        DOUBLE,
        LONG,
        SINGLE,
    }

    /**
     * Listener methods carry no thread annotation, unlike the UiThread listeners in KickrCfg and
     * KickrSerialCheck.
     */
    public interface Listener {

        void onAutoPageScrollRecieved();

        void onButtonPressed(int buttonIndex, @NonNull ButtonPressType type);

        void onLoadProgressChanged(int progressPercent);

        /**
         * versions is never null; getConfigVersions carries no such guarantee.
         */
        void onConfigVersionsReceived(@NonNull int[] versions);

        void onLoadComplete();

        void onLoadFailed(@NonNull LoadConfigResult result);

        void onPageIndexReceived(int pageIndex);

        void onBacklightPercentReceived(int percent);

        void onColorInvertedReceived(boolean inverted);

        @Deprecated
        void onDateReceived(@NonNull Calendar date);

        void onDisplayOptionsReceived(@NonNull DisplayDateFormat dateFormat,
                                      @NonNull DisplayTimeFormat timeFormat,
                                      @NonNull DisplayDayOfWeek startDayOfWeek,
                                      @NonNull DisplayWatchFaceStyle watchFaceStyle);

        void onNotificationDisplayReceived(boolean enabled);

    }

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    boolean sendShowNextPage();

    boolean sendShowPreviousPage();

    /**
     * Takes a DisplayButtonPosition value, the same int that onButtonPressed reports the button
     * as.
     */
    boolean isButtonPressed(@DisplayButtonPosition.DisplayButtonPositionEnum int position);

    boolean sendSetColorInverted(boolean inverted);

    boolean sendGetColorInverted();

    boolean sendSetBacklightPercent(int onPercent);

    boolean sendGetBacklightPercent();

    boolean sendSetNotificationDisplay(boolean enabled);

    boolean sendGetNotificationDisplay();

    /**
     * The AnyThread getters below may be called from any thread; unannotated send methods have no
     * thread contract here.
     */
    @AnyThread
    int[] getConfigVersions();

    @AnyThread
    DisplayPage getPage();

    @AnyThread
    int getPageIndex();

    // Sends a request to get the current page index.
    boolean sendGetPageIndex();

    @AnyThread
    int getBacklightPercent();

    // Gets the date and time currently configured for the RFLKT+.
    @Deprecated
    @AnyThread
    Calendar getDate();

    @AnyThread
    DisplayDateFormat getDateFormat();

    @AnyThread
    DisplayTimeFormat getTimeFormat();

    @AnyThread
    DisplayDayOfWeek getStartDayOfWeek();

    @AnyThread
    DisplayWatchFaceStyle getWatchfaceStyle();

    @AnyThread
    int getAutoPageScrollDelay();

    /**
     * @return true if successful
     */
    boolean sendSetPageIndex(int displayPageIndex);

    /**
     * Sets the auto page scroll delay.
     *
     * @param seconds - number of seconds to scroll
     */
    boolean sendSetAutoPageScrollDelay(int seconds);

    /**
     * Overload of sendSetPageIndex that also passes how many seconds to stay on the page.
     */
    boolean sendSetPageIndex(int displayPageIndex, int pageDwellTimeSec);

    boolean sendPlaySound(@NonNull String filename);

    // Sends a request to get the date and time currently configured for the RFLKT+.
    @Deprecated
    boolean sendGetDate();

    // Sets the date and time for the RFLKT+.
    @Deprecated
    boolean sendSetDate(@NonNull Calendar date);

    // Sets the date format, time format, first day of week and watch face style for the RFLKT+.
    boolean sendSetDisplayOptions(@NonNull DisplayDateFormat dateFormat,
                                  @NonNull DisplayTimeFormat timeFormat,
                                  @NonNull DisplayDayOfWeek startDayOfWeek,
                                  @NonNull DisplayWatchFaceStyle watchFaceStyle);

    // Sends a request to get the date format, time format, and first day of week for the RFLKT+.
    boolean sendGetDisplayOptions();

    /**
     * Never null. This and the two setters below are UI-thread only.
     */
    @UiThread
    @NonNull
    DisplayConfiguration getDisplayConfiguration();

    /**
     * Not UI-thread annotated, unlike setVisisble and setValue below.
     */
    boolean setPageHiddenProperty(int pageIndex, boolean hidden);

    @UiThread
    boolean setVisisble(@NonNull String displayElementId, boolean visible);

    @UiThread
    boolean setValue(@NonNull String displayPropertyId, @NonNull String value);

    /**
     * @return LoadConfigResult - success() if succeeded, otherwise failed
     */
    LoadConfigResult loadConfig(@NonNull DisplayConfiguration displayConfiguration);

    boolean isLoading();

    @NonNull
    LoadConfigResult getLastLoadConfigResult();

    int getLoadProgressPercent();

}
