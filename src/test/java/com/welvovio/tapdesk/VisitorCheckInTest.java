/*
 * Follows visitor check-in from the start choice through plate, ID capture, contact and host, and
 * card scan, then checks the visitor out on Visitor. Each screen saves what it learns under
 * visitor_ and vehicle_plate keys in preferences, and the next screen reads them. The scanned and
 * contacted helpers write those keys directly, so a later screen can be opened without the earlier
 * ones. The camera sees whatever sceneOfText or sceneOfQr last set, and a QR card stays in view
 * until another scene replaces it, which lets Visitor scan a card checked in earlier.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.checkin.Card;
import com.welvovio.tapdesk.checkin.Contact;
import com.welvovio.tapdesk.checkin.Identification;
import com.welvovio.tapdesk.checkin.Start;
import com.welvovio.tapdesk.checkin.Vehicle;
import com.welvovio.tapdesk.checkin.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Visitor check-in (start, plate, ID, contact and host, card) and check-out. */
@RunWith(RobolectricTestRunner.class)
public class VisitorCheckInTest extends ScreenTestBase {
    /**
     * The two text lines of a passport, put in front of the camera together; the values the
     * capture test expects are what the server's reading of them should return.
     */
    static final String PASSPORT_1 = "P<KENMWANGI<<JOHN<KAMAU<<<<<<<<<<<<<<<<<<<<<";
    static final String PASSPORT_2 = "B987654323KEN8001014M3001019<<<<<<<<<<<<<<<6";

    @Test
    public void passportPhotoIsReadOnTheServerAndSaved() throws Exception {
        sceneOfText(PASSPORT_1, PASSPORT_2);
        Identification id = open(Identification.class);
        // Capture sends the photo to the server; for a readable passport the screen moves on to
        // Contact and saves the visitor fields.
        click(id, R.id.captureBtn);
        nextScreen(id, Contact.class);
        assertEquals("JOHN KAMAU MWANGI", prefs().getString("visitor_name", ""));
        assertEquals("TD3", prefs().getString("visitor_identification", ""));
        assertEquals("B98765432", prefs().getString("visitor_identification_no", ""));
        assertEquals("KEN", prefs().getString("visitor_nationality", ""));
        assertEquals("M", prefs().getString("visitor_gender", ""));
        assertEquals("1980-01-01", prefs().getString("visitor_dob", ""));
    }

    @Test
    public void unreadablePhotoShowsTheErrorAndRetakeRestartsTheCamera() throws Exception {
        sceneOfText("REPUBLIC OF KENYA");
        Identification id = open(Identification.class);
        click(id, R.id.captureBtn);
        // Text with no machine-readable zone gives this error, and the preview stays hidden until
        // retake.
        idleUntil(() -> text(id, R.id.tvOutput).equals("OCR Failed: No MRZ found in the image"));
        assertEquals(View.GONE, id.findViewById(R.id.previewView).getVisibility());
        click(id, R.id.retakePhoto);
        assertEquals(View.VISIBLE, id.findViewById(R.id.previewView).getVisibility());
        assertEquals(View.VISIBLE, id.findViewById(R.id.idCameraActions).getVisibility());
        assertEquals("Focus Camera On ID Card or Passport and click the capture button", text(id, R.id.tvOutput));
    }

    @Test
    public void idButtonsShowTheirWordAndStillTap() {
        Identification id = open(Identification.class);
        // The image actions row is made visible so that the Retake label can be found, as it would
        // be after a capture.
        id.findViewById(R.id.idImageActions).setVisibility(View.VISIBLE); // as after a capture
        int[] ids = {R.id.vm_back_home, R.id.idZoomIn, R.id.captureBtn, R.id.idZoomOut, R.id.retakePhoto};
        String[] words = {"Back", "Zoom in", "Capture", "Zoom out", "Retake"};
        for (int i = 0; i < ids.length; i++) {
            // Each label is looked up among the siblings of its button and must not take clicks
            // itself, so a tap on the label falls through to the button.
            View word = withText((View) id.findViewById(ids[i]).getParent(), words[i]);
            assertTrue(words[i], word != null && !word.isClickable());
        }
        click(id, R.id.retakePhoto);
        assertEquals(View.GONE, id.findViewById(R.id.idImageActions).getVisibility());
        // The screen's camera is read by reflection to check that Zoom in raised the zoom ratio
        // above 1.
        Camera camera = ReflectionHelpers.getField(id, "camera");
        click(id, R.id.idZoomIn);
        assertTrue(camera.getCameraInfo().getZoomState().getValue().getZoomRatio() > 1f);
    }

