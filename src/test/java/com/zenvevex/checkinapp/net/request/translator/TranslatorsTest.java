/*
 * Feeds raw response strings to each JSON translator and checks the models that come out. Bad
 * input must give default values rather than errors, and absent fields must keep their defaults.
 * Timestamps keep their wall-clock time and drop the offset. Paging reports the next page, or -1
 * on the last page. Each translator is built fresh for every call, and results are read through
 * public Result fields or through getters.
 */
package com.zenvevex.checkinapp.net.request.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvevex.checkinapp.AppTest;
import com.zenvevex.checkinapp.model.Admissibility;
import com.zenvevex.checkinapp.model.Session;

import org.junit.Test;

import java.time.Instant;

public class TranslatorsTest extends AppTest {

    @Test
    public void nullOrMalformedContentGivesEmptyResults() {
        // The inputs are null, empty, plain text, a JSON array and an object whose response is not
        // an object; every translator gets all five.
        for (String content : new String[] {null, "", "not json", "[1]", "{\"response\":5}"}) {
            Admissibility admissibility = new PlannerAPIs1AdmissibilityTranslator().translate(content);
            assertFalse(admissibility.isAdmissible());
            assertNull(admissibility.getMessage());
            PlannerAPIs1ConferenceTranslator.Result conference = new PlannerAPIs1ConferenceTranslator().translate(content);
            assertNull(conference.name);
            // With nothing parsed, the id keeps the int default of 0.
            assertEquals(0, conference.conferenceId);
            PlannerAPIs3PublishedItemsTranslator.Result items = new PlannerAPIs3PublishedItemsTranslator().translate(content);
            assertTrue(items.sessions.isEmpty());
            // Malformed input leaves nextPage at 0, which is not the -1 that a well-formed last
            // page reports.
            assertEquals(0, items.nextPage);
            // This translator's output is read back through getEndpoint() after translate(), not
            // from a returned value.
            ConferenceDirectoryFindByCodeTranslator directory = new ConferenceDirectoryFindByCodeTranslator();
            directory.translate(content);
            assertNull(directory.getEndpoint());
        }
        // Input it cannot parse gives null, not an empty token.
        assertNull(new OAuthTokenTranslator().translate(null));
        assertNull(new OAuthTokenTranslator().translate("<html>"));
        // Without expires_in the token must count as expired, so it gets refreshed.
        assertTrue(new OAuthTokenTranslator().translate("{\"access_token\":\"a\"}").isExpired());
        // With expires_in of 3600 seconds, the token is not yet expired right after translation.
        assertFalse(new OAuthTokenTranslator().translate("{\"expires_in\":3600}").isExpired());
        // Unparseable gives "", a JSON body without a description null: both make Request use HttpStatus.
        assertEquals("", new ErrorTranslator().translate("<html>"));
        assertNull(new ErrorTranslator().translate("{\"error\":\"x\"}"));
    }

    @Test
    public void missingFieldsKeepDefaultsAndDatesKeepTheirWallClock() {
        // name is an explicit null and customer_id is absent; both stay at their defaults, null
        // and 0.
        PlannerAPIs1ConferenceTranslator.Result conference = new PlannerAPIs1ConferenceTranslator().translate(
                "{\"response\":{\"name\":null,\"conference_id\":501,\"public_start_date\":\"2027-03-16T08:30:00+01:00\","
                        + "\"public_end_date\":\"2027-03-17T17:00:00\",\"images\":{\"logo\":\"https://x.example/l.png\"}}}");
        assertNull(conference.name);
        assertEquals(501, conference.conferenceId);
        assertEquals(0, conference.customerId);
        // The +01:00 offset is dropped, so 08:30 local is stored as 08:30 UTC rather than 07:30
        // UTC. The end date has no offset and is read the same way.
        assertEquals(utc("2027-03-16T08:30:00Z"), conference.publicStartDate.getTime());
        assertEquals(utc("2027-03-17T17:00:00Z"), conference.publicEndDate.getTime());
        assertEquals("https://x.example/l.png", conference.logoImage);
        // An unparseable date gives null for that field only; the rest of the translation still
        // goes through.
        assertNull(new PlannerAPIs1ConferenceTranslator().translate("{\"response\":{\"public_start_date\":\"soon\"}}").publicStartDate);

        // With admissible absent, the result is not admissible, but the message is still read.
        Admissibility admissibility = new PlannerAPIs1AdmissibilityTranslator().translate("{\"response\":{\"message\":\"No\"}}");
        assertFalse(admissibility.isAdmissible());
        assertEquals("No", admissibility.getMessage());
        assertTrue(new PlannerAPIs1AdmissibilityTranslator().translate("{\"response\":{\"admissible\":true}}").isAdmissible());
    }

    @Test
    public void publishedItemsSkipNonObjectsAndReadTheNextPage() {
        // The bare 5 between the two objects checks that array entries that are not objects get
        // skipped.
        PlannerAPIs3PublishedItemsTranslator.Result page = new PlannerAPIs3PublishedItemsTranslator().translate(
                "{\"response\":[{\"id\":7,\"title\":\"Keynote\",\"room_name\":\"Hall\",\"start_time\":\"2027-05-04T09:00:00+02:00\"},"
                        + "5,{\"id\":8}],\"pagination\":{\"current\":1,\"next\":2}}");
        assertEquals(2, page.nextPage);
        // Three entries go in and two sessions come out. The 5 is dropped, while {"id":8} is kept
        // even though it has no other fields.
        assertEquals(2, page.sessions.size());
        Session first = page.sessions.get(0);
        assertEquals(7, first.getItemId());
        assertEquals("Keynote", first.getTitle());
        assertEquals("Hall", first.getRoomName());
        // The +02:00 offset is dropped here too: 09:00 stays 09:00, read as UTC.
        assertEquals(utc("2027-05-04T09:00:00Z"), first.getStartTime().getTime());
        // An absent end_time leaves the end time null instead of copying the start time.
        assertNull(first.getEndTime());
        assertEquals(8, page.sessions.get(1).getItemId());
        assertNull(page.sessions.get(1).getTitle());

        // A last page (next null or missing) must end the paging loop with -1.
        assertEquals(-1, new PlannerAPIs3PublishedItemsTranslator().translate("{\"response\":[],\"pagination\":{\"next\":null}}").nextPage);
        assertEquals(-1, new PlannerAPIs3PublishedItemsTranslator().translate("{\"response\":[],\"pagination\":{}}").nextPage);
    }

    private static long utc(String instant) {
        // Converts an ISO-8601 instant ending in Z to epoch milliseconds, so it can be compared
        // with getTime().
        return Instant.parse(instant).toEpochMilli();
    }

}
