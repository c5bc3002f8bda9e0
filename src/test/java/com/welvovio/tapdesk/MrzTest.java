/*
 * Exercises three MRZ readers on the same two-line passport and three-line ID card samples.
 * MrzFinder picks MRZ text out of raw OCR output, MrzProcessor splits ordered lines into fields by
 * format, and MRZParser also accepts visa and Kenyan ID shapes and flags incomplete input as
 * invalid. It needs no server or screens, so it does not extend ScreenTestBase.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Finding and parsing machine-readable zones in OCR lines. */
@RunWith(RobolectricTestRunner.class)
public class MrzTest {
    static final String TD3_1 = "P<KENMWANGI<<JOHN<KAMAU<<<<<<<<<<<<<<<<<<<<<";
    static final String TD3_2 = "A123456784KEN8001014M3001019<<<<<<<<<<<<<<04";
    static final String TD1_1 = "I<KEN2314589075<<<<<<<<<<<<<<<";
    static final String TD1_2 = "8001014M3001019KEN<<<<<<<<<<<2";
    static final String TD1_3 = "MWANGI<<JOHN<KAMAU<<<<<<<<<<<<";
    static final String KE_1 = "IDKYA2314589075<<<<<<<<<<<<<<<";

    @Test
    public void finderTakesTheFirstTwoMrzLikeLinesInARow() {
        // The first MRZ line is broken by OCR-like spaces and still comes back joined without
        // them; the surrounding non-MRZ lines are dropped and the two MRZ lines are joined with a
        // newline.
        assertEquals(TD3_1 + "\n" + TD3_2, MrzFinder.findMrz("REPUBLIC OF KENYA\nPassport\n" + TD3_1.replace("<<", "< <") + "\n" + TD3_2 + "\n"));
        // A lone MRZ-like line between ordinary text does not count, since two such lines in a row
        // are needed.
        assertNull(MrzFinder.findMrz("Name: John\n" + TD3_1 + "\nsigned"));
        assertNull(MrzFinder.findMrz(null));
    }

    @Test
    public void processorReadsPassportsAndIdCards() {
        MrzProcessor.MrzData passport = MrzProcessor.processMrz(Arrays.asList(TD3_1, TD3_2));
        assertEquals("TD3", passport.format);
        assertEquals("KEN", passport.issuingCountry);
        assertEquals("MWANGI", passport.surname);
        assertEquals("JOHN KAMAU", passport.givenNames);
        assertEquals("A12345678", passport.documentNumber);
        assertEquals("800101", passport.dateOfBirth);
        assertEquals("M", passport.sex);
        assertEquals("300101", passport.expirationDate);

        MrzProcessor.MrzData id = MrzProcessor.processMrz(Arrays.asList(TD1_1, TD1_2, TD1_3));
        assertEquals("TD1", id.format);
        // The TD1 document number comes out as nine characters taken from the first line.
        assertEquals("231458907", id.documentNumber);
        assertEquals("KEN", id.nationality);
        assertEquals("MWANGI", id.surname);

        // Lines out of order, or too few lines, give null rather than a partial result.
        assertNull(MrzProcessor.processMrz(Arrays.asList(TD1_2, TD1_1, TD1_3)));
        assertNull(MrzProcessor.processMrz(Arrays.asList(TD3_2, TD3_1)));
        assertNull(MrzProcessor.processMrz(List.of(TD3_1)));
    }

    @Test
    public void parserReadsTheFourDocumentShapes() {
        // A leading non-MRZ line such as a country name is skipped.
        MRZParser.MRZResult passport = MRZParser.parseMRZFromLines(Arrays.asList("KENYA", TD3_1, TD3_2));
        assertEquals("A12345678", passport.documentNumber);
        assertEquals("MWANGI", passport.surname);
        assertEquals("JOHN KAMAU", passport.givenNames);
        assertTrue(passport.isValid);

        MRZParser.MRZResult visa = MRZParser.parseMRZFromLines(Arrays.asList(
                "V<KENMWANGI<<JOHN<KAMAU<<<<<<<<<<<<<", "B123456781KEN8001014M3001019<<<<<<<0"));
        assertEquals("VISA", visa.documentType);
        assertEquals("B12345678", visa.idNumber);
        // Two-digit years expand by century, so 80 becomes 1980 and 30 becomes 2030, written as
        // yyyy-MM-dd.
        assertEquals("1980-01-01", visa.dateOfBirth);
        assertEquals("2030-01-01", visa.expiryDate);
        assertTrue(visa.isValid);

        MRZParser.MRZResult id = MRZParser.parseMRZFromLines(Arrays.asList(TD1_1, TD1_2, TD1_3));
        assertEquals("NATIONAL_ID", id.documentType);
        assertEquals("231458907", id.idNumber);
        assertEquals("JOHN KAMAU", id.givenNames);

        // The first line is padded past its normal length and still matches. The Kenyan shape
        // reports ten characters as idNumber, where the generic TD1 result above reports nine.
        MRZParser.MRZResult kenyan = MRZParser.parseMRZFromLines(Arrays.asList(KE_1 + "<<<<", TD1_2, TD1_3));
        assertEquals("KENYA_NATIONAL_ID", kenyan.documentType);
        assertEquals("MWANGI", kenyan.surname);
        assertEquals("JOHN KAMAU", kenyan.givenNames);
        assertEquals("1980-01-01", kenyan.dateOfBirth);
        assertEquals("2314589075", kenyan.idNumber);
        assertTrue(kenyan.isValid);
        // The first two lines alone are enough to read the date of birth.
        assertEquals("1980-01-01", MRZParser.parseMRZFromLines(Arrays.asList(KE_1, TD1_2)).dateOfBirth);
        // A single line yields a result that is not valid, rather than null.
        assertFalse(MRZParser.parseMRZFromLines(Arrays.asList(KE_1)).isValid);

        // Null comes only when no line looks like an MRZ; incomplete or shortened MRZ input
        // returns an invalid result instead.
        assertNull(MRZParser.parseMRZFromLines(Arrays.asList("no MRZ")));
        assertFalse(MRZParser.parseMRZFromLines(Arrays.asList(TD1_1, TD1_2)).isValid);
        assertFalse(MRZParser.parseMRZFromLines(Arrays.asList(TD3_1, TD3_2.substring(1))).isValid);
    }
}