    @Test
    public void contactPicksCompanyAndHostThenOpensTheCard() {
        scanned();
        Contact contact = open(Contact.class);
        assertEquals("JOHN KAMAU MWANGI", text(contact, R.id.visitorName));
        assertEquals("Passport", text(contact, R.id.identificationType));
        assertEquals("B98765432", text(contact, R.id.idNo));
        RecyclerView companies = contact.findViewById(R.id.companyList);
        click(contact, R.id.companySearch);
        // Opening the company search loads three companies; choosing the second fills the company
        // field and closes the overlay.
        idleUntil(() -> companies.getAdapter().getItemCount() == 3);
        View kenyaPower = row(companies, 1);
        assertEquals("Kenya Power", name(kenyaPower));
        assertTrue(kenyaPower.performClick());
        assertEquals("Kenya Power", text(contact, R.id.visitorCompany));
        assertEquals(View.GONE, contact.findViewById(R.id.overlayBox).getVisibility());

        RecyclerView hosts = contact.findViewById(R.id.searchResults);
        click(contact, R.id.searchHost);
        type(contact, R.id.searchInfo, "Peter");
        click(contact, R.id.searchAction);
        idleUntil(() -> text(contact, R.id.hostSearchMsg).equals("Found 1 results."));
        assertEquals("Peter Otieno", name(row(hosts, 0)));
        // Host search starts on the default list; the student button switches it, and the later
        // pick from the student results saves host type 1 with that student's id 102.
        contact.findViewById(R.id.studentButton).performClick();
        type(contact, R.id.searchInfo, "Faith");
        click(contact, R.id.searchAction);
        idleUntil(() -> text(contact, R.id.hostSearchMsg).equals("Found 1 results."));
        assertTrue(row(hosts, 0).performClick());
        assertEquals("Faith Njeri", text(contact, R.id.visitorHost));

        type(contact, R.id.visitorPhone, "0722000111");
        click(contact, R.id.vsnBtn);
        nextScreen(contact, Card.class);
        assertEquals("0722000111", prefs().getString("visitor_phone", ""));
        assertEquals("102", prefs().getString("visitor_host_id", ""));
        assertEquals("1", prefs().getString("visitor_host_type", ""));
        // Company id 2 belongs to the second row picked above; contacted writes the same company.
        assertEquals("2", prefs().getString("visitor_cmp_id", ""));
        assertEquals("Kenya Power", prefs().getString("visitor_cmp_name", ""));
    }

