/*
 * Parses deep links with the shared UrlSchemesManager instance and checks the scheme, type and
 * data it extracts, including the cases with no value and with an unrecognised link.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UrlSchemesManagerTest {

    @Test
    public void aNotificationLinkGivesItsTargetIdAndCommentType() {
        // The query key "playlist" selects the scheme, its value "12" becomes the data, and
        // type=comment selects COMMENT.
        UrlSchemesManager.UrlSchemeObject link =
                UrlSchemesManager.INSTANCE.parseUrlScheme("jalrilia://open?playlist=12&type=comment");

        assertEquals(UrlSchemesManager.UrlScheme.PLAYLIST, link.getUrlScheme());
        assertEquals(UrlSchemesManager.UrlSchemeType.COMMENT, link.getUrlSchemeType());
        assertEquals("12", link.getData());
    }

    @Test
    public void aSchemeWithoutValueGivesNoDataAndAnUnknownLinkNothing() {
        UrlSchemesManager.UrlSchemeObject link = UrlSchemesManager.INSTANCE.parseUrlScheme("jalrilia://user");

        assertEquals(UrlSchemesManager.UrlScheme.USER, link.getUrlScheme());
        assertEquals(UrlSchemesManager.UrlSchemeType.NONE, link.getUrlSchemeType());
        assertNull(link.getData());
        // A link that does not use the app's scheme gives null instead of an object.
        assertNull(UrlSchemesManager.INSTANCE.parseUrlScheme("https://www.fitness.example/news"));
    }
}
