package com.ralrevio.crux.display;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.product_specific.bolt.CruxBoltType;
import com.ralrevio.crux.track.CruxDefnType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the contents of the UI for the unit (type/order of fields).
 */
public class CruxDisplayCfg {

    private static final Logger L = new Logger("CruxDisplayCfg");

    /**
     * Add a page of the given CruxDisplayPageType.
     * 
     * @param pageType
     *            CruxDisplayPageType to add
     * @param deviceType
     *            CruxBoltType
     */
    public CruxDisplayPage addDefaultPage(CruxDisplayPageType pageType, int deviceType) {
        // The ID is taken from the counter before addPage checks for duplicates. If a page with
        // that ID already exists, the page is still returned but is not stored in this config.
        CruxDisplayPage page = getDefault(pageType, nextPageId(), deviceType);
        L.i("addDefaultPage", pageType, page);
        addPage(page);
        return page;
    }

    /**
     * Add the given page, unless a page with the same ID exists.
     * 
     * @param page
     *            CruxDisplayPage to add
     */
    public boolean addPage(CruxDisplayPage page) {
        synchronized (ML) {
            // Page IDs stay unique within a config. A clash is logged and returns false, leaving
            // the list unchanged.
            if (exists(page.getId())) {
                L.e("addPage page ID exists", page);
                return false;
            } else {
                ML.pages.add(page);
                return true;
            }
        }
    }

    /**
     * Add the given page at the given index, unless a page with the same ID exists.
     * 
     * @param index
     *            position to insert the page at
     * @param page
     *            CruxDisplayPage to add
     */
    public boolean addPage(int index, CruxDisplayPage page) {
        synchronized (ML) {
            // The same ID rule as addPage(page) applies. The index is passed straight to the list.
            if (exists(page.getId())) {
                L.e("addPage page ID exists", page);
                return false;
            } else {
                ML.pages.add(index, page);
                return true;
            }
        }
    }