    @Test
    public void contactNeedsBothPhoneAndHost() {
        scanned();
        Contact contact = open(Contact.class);
        type(contact, R.id.visitorPhone, "0722000111");
        click(contact, R.id.vsnBtn);
        waitForToast("Phone number and Host required");

        // The phone is cleared so that the second attempt has a host but no phone.
        type(contact, R.id.visitorPhone, "");
        pickGrace(contact);
        // Clearing the shown toasts means the next wait needs a new toast rather than matching the
        // first refusal.
        ShadowToast.reset();
        click(contact, R.id.vsnBtn);
        waitForToast("Phone number and Host required");
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void cardScanChecksTheVisitorIn() throws Exception {
        scanned();
        contacted();
        // A plate saved from an earlier vehicle visit must be cleared by Next Visitor, so the next
        // visitor does not inherit it.
        prefs().edit().putString("vehicle_plate", "KCB 001X").commit();
        Card card = checkIn("VC-0042");
        assertEquals("Grace Wanjiru", text(card, R.id.hostName));
        assertEquals("Welcome JOHN KAMAU MWANGI. Card VC-0042 checked in.", text(card, R.id.qrOutput));
        clickText(card, "Next Visitor");
        nextScreen(card, Identification.class);
        // The null default means this passes only if the key is kept with an empty value.
        assertEquals("", prefs().getString("vehicle_plate", null));

        Card another = checkIn("VC-0043");
        clickText(another, "Home");
        nextScreen(another, Home.class);
    }

    @Test
    public void cardScanChecksOutThenTheCardIsFree() throws Exception {
        scanned();
        contacted();
        // The card checked in here stays in view, so Visitor scans it as soon as it opens and
        // fills in the visit.
        checkIn("VC-0077");
        Visitor visitor = open(Visitor.class);
        idleUntil(() -> text(visitor, R.id.visitorName).equals("JOHN KAMAU MWANGI"));
        assertEquals("B98765432", text(visitor, R.id.idNo));
        assertEquals("Kenya Power", text(visitor, R.id.company));
        assertEquals("Grace Wanjiru", text(visitor, R.id.hostName));
        assertEquals("Visit found", text(visitor, R.id.qrOutput));
        clickText(visitor, "Check Out");
        nextScreen(visitor, Home.class);
        waitForToast("JOHN KAMAU MWANGI checked out");

        // The same card is still in view; after check-out it no longer matches a visit, so the
        // same toast as for an unknown card appears.
        open(Visitor.class);
        waitForToast("Visit not found, Try again.");
    }

    @Test
    public void unknownCardIsRefusedAndTheCameraScansAgain() throws Exception {
        sceneOfQr("VC-9999");
        Visitor visitor = open(Visitor.class);
        waitForToast("Visit not found, Try again.");
        // The card is still in view, so the screen may scan it again: wait for the preview between scans.
        idleUntil(() -> visitor.findViewById(R.id.checkoutPreView).getVisibility() == View.VISIBLE);
        // Nothing is filled in for an unknown card. Checking in the next card changes the scene,
        // and the Visitor screen that is still open finds it on a later scan.
        assertEquals("", text(visitor, R.id.visitorName));
        scanned();
        contacted();
        checkIn("VC-0078");
        idleUntil(() -> text(visitor, R.id.visitorName).equals("JOHN KAMAU MWANGI"));
    }

    @Test
    public void startChoosesWalkInOrVehicle() {
        prefs().edit().putString("vehicle_plate", "KCB 001X").commit();
        Start start = open(Start.class);
        clickText(start, "Walk-In");
        nextScreen(start, Identification.class);
        // Walk-In clears any stored plate, while Vehicle leaves it for the plate screen.
        assertEquals("", prefs().getString("vehicle_plate", null));
        Start again = open(Start.class);
        clickText(again, "Vehicle");
        nextScreen(again, Vehicle.class);
    }

    @Test
    public void plateIsReadOnTheDeviceAndGoesWithTheVisit() throws Exception {
        sceneOfText("KDA 123A");
        Vehicle vehicle = open(Vehicle.class);
        click(vehicle, R.id.captureBtn);
        // Unlike the passport, the plate text is read on the device, and the screen moves on to
        // Identification with the plate saved.
        nextScreen(vehicle, Identification.class);
        assertEquals("KDA 123A", prefs().getString("vehicle_plate", ""));

        scanned();
        Contact contact = open(Contact.class);
        // Contact shows the plate in its visitorEmail view, and Visitor later shows it in its
        // gender view.
        assertEquals("KDA 123A", text(contact, R.id.visitorEmail));
        pickGrace(contact);
        type(contact, R.id.visitorPhone, "0722000111");
        click(contact, R.id.vsnBtn);
        nextScreen(contact, Card.class);
        checkIn("VC-0090");
        Visitor visitor = open(Visitor.class);
        idleUntil(() -> text(visitor, R.id.gender).equals("KDA 123A"));
    }

    /** What Identification saves for the scanned passport. */
    private static void scanned() {
        // These match the values the passport capture test expects, so later screens see the same
        // visitor whichever way the keys were written.
        prefs().edit().putString("user_id", "7").putString("visitor_name", "JOHN KAMAU MWANGI").putString("visitor_identification", "TD3")
                .putString("visitor_identification_no", "B98765432").putString("visitor_nationality", "KEN")
                .putString("visitor_gender", "M").commit();
    }

    /** What Contact saves for phone, company and host. */
    private static void contacted() {
        // Host type 2 here differs from the type 1 saved when a host is picked from the student
        // results in the contact test.
        prefs().edit().putString("visitor_phone", "0722000111").putString("visitor_email", "N/A").putString("visitor_cmp_id", "2")
                .putString("visitor_cmp_name", "Kenya Power").putString("visitor_host_type", "2").putString("visitor_host_id", "12")
                .putString("visitor_host_name", "Grace Wanjiru").commit();
    }

    /** Checks the visitor in on Card with the card, which the camera then sees. */
    private static Card checkIn(String cardNo) throws Exception {
        sceneOfQr(cardNo);
        Card card = open(Card.class);
        click(card, R.id.qrBtn);
        // Waiting for the post-scan actions row ensures the scan has been handled before the card
        // screen is returned to the caller.
        idleUntil(() -> card.findViewById(R.id.postScanActions).getVisibility() == View.VISIBLE);
        return card;
    }

    /**
     * Searches the default host list for the seeded host and picks the single match, expected as
     * one result.
     */
    private static void pickGrace(Contact contact) {
        click(contact, R.id.searchHost);
        type(contact, R.id.searchInfo, "Grace");
        click(contact, R.id.searchAction);
        idleUntil(() -> text(contact, R.id.hostSearchMsg).equals("Found 1 results."));
        assertTrue(row(contact.findViewById(R.id.searchResults), 0).performClick());
    }

    /**
     * Reads the name view used by both company and host rows.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvHostName)).getText().toString();
    }
}
