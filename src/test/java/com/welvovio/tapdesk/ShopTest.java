/*
 * Drives the shop screen through catalogue browsing, barcode scans, cart edits, each payment
 * method and the receipt download, then follows a kitchen order through its statuses. Preferences
 * set before open decide the business and the customer: a plain user is a walk-in sale, while
 * customer() adds a wallet account with a balance and a reference. Private helpers wrap the user's
 * steps (add, scan, choose, pay, yes, receipt) and wait wherever the screen works asynchronously.
 * Prices come from the server's data, so each total asserted here is a sum of those prices.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Pattern;

/** Shop checkout and the kitchen's orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ScreenTestBase {

    @Test
    public void cashSaleIsStoredAndItsReceiptPrinted() throws Exception {
        prefs().edit().putString("user_id", "7").putString("business_id", "3").putString("business_name", "School Canteen")
                .putString("student_name", "Walk-in").commit();
        ShopActivity shop = open(ShopActivity.class);
        RecyclerView products = catalogue(shop, 2);
        assertEquals("Biscuits 100g", label(row(products, 0), R.id.productName));
        assertEquals("Ksh 40.00", label(row(products, 1), R.id.productPrice));
        // Scanning a barcode while the products are loaded adds that product, here a 50.00 item,
        // to the order.
        scan(shop, "6001234500011");
        idleUntil(() -> text(shop, R.id.order_amt).equals("Ksh 50.00"));
        RecyclerView categories = shop.findViewById(R.id.catalogue_categories);
        assertEquals("Snacks", label(row(categories, 0), R.id.categoryName));
        assertEquals("Drinks", label(row(categories, 1), R.id.categoryName));
        // Tapping the second category replaces the product list with that category's single
        // product.
        row(categories, 1).performClick();
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("Mango juice 500ml", label(row(products, 0), R.id.productName));
        add(products, 0);
        click(shop, R.id.catalogue_switcher);
        RecyclerView cart = shop.findViewById(R.id.cart_items_list);
        assertEquals(2, cart.getAdapter().getItemCount());
        // The free-units box stays hidden for business 3; the kitchen test below shows it for
        // business 5.
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.offerBox).getVisibility());
        row(cart, 0).findViewById(R.id.btnIncrease).performClick();
        assertEquals("3", text(shop, R.id.order_number));
        // Raising row 0 by one unit brings the item count from 2 to 3 and the total to 170.00.
        assertEquals("Ksh 170.00", text(shop, R.id.order_amt));

        pay(shop, "CASH");
        // With cash chosen, the wallet payment panel is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.payment_wasomi).getVisibility());
        idleUntil(() -> shop.findViewById(R.id.successBox).isShown());

        DownloadManager.Request request = receipt(shop);
        String url = shadowOf(request).getUri().toString();
        // The URL ends in the business id 3 set above, after a numeric order id.
        assertTrue(url, url.matches(Pattern.quote(Config.POS_URL) + "order_receipt/\\d+/3"));
        // The shadow DownloadManager does not fetch anything, so the test downloads the PDF
        // itself, writes it to the requested destination, marks the request successful and sends
        // the completion broadcast with its id.
        byte[] pdf = new URL(url).openStream().readAllBytes();
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shop.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        // The print button is relabelled once the downloaded receipt has been handled.
        idleUntil(() -> text(shop, R.id.printReceipt).equals("RECEIPT"));
        clickText(shop, "Next");
        nextScreen(shop, CardActivity.class);
    }

    @Test
    public void walletCustomerPaysFromTheVirtualAccount() throws Exception {
        // A wallet customer with a 1500.00 balance.
        customer("WL1001", "101", "Brian Kamau", "1500.00");
        prefs().edit().putString("dpt_id", "9").putString("dpt_name", "Sports").commit();
        ShopActivity shop = open(ShopActivity.class);
        assertEquals("Brian Kamau", text(shop, R.id.studentName));
        RecyclerView products = catalogue(shop, 2);
        assertEquals("Ksh 45.00", label(row(products, 0), R.id.productPrice));
        add(products, 0);
        add(products, 1);
        click(shop, R.id.catalogue_switcher);
        clickText(shop, "Pay");
        // The department option is offered because dpt_id and dpt_name are set; without them it
        // stays hidden, as the payment choices test checks.
        choose(shop, "Department Account - Sports");
        type(shop, R.id.accPin, "1234");
        pay(shop, "Virtual Account");
        // A wrong PIN leaves the order unpaid and shows the server's reason.
        idleUntil(() -> text(shop, R.id.pinError).equals("Wrong wallet PIN"));
        type(shop, R.id.accPin, "4821");
        clickText(shop, "Complete");
        idleUntil(() -> shop.findViewById(R.id.successBox).isShown());
        // 1500.00 less the two items leaves 1420.00, so together they cost 80.00.
        assertEquals("1420.00", text(shop, R.id.accBalance));

        clickText(shop, "Next");
        // For a wallet sale, Next asks for confirmation first; the cash sale above moved on
        // without a dialog.
        yes();
        nextScreen(shop, CardActivity.class);
    }

    @Test
    public void shortWalletShowsTheServersMessageAndTheOrderCanBeCancelled() throws Exception {
        customer("WL1002", "102", "Faith Njeri", "50.00");
        ShopActivity shop = open(ShopActivity.class);
        RecyclerView products = catalogue(shop, 2);
        add(products, 0);
        add(products, 1);
        click(shop, R.id.catalogue_switcher);
        type(shop, R.id.accPin, "7305");
        pay(shop, "Virtual Account");
        // The 50.00 balance is below the two items' price, so the server refuses and its message
        // is shown as it came.
        idleUntil(() -> text(shop, R.id.pinError).startsWith("Insufficient balance"));
        assertEquals("Insufficient balance. Wallet balance is 50.00", text(shop, R.id.pinError));
        assertEquals(View.GONE, shop.findViewById(R.id.successBox).getVisibility());
        // The complete button is back and its wait indicator hidden, so the user can try again.
        assertTrue(shop.findViewById(R.id.complete_transaction).isShown());
        assertEquals(View.GONE, shop.findViewById(R.id.complete_transaction_wait).getVisibility());

        // Cancelling asks for confirmation and then returns to the card screen.
        click(shop, R.id.cancelOrder);
        yes();
        nextScreen(shop, CardActivity.class);
    }

    @Test
    public void paymentChoicesSetWhatIsPaidWith() {
        customer("WL1003", "103", "Kevin Mutua", "800.00");
        prefs().edit().putString("acc_ref", "1").commit();
        ShopActivity shop = open(ShopActivity.class);
        add(catalogue(shop, 2), 0);
        click(shop, R.id.catalogue_switcher);
        clickText(shop, "Pay");
        // No dpt_id is set here, so the department option is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.payment_dpt).getVisibility());
        // Each row holds a label, the expected note and the expected account type; only Overdraft
        // Account sets type 2.
        String[][] choices = {{"CASH", "Enter amount paid and complete transaction.", "1"},
                {"M-Pesa", "Enter M-Pesa payment code and complete transaction.", "1"},
                {"BANK", "Enter bank payment code and complete transaction.", "1"},
                {"Overdraft Account", "Enter Wallet PIN and complete transaction.", "2"},
                {"Virtual Account", "Enter Wallet PIN and complete transaction.", "1"}};
        for (String[] choice : choices) {
            choose(shop, choice[0]);
            assertEquals(choice[1], text(shop, R.id.transaction_note));
            assertTrue(shop.findViewById(R.id.complete_transaction).isShown());
            // ShopActivity's fields are read directly, since they are visible within the package.
            assertEquals(choice[0], shop.payment_method);
            assertEquals(choice[2], shop.payment_acc_type);
        }
        // The account stays the user_ref set by customer(), whatever method is picked.
        assertEquals("103", shop.payment_acc);
    }

    @Test
    public void kitchenSaleCountsFreeUnitsAndMovesThroughTheKitchen() throws Exception {
        prefs().edit().putString("user_id", "7").putString("business_id", "5").putString("business_name", "Kitchen")
                .putString("student_name", "Walk-in").commit();
        ShopActivity shop = open(ShopActivity.class);
        add(catalogue(shop, 2), 0);
        click(shop, R.id.catalogue_switcher);
        RecyclerView cart = shop.findViewById(R.id.cart_items_list);
        // Business 5 shows the free-units box on each cart row.
        assertEquals(View.VISIBLE, row(cart, 0).findViewById(R.id.offerBox).getVisibility());
        row(cart, 0).findViewById(R.id.offerIncrease).performClick();
        row(cart, 0).findViewById(R.id.offerIncrease).performClick();
        assertEquals("2", label(row(cart, 0), R.id.offerProductQuantity));
        assertEquals("FREE 2", label(row(cart, 0), R.id.offerHighlight));
        // One paid unit plus two free ones makes 3 items, while the amount stays at the single
        // unit's 150.00.
        assertEquals("3", text(shop, R.id.order_number));
        assertEquals("Ksh 150.00", text(shop, R.id.order_amt));
        // Three decreases from 2 stop at 0 rather than going negative, and the highlight hides at
        // 0.
        for (int i = 0; i < 3; i++) row(cart, 0).findViewById(R.id.offerDecrease).performClick();
        assertEquals("0", label(row(cart, 0), R.id.offerProductQuantity));
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.offerHighlight).getVisibility());
        assertEquals("1", text(shop, R.id.order_number));

        pay(shop, "CASH");
        idleUntil(() -> shop.findViewById(R.id.successBox).isShown());
        // The receipt URL's third path segment is the new order's id; only the request is read
        // here, nothing is downloaded.
        String id = shadowOf(receipt(shop)).getUri().getPathSegments().get(2);
        // Station 5 and its title make OrdersActivity show the kitchen's orders.
        prefs().edit().putInt("stationId", 5).putString("activity_title", "Kitchen").commit();
        OrdersActivity kitchen = open(OrdersActivity.class);
        assertEquals("Kitchen", text(kitchen, R.id.pageTitle));
        RecyclerView orders = kitchen.findViewById(R.id.ordersList);
        idleUntil(() -> order(orders, id) != null);
        assertEquals("Order Status: PENDING", label(order(orders, id), R.id.paymentStatus));
        TableLayout items = order(orders, id).findViewById(R.id.itemTable);
        // The table has two rows, the second carrying 150.00 in its third cell.
        assertEquals(2, items.getChildCount());
        assertEquals("150.00", ((TextView) ((TableRow) items.getChildAt(1)).getChildAt(2)).getText().toString());

        String[] statuses = {"Order Status: PREPARING", "Order Status: READY"};
        int[] buttons = {R.id.btnPreparing, R.id.btnReady};
        // Each status button asks for confirmation, then the list reloads with the new status; the
        // order's row is looked up again each time because rows are rebound.
        for (int i = 0; i < 2; i++) {
            order(orders, id).findViewById(buttons[i]).performClick();
            yes();
            String status = statuses[i];
            idleUntil(() -> order(orders, id) != null && status.equals(label(order(orders, id), R.id.paymentStatus)));
        }
        order(orders, id).findViewById(R.id.btnServed).performClick();
        yes();
        // A served order leaves the list, while order 1001 from the server data stays.
        idleUntil(() -> order(orders, id) == null);
        assertTrue(order(orders, "1001") != null);
    }

    @Test
    public void cartEditsKeepTheTotalsInStep() {
        prefs().edit().putString("user_id", "7").putString("business_id", "3").putString("business_name", "School Canteen").commit();
        ShopActivity shop = open(ShopActivity.class);
        RecyclerView products = catalogue(shop, 2);
        add(products, 0);
        add(products, 1);
        click(shop, R.id.catalogue_switcher);
        RecyclerView cart = shop.findViewById(R.id.cart_items_list);
        // Row 0 drops to one unit, so 90.00 is that unit's 50.00 plus the second item's 40.00.
        row(cart, 0).findViewById(R.id.btnDecrease).performClick();
        assertEquals("1", label(row(cart, 0), R.id.cartProductQuantity));
        assertEquals("Ksh 90.00", text(shop, R.id.order_amt));
        // Removing a row asks first; afterwards only the 40.00 item remains.
        row(cart, 0).findViewById(R.id.removeItemFromCart).performClick();
        yes();
        assertEquals(1, cart.getAdapter().getItemCount());
        assertEquals("Crisps 50g", label(row(cart, 0), R.id.cartProductName));
        assertEquals("1", text(shop, R.id.order_number));
        assertEquals("Ksh 40.00", text(shop, R.id.order_amt));
        row(cart, 0).findViewById(R.id.btnIncrease).performClick();
        assertEquals("Ksh 80.00", text(shop, R.id.order_amt));

        scan(shop, "6009999999999");
        // An unknown barcode only shows a toast and leaves the cart unchanged.
        waitForToast("Product not found");
        assertEquals(1, cart.getAdapter().getItemCount());
        scan(shop, "6001234500011");
        // This scan adds a 50.00 row: 80.00 + 50.00 = 130.00.
        idleUntil(() -> cart.getAdapter().getItemCount() == 2);
        assertEquals("Ksh 130.00", text(shop, R.id.order_amt));
        // Scanning a product already in the cart raises its quantity instead of adding a row:
        // three units at 40.00 plus 50.00 make 170.00.
        scan(shop, "6001234500028");
        assertEquals("3", label(row(cart, 0), R.id.cartProductQuantity));
        assertEquals("Ksh 170.00", text(shop, R.id.order_amt));
    }

    /** A wallet customer as the account lookup leaves them. */
    private static void customer(String account, String ref, String name, String balance) {
        // user_ref later becomes the shop's payment_acc, and acc_balance is the starting balance
        // the screen shows.
        prefs().edit().putString("user_id", "7").putString("business_id", "3").putString("business_name", "School Canteen")
                .putInt("acc_type", 1).putString("student_acc", account).putString("user_ref", ref)
                .putString("student_name", name).putString("acc_balance", balance).commit();
    }

    private static void add(RecyclerView products, int position) {
        // addToCart must have a listener, otherwise the click returns false and the assert fails.
        assertTrue(row(products, position).findViewById(R.id.addToCart).performClick());
    }

    private static void pay(ShopActivity shop, String option) {
        // Opens the payment options, picks one and completes in one go; a caller that needs a PIN
        // types it before calling.
        clickText(shop, "Pay");
        choose(shop, option);
        clickText(shop, "Complete");
    }

    /** Answers "Yes" in the latest androidx dialog. */
    private static void yes() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the dialog closes, so later checks see the effect of the answer.
        idleUntil(() -> !dialog.isShowing());
    }

    /** Taps Receipt and answers the download it asked for. */
    private static DownloadManager.Request receipt(ShopActivity shop) {
        clickText(shop, "Receipt");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) shop.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request is the one this tap made.
        return downloads.getRequest(downloads.getRequestCount() - 1);
    }

    /** The kitchen list's row of the order, or null. */
    private static View order(RecyclerView orders, String id) {
        for (int i = 0; i < orders.getAdapter().getItemCount(); i++) {
            // Lays out and checks each row in turn and returns null when no row shows the id,
            // which lets callers wait for an order to appear or vanish.
            View row = row(orders, i);
            if (label(row, R.id.orderId).equals("Order ID: " + id)) return row;
        }
        return null;
    }

    /** The first category's products, as the shop selects it (or the user taps it when the list came late). */
    private static RecyclerView catalogue(ShopActivity shop, int products) {
        RecyclerView categories = shop.findViewById(R.id.catalogue_categories);
        idleUntil(() -> categories.getAdapter() != null);
        // Tapped explicitly so the product list belongs to the first category, even if the
        // screen's own selection ran before the list arrived.
        row(categories, 0).performClick();
        RecyclerView list = shop.findViewById(R.id.catalogue_products);
        assertEquals(products, list.getAdapter().getItemCount());
        return list;
    }

    /** A barcode scanner types the digits and ENTER. */
    private static void scan(ShopActivity shop, String code) {
        // KEYCODE_0 through KEYCODE_9 are consecutive, so each digit maps to its own key code; the
        // code must contain digits only.
        for (char c : code.toCharArray()) shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps the payment option showing the label (a RadioButton's click is handled by its group). */
    private static void choose(ShopActivity shop, String label) {
        // The options sit in two groups; only shown buttons count, and the first match in group
        // order is clicked.
        for (int group : new int[]{R.id.radioGroup1, R.id.radioGroup2}) {
            RadioGroup options = shop.findViewById(group);
            for (int i = 0; i < options.getChildCount(); i++) {
                View option = options.getChildAt(i);
                if (option.isShown() && label.contentEquals(((RadioButton) option).getText())) {
                    option.performClick();
                    return;
                }
            }
        }
        // Fails the test when no shown option has that label.
        throw new AssertionError("no option " + label);
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