    /**
     * Returns a "deep clone" of this CruxDisplayCfg.
     */
    public CruxDisplayCfg copy() {
        // The copy is made by encoding and decoding, so it carries only what the encoded form
        // holds, with the same page IDs and counter. On a decode failure it asserts and returns
        // null.
        byte[] buf = encode();
        Decoder decoder = new Decoder(buf);
        try {
            return decode(decoder);
        } catch (Exception e) {
            Log.assert_("CruxDisplayCfg copy failed");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encode the CruxDisplayCfg to a byte array.
     */
    public byte[] encode() {
        Encoder encoder = new Encoder();
        encode(encoder);
        return encoder.toByteArray();
    }

    /**
     * Encode the CruxDisplayCfg to an Encoder.
     * 
     * @param encoder
     *            Encoder to encode to
     */
    public void encode(Encoder encoder) {

        // Format 0 and the field order (nextPageId, page count, pages) must match decode exactly,
        // or copy() and any stored configs stop round-tripping.
        encoder.format(0);

        synchronized (ML) {
            // Write next pageId
            encoder.uint16(ML.nextPageId);

            // Write number of pages
            int numOfPages = ML.pages.size();
            // The page count is written as a single unsigned byte, so this format has room for at
            // most 255 pages.
            encoder.uint8(numOfPages);

            for (CruxDisplayPage page : ML.pages) {
                page.encode(encoder);
            }
        }
    }

    /**
     * Get a Collection of all the CruxDisplayPages of the given CruxDisplayPageTypes.
     * 
     * @param pageTypes
     *            optional pageTypes of displays to get
     */
    public Collection<CruxDisplayPage> getDisplayPagesWithType(CruxDisplayPageType... pageTypes) {
        Set<CruxDisplayPage> pages = new HashSet<>();

        // getPage returns only the first page of each type, so at most one page per requested type
        // is collected. The HashSet drops the input order. An empty argument list returns an empty
        // set.
        for (CruxDisplayPageType pageType : pageTypes) {
            CruxDisplayPage page = getPage(pageType);
            if (page != null) {
                pages.add(page);
            } else {
                L.e("getDisplayPages page", pageType, "null");
            }
        }

        return pages;
    }

    /**
     * Get the CruxDisplayPage at the given page index.
     */
    public CruxDisplayPage getPage(int pageIndex) {
        synchronized (ML) {
            return ML.pages.get(pageIndex);
        }
    }

    /**
     * Get the first CruxDisplayPage of the given CruxDisplayPageType.
     */
    public CruxDisplayPage getPage(CruxDisplayPageType pageType) {
        synchronized (ML) {
            for (CruxDisplayPage page : ML.pages) {
                if (page.getPageType() == pageType) {
                    return page;
                }
            }
            return null;
        }
    }

    /**
     * Returns the number of pages in this CruxDisplayCfg.
     */
    public int getPageCount() {
        synchronized (ML) {
            return ML.pages.size();
        }
    }

    /**
     * Get the page with the given id.
     * 
     * @param id
     *            CruxDisplayPage.id to look for
     */
    public CruxDisplayPage getPageWithId(int id) {
        synchronized (ML) {
            for (CruxDisplayPage page : ML.pages) {
                if (page.getId() == id) {
                    return page;
                }
            }
            return null;
        }
    }

    /**
     * Returns a ReadOnlyArray of the enabled CruxDisplayPages.
     * 
     * @param includeKickr
     *            true to include KICKR pages
     * @param includeLap
     *            true to include lap pages
     * @param includeClimb
     *            true to include climb pages
     * @param includeMap
     *            true to include map pages
     * @param includeSegment
     *            true to include segment pages
     * @param includePlannedWorkout
     *            true to include planned workout pages
     * @param includePedalMonitor
     *            true to include pedal monitor pages
     */
    public ReadOnlyArray<CruxDisplayPage> getPages(boolean includeKickr, boolean includeLap,
            boolean includeClimb, boolean includeMap, boolean includeSegment,
            boolean includePlannedWorkout, boolean includePedalMonitor) {

        synchronized (ML) {
            Array<CruxDisplayPage> pages = new Array<CruxDisplayPage>();

            // A page is kept only if every category its type belongs to is included. It must also
            // be enabled, whatever the flags say.
            for (CruxDisplayPage page : ML.pages) {
                CruxDisplayPageType pageType = page.getPageType();
                if (pageType.isKickr() && !includeKickr) {
                    continue;
                }
                if (pageType.isLap() && !includeLap) {
                    continue;
                }
                if (pageType.isClimb() && !includeClimb) {
                    continue;
                }
                if (pageType.isSegment() && !includeSegment) {
                    continue;
                }
                if (pageType.isMap() && !includeMap) {
                    continue;
                }
                if (pageType.isPlannedWorkout() && !includePlannedWorkout) {
                    continue;
                }
                if (pageType.isElemntPedalMonitor() && !includePedalMonitor) {
                    continue;
                }
                if (!page.isEnabled()) {
                    continue;
                }

                pages.add(page);
            }

            return new ReadOnlyArray<CruxDisplayPage>(pages);
        }
    }

    /**
     * Returns a ReadOnlyArray of all the CruxDisplayPages.
     */
    public ReadOnlyArray<CruxDisplayPage> getPages() {
        synchronized (ML) {
            return new ReadOnlyArray<CruxDisplayPage>(ML.pages);
        }
    }

    /**
     * Returns the page index of the first page of given CruxDisplayPageType, or -1 if none.
     * 
     * @param pageType
     *            CruxDisplayPage.pageType to look for
     */
    public int indexOf(CruxDisplayPageType pageType) {
        synchronized (ML) {
            // The returned index is a position in the page list, not a page ID.
            int pageCount = ML.pages.size();
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                CruxDisplayPage page = ML.pages.get(pageIndex);
                if (page.getPageType() == pageType) {
                    return pageIndex;
                }
            }
            return -1;
        }
    }

    /**
     * Write the contents of this CruxDisplayCfg to the given Logger.
     * 
     * @param pfx
     *            text to show in the header
     * @param logger
     *            Logger to write to
     */
    public void log(String pfx, Logger logger) {
        logger.d("==========", pfx, "==========");

        // The count and each page are read under one lock.
        synchronized (ML) {
            int pageCount = getPageCount();
            logger.d("Page Count:", pageCount);

            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                CruxDisplayPage page = getPage(pageIndex);
                String title = page.getTitle();
                // A blank or whitespace-only title is logged as a placeholder so the line is not
                // empty.
                if (title.trim().isEmpty()) {
                    title = "<NoTitle>";
                }
                logger.d("  ", title, "id=", page.getId());
                logger.d("  ", page.getPageType());
                int defnCount = page.getDefnCount();
                logger.d("    Defn Count:", defnCount);
                logger.d("    Enabled   :", page.isEnabled());
                for (int defnIdx = 0; defnIdx < defnCount; defnIdx++) {
                    logger.d("    ", page.getDefn(defnIdx));
                }
            }
        }

        logger.d("=========================================");
    }

