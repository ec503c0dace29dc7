/*
 * Writes rows through the database singleton's DAOs and Coordinate.saveToDatabase, then reads them
 * back. The disclaimer table must start empty, an update must change the stored row in place, and
 * coordinates saved under a video's inserted id must come back from getCoordinates with the second
 * saved one at position 1.
 */
package com.jalrilia.api.helper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jalrilia.api.helper.Coordinate;
import com.jalrilia.api.helper.model.JalriliaDisclaimer;
import com.jalrilia.api.helper.model.JalriliaDisclaimerDao;
import com.jalrilia.api.helper.model.JalriliaVideoV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JalriliaDatabaseTest {

    @Test
    public void rowsWrittenThroughTheDaosReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        JalriliaDatabase db = JalriliaDatabase.getInstance(context);

        // the contest mode disclaimer: one row, inserted then updated in place
        JalriliaDisclaimerDao disclaimers = db.getJalriliaDisclaimerDao();
        // getDisclaimer returns null while no row exists.
        assertNull(disclaimers.getDisclaimer());
        JalriliaDisclaimer disclaimer = new JalriliaDisclaimer();
        disclaimer.setDisclaimerText("Rules");
        disclaimers.insert(disclaimer);
        // The copy read back is the one updated, so the update goes to the row the database holds.
        JalriliaDisclaimer stored = disclaimers.getDisclaimer();
        stored.setCustomFieldName2("Club");
        disclaimers.update(stored);
        assertEquals("Rules", disclaimers.getDisclaimer().getDisclaimerText());
        // Rereading after the update shows the inserted text survived next to the newly set field.
        assertEquals("Club", disclaimers.getDisclaimer().getCustomFieldName2());

        // a video's coordinates, saved under its row and read back as Coordinates
        JalriliaVideoV3 video = new JalriliaVideoV3();
        video.setVideoId(42);
        // insert returns the new row's id, which is stored on the video so the saved coordinates
        // and getCoordinates use one key.
        video.setId(db.getJalriliaVideoDaoV3().insert(video));
        // The arguments are index, distance, elevation, lat, lng, position and speed, in the order
        // toString prints them below: index 1 gives distance=240 and speed=21.
        new Coordinate(0, 120, 35.5f, 45.1f, 4.8f, 3f, 20).saveToDatabase(context, video.getId());
        new Coordinate(1, 240, 36.5f, 45.2f, 4.9f, 4f, 21).saveToDatabase(context, video.getId());

        List<Coordinate> coordinates = video.getCoordinates(context);
        assertEquals(2, coordinates.size());
        assertEquals("Coordinate{index=1, distance=240, elevationGoogle=36.5, lat=45.2, lng=4.9, position=4.0, speed=21}",
                coordinates.get(1).toString());
    }
}