    /**
     * Get the next page id and increment the counter.
     */
    public int nextPageId() {
        synchronized (ML) {
            // This is a post-increment. With a counter of 3 it returns 3 and leaves 4. The counter
            // never goes down, so IDs of removed pages are not handed out again by this instance.
            int nextPageId = ML.nextPageId;
            ML.nextPageId += 1;
            return nextPageId;
        }
    }

    /**
     * Remove a page.
     */
    public CruxDisplayPage removePage(int index) {
        synchronized (ML) {
            return ML.pages.remove(index);
        }
    }

    /**
     * Remove a page.
     */
    public boolean removePage(CruxDisplayPage page) {
        synchronized (ML) {
            return ML.pages.remove(page);
        }
    }

    /**
     * Add/Remove a page of the given type.
     * 
     * @param pageType
     *            CruxDisplayPageType to add or remove
     * @param included
     *            true to add the page, false to remove
     * @param deviceType
     *            CruxBoltType
     * @return true if the page has been added/removed
     */
    public boolean setPageIncluded(CruxDisplayPageType pageType, boolean included, int deviceType) {
        synchronized (ML) {
            if (included) {
                // indexOf and nextPageId lock ML again while it is already held. This works
                // because Java monitors are reentrant.
                int pageIdx = indexOf(pageType);
                if (pageIdx == -1) {
                    // Add a new page
                    CruxDisplayPage page = getDefault(pageType, nextPageId(), deviceType);
                    L.i("setPageIncluded adding page", page);
                    ML.pages.add(page);
                    return true;
                }
                return false;
            } else {
                // Need to remove
                boolean removed = false;
                // Every page of the type is removed, not just the first. Removal goes through the
                // iterator so the walk continues over the remaining pages.
                Iterator<CruxDisplayPage> itr = ML.pages.iterator();
                while (itr.hasNext()) {
                    CruxDisplayPage page = itr.next();
                    if (page.getPageType() == pageType) {
                        L.i("setPageIncluded removing page", page);
                        itr.remove();
                        removed = true;
                    }
                }
                return removed;
            }
        }
    }

    /**
     * Get a JSON representation of the CruxDisplayCfg.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray pagesArr = new JSONArray();

        // The counter and pages are read under one lock, so the JSON shows a consistent snapshot.
        synchronized (ML) {
            json.put("nextPageId", ML.nextPageId);

            for (CruxDisplayPage page : ML.pages) {
                pagesArr.put(page.toJson());
            }
        }
        json.put("pages", pagesArr);

        return json;
    }

    @Override
    public String toString() {
        return "CruxDisplayCfg [pages=" + ML.pages.size() + "]";
    }

    /**
     * Holds all mutable state. Every read or write of pages or nextPageId in this class is done
     * while synchronized on this object. decode and fromJson are the exception: they set
     * nextPageId directly on a config that no other code can see yet.
     */
    private static class MustLock {
        final Array<CruxDisplayPage> pages = new Array<>();
        int nextPageId = 0;
    }

    private final MustLock ML = new MustLock();

    private boolean exists(int id) {
        synchronized (ML) {
            for (CruxDisplayPage page : ML.pages) {
                if (page.getId() == id) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns a CruxDisplayCfg from the given Decoder.
     * 
     * @param decoder
     *            Decoder to read from
     */
    public static CruxDisplayCfg decode(Decoder decoder) {
        decoder.format(0);

        CruxDisplayCfg cfg = new CruxDisplayCfg();

        // The stored counter is restored as is, not recomputed from the pages, so pages added
        // later keep numbering from where the encoded config left off.
        cfg.ML.nextPageId = decoder.uint16();

        final int numOfPages = decoder.uint8();
        // Pages that fail to decode are logged and skipped. Pages whose ID is already present are
        // dropped by addPage. Either way the result can hold fewer pages than numOfPages.
        for (int i = 0; i < numOfPages; i++) {
            CruxDisplayPage page = CruxDisplayPage.decode(decoder);
            if (page != null) {
                cfg.addPage(page);
            } else {
                L.e("decode CruxDisplayPage decode FAILED", i);
            }
        }

        return cfg;
    }

    /**
     * Returns a CruxDisplayCfg from the given Decoder. Returns null if an Exception is thrown.
     * 
     * @param decoder
     *            Decoder to read from
     */
    public static CruxDisplayCfg decodeSafe(Decoder decoder) {
        // Any exception from decode, including running out of input, becomes a logged null instead
        // of propagating.
        try {
            return decode(decoder);
        } catch (Exception e) {
            L.e("decodeSafe Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a CruxDisplayCfg from the given JSONObject.
     * 
     * @param json
     *            JSONObject to convert to a CruxDisplayCfg
     * @throws JSONException
     *             if the JSON is invalid or contains no pages
     */
    public static CruxDisplayCfg fromJson(JSONObject json) throws JSONException {

        CruxDisplayCfg cfg = new CruxDisplayCfg();

        // nextPageId and pages are both required keys, so a missing one fails the whole parse with
        // a JSONException.
        cfg.ML.nextPageId = json.getInt("nextPageId");

        JSONArray pages = json.getJSONArray("pages");

        if (null != pages) {
            int len = pages.length();

            for (int i = 0; i < len; i++) {
                JSONObject pageJson = pages.getJSONObject(i);
                if (pageJson == null) {
                    L.e("fromJson no page at", i);
                } else {
                    CruxDisplayPage page = CruxDisplayPage.fromJson(pageJson);
                    cfg.addPage(page);
                }
            }
        }

        // This check runs after duplicate IDs have been dropped. A "pages" array whose entries all
        // collide or are skipped also ends up here.
        if (cfg.getPageCount() == 0) {
            throw new JSONException("CruxDisplayCfg.fromJson no pages");
        }

        return cfg;
    }

    /**
     * Returns a CruxDisplayCfg from the given json string.
     * 
     * @param json
     *            String to convert to a CruxDisplayCfg
     * @throws JSONException
     *             if the JSON is invalid or contains no pages
     */
    public static CruxDisplayCfg fromJson(String json) throws JSONException {
        CruxDisplayCfg cfg = fromJson(new JSONObject(json));

        // Only the String overload backfills a planned workout page; fromJson(JSONObject) does
        // not. The added page uses device type 0 and consumes the next ID from the counter.
        if (null == cfg.getPage(CruxDisplayPageType.BOLTAPP_PLANNED_WORKOUT)) {
            // Add planned workout page
            cfg.addDefaultPage(CruxDisplayPageType.BOLTAPP_PLANNED_WORKOUT, 0);
        }

        return cfg;
    }

    /**
     * Returns a CruxDisplayCfg to use as the default configuration for the given parameters.
     * 
     * @param hasElemntType
     *            true to add a segment page
     * @param hasPedalMonitor
     *            true to add a pedal monitor page
     * @param boltType
     *            CruxBoltType
     */
    public static CruxDisplayCfg getDefault(boolean hasElemntType, boolean hasPedalMonitor,
            int boltType) {

        switch (boltType) {
            // Bolt types which get the full set of pages
            case 0:
            case 1:
            case 4: {
                CruxDisplayCfg cfg = new CruxDisplayCfg();

                // Add LAP page
                cfg.addPage(createDefaultLapPage(cfg.nextPageId(), boltType));

                // Add Workout page
                cfg.addPage(createDefaultWorkoutPage(cfg.nextPageId(), boltType));

                // Add Climb page
                cfg.addPage(createDefaultClimbPage(cfg.nextPageId(), boltType));

                // Add MAP page
                cfg.addPage(createDefaultMapPage(cfg.nextPageId(), boltType));

                // Add KICKR page
                cfg.addPage(createDefaultKickrPage(cfg.nextPageId(), boltType));

                // Add Planned Workout page
                cfg.addPage(createDefaultPlannedWorkoutPage(cfg.nextPageId(), boltType));

                if (hasElemntType) {
                    // Add Segment page
                    cfg.addPage(createDefaultSegmentPage(cfg.nextPageId(), boltType));
                }

                if (hasPedalMonitor) {
                    // Add Pedal Monitor page
                    cfg.addPage(createDefaultPedalMonitorPage(cfg.nextPageId(), boltType));
                }

                return cfg;
            }

            case 2:
            case 3: {
                // These bolt types get only lap and workout pages. The page types come from the
                // device-type switches in the create methods.
                L.w("getDefault unexpected boltType=" + CruxBoltType.toString(boltType));
                CruxDisplayCfg cfg = new CruxDisplayCfg();

                // Add LAP page
                cfg.addPage(createDefaultLapPage(cfg.nextPageId(), boltType));

                // Add Workout page
                cfg.addPage(createDefaultWorkoutPage(cfg.nextPageId(), boltType));

                return cfg;
            }

            default:
                // An unknown bolt type yields a config with no pages and a counter of 0.
                Log.assert_(boltType);
                return new CruxDisplayCfg();
        }
    }

    /**
     * App type 2 maps to bolt type 4, and any unknown type falls back to 0. Both flags are false,
     * so segment and pedal monitor pages are never added here.
     */
    public static CruxDisplayCfg getDefaultForBoltAppType(int type) {
        switch (type) {
            case 0:
                return CruxDisplayCfg.getDefault(false, false, 0);
            case 1:
                return CruxDisplayCfg.getDefault(false, false, 1);
            case 2:
                return CruxDisplayCfg.getDefault(false, false, 4);
            default:
                Log.assert_(type);
                return CruxDisplayCfg.getDefault(false, false, 0);
        }
    }

    /**
     * Returns a default CruxDisplayPage to use for the given CruxDisplayPageType.
     * 
     * @param pageType
     *            CruxDisplayPageType of page to create
     * @param pageId
     *            unique page ID
     * @param deviceType
     *            CruxBoltType
     */
    public static CruxDisplayPage getDefault(CruxDisplayPageType pageType, int pageId,
            int deviceType) {
        // Graph, zoom, mini and RNNR types get a page with no fields added.
        switch (pageType) {
            case BOLTAPP_WORKOUT:
                CruxDisplayPage workoutPage = createDefaultWorkoutPage(pageId, deviceType);
                return workoutPage;

            case BOLTAPP_LAP:
                CruxDisplayPage lapPage = createDefaultLapPage(pageId, deviceType);
                return lapPage;

            case BOLTAPP_MAP:
                CruxDisplayPage mapPage = createDefaultMapPage(pageId, deviceType);
                return mapPage;

            case BOLTAPP_CLIMB:
                CruxDisplayPage climbPage = createDefaultClimbPage(pageId, deviceType);
                return climbPage;

            case BOLTAPP_KICKR:
                CruxDisplayPage kickrPage = createDefaultKickrPage(pageId, deviceType);
                return kickrPage;

            case BOLTAPP_SEGMENT:
                CruxDisplayPage segmentPage = createDefaultSegmentPage(pageId, deviceType);
                return segmentPage;

            case BOLTAPP_PLANNED_WORKOUT:
                CruxDisplayPage plannedWorkoutPage = createDefaultPlannedWorkoutPage(pageId,
                        deviceType);
                return plannedWorkoutPage;

            case BOLTAPP_GRAPH:
                return new CruxDisplayPage(pageType, pageId, 4);

            case BOLTAPP_ZOOM:
                return new CruxDisplayPage(pageType, pageId, 5);

            case BOLTAPP_PEDAL_MONITOR:
                CruxDisplayPage pmPage = createDefaultPedalMonitorPage(pageId, deviceType);
                return pmPage;

            case MINI_WORKOUT:
            case MINI_LAP:
            case MINI_CADENCE:
            case MINI_HEARTRATE:
            case MINI_CALORIES:
            case MINI_CUSTOM:
                return new CruxDisplayPage(pageType, pageId, 3);

            case RNNR_WORKOUT:
            case RNNR_CADENCE:
            case RNNR_LAP:
            case RNNR_CUSTOM:
            case RNNR_CLIMB:
            case RNNR_HEARTRATE:
            case RNNR_POWER:
                return new CruxDisplayPage(pageType, pageId, 2);

            default:
                // An unhandled type still yields a page of that type, so callers never get null
                // here.
                Log.assert_(pageType);
                return new CruxDisplayPage(pageType, pageId, 5);
        }
    }

    /**
     * Climb pages map device types 0, 1, 4 and 3 only. Device type 2 and anything else assert and
     * fall back to BOLTAPP_CLIMB.
     */
    private static CruxDisplayPage createDefaultClimbPage(int pageId, int deviceType) {
        CruxDisplayPageType climbPageType = null;

        switch (deviceType) {
            case 0:
            case 1:
            case 4:
                climbPageType = CruxDisplayPageType.BOLTAPP_CLIMB;
                break;
            case 3:
                climbPageType = CruxDisplayPageType.RNNR_CLIMB;
                break;
        }

        if (climbPageType == null) {
            Log.assert_(deviceType);
            climbPageType = CruxDisplayPageType.BOLTAPP_CLIMB;
        }

        CruxDisplayPage climbPage = new CruxDisplayPage(climbPageType, pageId, 4);

        // Fields are added in display order.
        climbPage.addDefn(CruxDefnType.SPEED_CMP_AVG);
        climbPage.addDefn(CruxDefnType.GRADE);
        climbPage.addDefn(CruxDefnType.ASCENT);
        climbPage.addDefn(CruxDefnType.DESCENT);
        climbPage.addDefn(CruxDefnType.VERT_SPEED);
        climbPage.addDefn(CruxDefnType.ELEVATION);
        climbPage.addDefn(CruxDefnType.TEMPERATURE);

        // trimDefns is given the maximum field count that this page type allows for deviceType, so
        // the same list can yield fewer fields on some devices.
        climbPage.trimDefns(climbPage.getPageType().getMaxFields(deviceType));

        return climbPage;
    }

    /**
     * The page type here is fixed whatever the device type; deviceType only sets the field limit
     * passed to trimDefns. The same holds for the map, pedal monitor, planned workout and segment
     * pages.
     */
    private static CruxDisplayPage createDefaultKickrPage(int pageId, int deviceType) {
        CruxDisplayPage kickrPage = new CruxDisplayPage(CruxDisplayPageType.BOLTAPP_KICKR, pageId,
                1);

        kickrPage.addDefn(CruxDefnType.POWER_03S);
        kickrPage.addDefn(CruxDefnType.DURATION_ACTIVE);
        kickrPage.addDefn(CruxDefnType.CADENCE);
        kickrPage.addDefn(CruxDefnType.SPEED_CMP_AVG);

        kickrPage.trimDefns(kickrPage.getPageType().getMaxFields(deviceType));

        return kickrPage;
    }

    private static CruxDisplayPage createDefaultLapPage(int pageId, int deviceType) {
        CruxDisplayPageType lapPageType = null;

        // Device types 0, 1 and 4 share the BOLTAPP type, 2 uses MINI and 3 uses RNNR. Any other
        // value asserts and falls back to BOLTAPP_LAP.
        switch (deviceType) {
            case 0:
            case 1:
            case 4:
                lapPageType = CruxDisplayPageType.BOLTAPP_LAP;
                break;
            case 2:
                lapPageType = CruxDisplayPageType.MINI_LAP;
                break;
            case 3:
                lapPageType = CruxDisplayPageType.RNNR_LAP;
                break;
        }

        if (lapPageType == null) {
            Log.assert_(deviceType);
            lapPageType = CruxDisplayPageType.BOLTAPP_LAP;
        }

        CruxDisplayPage lapPage = new CruxDisplayPage(lapPageType, pageId, 5);

        lapPage.addDefn(CruxDefnType.SPEED_CMP_LAP_AVG);
        lapPage.addDefn(CruxDefnType.DISTANCE_LAP);

        lapPage.addDefn(CruxDefnType.LAP_NUMBER);
        lapPage.addDefn(CruxDefnType.DURATION_ACTIVE_LAP);

        lapPage.addDefn(CruxDefnType.SPEED_LAP_AVG);
        lapPage.addDefn(CruxDefnType.SPEED_LAST_LAP_AVG);
        lapPage.addDefn(CruxDefnType.DURATION_ACTIVE_LAST);

        lapPage.addDefn(CruxDefnType.SPEED_BEST_AVG);
        lapPage.addDefn(CruxDefnType.DURATION_ACTIVE_BEST);

        lapPage.addDefn(CruxDefnType.ASCENT_LAP);
        lapPage.addDefn(CruxDefnType.DESCENT_LAP);

        lapPage.trimDefns(lapPage.getPageType().getMaxFields(deviceType));

        return lapPage;
    }

    private static CruxDisplayPage createDefaultMapPage(int pageId, int deviceType) {
        CruxDisplayPage mapPage = new CruxDisplayPage(CruxDisplayPageType.BOLTAPP_MAP, pageId, 1);

        mapPage.addDefn(CruxDefnType.SPEED_CMP_AVG);
        mapPage.addDefn(CruxDefnType.ROUTE_DISTANCE_NEXT_COURSE_POINT);

        mapPage.trimDefns(mapPage.getPageType().getMaxFields(deviceType));

        return mapPage;
    }

    private static CruxDisplayPage createDefaultPedalMonitorPage(int pageId, int deviceType) {
        CruxDisplayPage page = new CruxDisplayPage(CruxDisplayPageType.BOLTAPP_PEDAL_MONITOR,
                pageId, 4);

        page.addDefn(CruxDefnType.POWER_CMP_AVG);
        page.addDefn(CruxDefnType.PIONEER_PM_EFFICIENCY);
        page.addDefn(CruxDefnType.POWER_BIKE_LR_BALANCE);
        page.addDefn(CruxDefnType.CADENCE);
        page.addDefn(CruxDefnType.DISTANCE);
        page.addDefn(CruxDefnType.SPEED_CMP_AVG);

        page.trimDefns(page.getPageType().getMaxFields(deviceType));

        return page;
    }

    private static CruxDisplayPage createDefaultPlannedWorkoutPage(int pageId, int deviceType) {
        CruxDisplayPage page = new CruxDisplayPage(CruxDisplayPageType.BOLTAPP_PLANNED_WORKOUT,
                pageId, 4);

        page.addDefn(CruxDefnType.PLAN_TARGET_POWER);
        page.addDefn(CruxDefnType.POWER_03S);
        page.addDefn(CruxDefnType.PLAN_INTERVAL_REMAINING);
        page.addDefn(CruxDefnType.PLAN_INTERVAL_COUNT);
        page.addDefn(CruxDefnType.PLAN_WORKOUT_REMAINING);
        page.addDefn(CruxDefnType.SPEED_CMP_AVG);

        page.trimDefns(page.getPageType().getMaxFields(deviceType));

        return page;
    }

    private static CruxDisplayPage createDefaultSegmentPage(int pageId, int deviceType) {
        CruxDisplayPage segmentPage = new CruxDisplayPage(CruxDisplayPageType.BOLTAPP_SEGMENT,
                pageId, 4);

        segmentPage.addDefn(CruxDefnType.SEGMENT_DURATION_ACTIVE);
        segmentPage.addDefn(CruxDefnType.SEGMENT_AHEAD_BEHIND_TIME);
        segmentPage.addDefn(CruxDefnType.SEGMENT_DURATION_TARGET);
        segmentPage.addDefn(CruxDefnType.SEGMENT_DISTANCE_REMAINING);
        segmentPage.addDefn(CruxDefnType.SEGMENT_DURATION_ESTIMATED);
        segmentPage.addDefn(CruxDefnType.GRADE);
        segmentPage.addDefn(CruxDefnType.SPEED);

        segmentPage.trimDefns(segmentPage.getPageType().getMaxFields(deviceType));

        return segmentPage;
    }

    private static CruxDisplayPage createDefaultWorkoutPage(int pageId, int deviceType) {
        CruxDisplayPageType workoutPageType = null;

        // The mapping matches createDefaultLapPage: 0, 1 and 4 give BOLTAPP, 2 gives MINI, 3 gives
        // RNNR, and others assert and fall back to BOLTAPP_WORKOUT.
        switch (deviceType) {
            case 0:
            case 1:
            case 4:
                workoutPageType = CruxDisplayPageType.BOLTAPP_WORKOUT;
                break;
            case 2:
                workoutPageType = CruxDisplayPageType.MINI_WORKOUT;
                break;
            case 3:
                workoutPageType = CruxDisplayPageType.RNNR_WORKOUT;
                break;
        }

        if (workoutPageType == null) {
            Log.assert_(deviceType);
            workoutPageType = CruxDisplayPageType.BOLTAPP_WORKOUT;
        }

        CruxDisplayPage workoutPage = new CruxDisplayPage(workoutPageType, pageId, 5);

        workoutPage.addDefn(CruxDefnType.SPEED_CMP_AVG);
        workoutPage.addDefn(CruxDefnType.DISTANCE);
        workoutPage.addDefn(CruxDefnType.TIME);
        workoutPage.addDefn(CruxDefnType.DURATION_ACTIVE);
        workoutPage.addDefn(CruxDefnType.SPEED_AVG);
        workoutPage.addDefn(CruxDefnType.SPEED_MAX);
        workoutPage.addDefn(CruxDefnType.ASCENT);
        workoutPage.addDefn(CruxDefnType.GRADE);
        workoutPage.addDefn(CruxDefnType.ELEVATION);
        workoutPage.addDefn(CruxDefnType.TEMPERATURE);
        workoutPage.addDefn(CruxDefnType.DESCENT);

        workoutPage.trimDefns(workoutPage.getPageType().getMaxFields(deviceType));

        return workoutPage;
    }

}
