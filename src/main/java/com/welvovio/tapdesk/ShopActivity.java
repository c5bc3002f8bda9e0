/*
 * Runs a checkout screen: it builds a cart from the stock catalogue and from barcode-scanner key
 * input, totals it, and posts an order, then a wallet charge when an account option is chosen.
 * onCreate copies customer, account and department-card data from the sharedData preferences into
 * fields that later network callbacks read. Scanned items enter selectedProductsArray and
 * updateOrderTable copies them into cartProductsArray; catalogue taps write to the cart directly,
 * and the cart adapter's callback syncs quantities back. Checkout runs payBill, a payment radio
 * choice, then completion by button or department-card tap, and optionally a receipt download and
 * print.
 */
package com.welvovio.tapdesk;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welvovio.tapdesk.helper.PdfDocumentAdapter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley and Picasso deliver their callbacks on the main thread, so those callbacks update these
 * fields and views directly without locking. The fields are the shared state between onCreate, the
 * click listeners and the network callbacks.
 */
public class ShopActivity extends AppCompatActivity {

    TextView studentName, guestName, admNo, studentClass, accBalance, amtError, pinError, postError, popUpStudentName, popUpStudentAdmn, popUpStudentClass;
    EditText shoppingAmt, accPin;
    Button payBill, nextStudent, billAgain, printReceipt, complete_transaction;
    ProgressBar processingBar, complete_transaction_wait;
    LinearLayout orderDetails, billBox, processingBox, successBox, customer_account, wasomi_pay_pin;
    /**
     * bill_amt and order_id are filled from server responses in getUnpaidOrder and submit_order.
     * postOrderPayment, billStudent and printReceipt read them later.
     */
    String student_acc, student_photo_url = "", bill_amt, order_id, selectedItems = "0", input_pin = "";
    /**
     * Most of these are loaded once from the sharedData preferences in onCreate. payment_acc_ref
     * is the exception: the payment radio listener overwrites it, either reloading acc_ref for the
     * wallet options or setting "3" for the department account, and billStudent sends whatever
     * value it holds at that moment.
     */
    String user_id, phone, email, first_name, last_name, acc_id, user_ref, acc_status, acc_balance, payment_acc_ref, acc_pin, business_id, business_name, dpt_id, dpt_name, dpt_card, student_name, student_class, totalPrice;
    /**
     * Drives the customer flow. 0 shows the guest name, hides every account payment option and
     * finishes right after the order post. 1 selects discounted prices for catalogue and scanned
     * items. Any other value uses the sale price like a guest but keeps the account panel visible.
     */
    int acc_type;
    LinearLayout catalogue_view;
    ImageView catalogue_switcher;
    RecyclerView catalogue_products, catalogue_categories;
    private RecyclerView.LayoutManager layoutManager;
    RelativeLayout order_payment_options;
    CircleImageView student_photo;
    TextView successMessage, order_number, order_amt;
    ImageView cancelOrder, close_payment_pop_up;
    TextView transaction_note, order_date, order_shop, order_items_count, order_amount_to_pay;
    TableLayout order_items_table;
    SharedPreferences sharedData;
    ImageView largeStudentPhoto, closeLargeImage, close_car_box, cart_product_photo, add_to_cart, deduct_product_stock, add_product_stock, searchProduct;
    RelativeLayout largeImageViewer, cart_box;
    TextView cart_product_name;
    private TextView product_price;
    EditText cart_product_qty;
    /**
     * Becomes 1 only in startPrintJob, after a print job is handed to the PrintManager. While it
     * is 0, the next-customer button asks for confirmation before leaving without a receipt.
     */
    int receiptPrinted = 0;
    /**
     * Receiver waiting for the current receipt download. At most one is registered, because
     * printReceipt unregisters the previous one first. It nulls itself after handling its
     * download, so onDestroy only unregisters one that is still pending.
     */
    private BroadcastReceiver onComplete;
    /**
     * Both groups share radioCheckedChangeListener. Because they are separate RadioGroups, each
     * keeps its own checked button, and payment_method reflects whichever group changed last.
     */
    private RadioGroup radioGroup1, radioGroup2;
    int stationId = 0;
    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String TAG = "NfcDemo";
    private NfcAdapter mNfcAdapter;
    /**
     * Holds the hex UID of the last tag read in handleIntent. Being static, the value survives
     * across instances of this activity within the process.
     */
    public static String admnNumber = "";
    TextView tapCardMessage;
    private LinearLayout scrollView;
    RecyclerView cart_items_list;
    private ShopCartAdapter shopCartAdapter;
    private ShopCategoryAdapter shopcategoriesAdapter;
    /**
     * Set by the catalogue switcher and by setAllowFocus. Being static, one value is shared by
     * every instance, and only setAllowFocus also changes the cart list's focusability.
     */
    public static boolean allowFocus = false;
    private Runnable runnable;
    /**
     * Quiet period after the last scanned character before the buffer counts as a finished
     * barcode. This lets scanners that send no Enter still complete a code, and each new character
     * restarts the wait.
     */
    private static final long SCAN_TIMEOUT_MS = 500;
    private StringBuilder barcodeData = new StringBuilder();
    /**
     * Collects characters from dispatchKeyEvent until Enter or the timeout. finalizeScan clears it
     * only after a non-empty code has been processed.
     */
    private StringBuilder barcodeBuffer = new StringBuilder();
    /**
     * Bound to the main looper so the delayed finalizeScan runs on the UI thread and can touch
     * views and the cart arrays without switching threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance is required because removeCallbacks matches by identity. That lets
     * each new character cancel the previously posted timeout before posting it again.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            finalizeScan();
        }
    };

    /**
     * Item count and total, recomputed by payBill from cartProductsArray and by updateOrderTable
     * from selectedProductsArray. submit_order and billStudent send whichever totalCost was
     * computed last; that is payBill's value when nothing is scanned after the payment panel
     * opens.
     */
    int products = 0;
    double totalCost = 0;

    /**
     * Chosen by the payment radio listener. payment_acc stays empty for the CASH, BANK and third
     * plain label, and submit_order treats an empty payment_acc as no wallet charge, showing
     * success as soon as the order is accepted. payment_acc_type is sent as acc_type to the wallet
     * endpoint.
     */
    String payment_method = "", payment_acc = "", payment_acc_type = "1";
    /**
     * Items found by barcode lookup, kept in the search response's shape with keys name and
     * variant_id. updateOrderTable reads this list, and the cart update callback trims it to
     * barcodes still in the cart.
     */
    JSONArray selectedProductsArray = new JSONArray();
    /**
     * The cart the adapter shows and submit_order sends as products. Each entry carries bar_code,
     * quantity, price and sub_total. Entries are matched by bar_code, so a barcode is meant to map
     * to one row.
     */
    JSONArray cartProductsArray = new JSONArray();

    /**
     * Turns the buffered key presses into a barcode. Both the timeout runnable and the Enter key
     * call it, so it must tolerate an empty buffer, which it does by doing nothing.
     */
    private void finalizeScan() {
        String scannedCode = barcodeBuffer.toString().trim();
        if (!scannedCode.isEmpty()) {
            Log.d("Barcode", "Scanned: " + scannedCode);
            processScannedData(scannedCode);
            // Cleared after processing, so characters arriving during the lookup request start a
            // new code rather than extending this one.
            barcodeBuffer.setLength(0); // reset
        }
    }

    /**
     * Intercepts hardware key presses before any view sees them, so a keyboard-style scanner can
     * feed barcodes without a focused text field. Only key-down events are examined. Key-up
     * events, and keys that are neither Enter nor a letter or digit, go to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Enter is consumed even when the buffer is empty, so focused views never receive an
            // Enter key-down while this activity is shown.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                finalizeScan();
                return true;
            } else {
                // getUnicodeChar yields 0 for keys with no printable character, which fails the
                // letter-or-digit test and falls through to super. Letters and digits are consumed
                // here and never reach a focused EditText.
                char inputChar = (char) event.getUnicodeChar();
                if (Character.isLetterOrDigit(inputChar)) {
                    barcodeBuffer.append(inputChar);
                    // Debounce example: a scanner sends 1, 2, 3 twenty milliseconds apart. Each
                    // key cancels the pending run and reposts it, so finalizeScan sees 123 five
                    // hundred milliseconds after the 3. If Enter arrives first, the code is
                    // processed at once and the later timeout finds an empty buffer.
                    handler.removeCallbacks(scanRunnable);
                    handler.postDelayed(scanRunnable, SCAN_TIMEOUT_MS);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; before setContentView
        // they would return null.
        setContentView(R.layout.activity_shop);

        studentName = findViewById(R.id.studentName);
        guestName = findViewById(R.id.guestName);
        admNo = findViewById(R.id.admNo);
        studentClass = findViewById(R.id.studentClass);
        accBalance = findViewById(R.id.accBalance);
        student_photo = findViewById(R.id.bill_student_photo);
        shoppingAmt = findViewById(R.id.shoppingAmt);
        accPin = findViewById(R.id.accPin);
        amtError = findViewById(R.id.amtError);
        pinError = findViewById(R.id.pinError);
        postError = findViewById(R.id.postError);
        payBill = findViewById(R.id.payBill);
        cancelOrder = findViewById(R.id.cancelOrder);
        largeStudentPhoto = findViewById(R.id.zoomedStudentPhoto);
        closeLargeImage = findViewById(R.id.closeZoomedImage);
        largeImageViewer = findViewById(R.id.zoomedImageViewer);
        popUpStudentName = findViewById(R.id.zoomedStudentName);
        popUpStudentAdmn = findViewById(R.id.zoomedStudentAdmn);
        popUpStudentClass = findViewById(R.id.zoomedStudentClass);
        cart_box = findViewById(R.id.cart_box);
        order_payment_options = findViewById(R.id.order_payment_options);
        product_price = findViewById(R.id.product_price);
        close_car_box = findViewById(R.id.close_car_box);
        cart_product_photo = findViewById(R.id.cart_product_photo);
        cart_product_name = findViewById(R.id.cart_product_name);
        deduct_product_stock = findViewById(R.id.deduct_product_stock);
        cart_product_qty = findViewById(R.id.cart_product_qty);
        add_product_stock = findViewById(R.id.add_product_stock);
        add_to_cart = findViewById(R.id.add_to_cart);
        order_items_count = findViewById(R.id.order_items_count);
        order_amount_to_pay = findViewById(R.id.order_amount_to_pay);
        close_payment_pop_up = findViewById(R.id.close_payment_pop_up);
        transaction_note = findViewById(R.id.transaction_note);
        complete_transaction = findViewById(R.id.complete_transaction);
        complete_transaction_wait = findViewById(R.id.complete_transaction_wait);
        payment_wasomi = findViewById(R.id.payment_wasomi);
        payment_overdraft = findViewById(R.id.payment_overdraft);
        payment_dpt = findViewById(R.id.payment_dpt);
        wasomi_pay_pin = findViewById(R.id.wasomi_pay_pin);
        processingBar = findViewById(R.id.processingBar);
        tapCardMessage = findViewById(R.id.tapCardMessage);

        // getDefaultAdapter returns null on devices without NFC. onResume, onPause and onNewIntent
        // all check for that before touching the adapter.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // Catalogue
        catalogue_switcher = findViewById(R.id.catalogue_switcher);
        catalogue_view = findViewById(R.id.catalogue_view);
        catalogue_categories = findViewById(R.id.catalogue_categories);
        catalogue_products = findViewById(R.id.catalogue_products);

        // Kept hidden until fetchShopVendorStockItems gets a response. Its handler makes the
        // catalogue visible and swaps the switcher icon to the basket.
        catalogue_view.setVisibility(View.GONE);

        // Toggles between catalogue and cart. Closing the catalogue shows the cart list and pay
        // button with the menu icon; opening it hides both and shows the basket icon. Only the
        // static allowFocus flag changes here, and the cart list's descendant focusability stays
        // as set until setAllowFocus is called.
        catalogue_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (catalogue_view.getVisibility() == View.VISIBLE) {
                    allowFocus = true;
                    catalogue_view.setVisibility(View.GONE);
                    cart_items_list.setVisibility(View.VISIBLE);
                    payBill.setVisibility(View.VISIBLE);
                    catalogue_switcher.setImageResource(R.drawable.ic_menu);
                } else {
                    allowFocus = false;
                    catalogue_view.setVisibility(View.VISIBLE);
                    cart_items_list.setVisibility(View.GONE);
                    payBill.setVisibility(View.GONE);
                    catalogue_switcher.setImageResource(R.drawable.basket);
                }
            }
        });

        complete_transaction_wait.setVisibility(View.GONE);
        largeImageViewer.setVisibility(View.GONE);

        orderDetails = findViewById(R.id.order_details);
        successBox = findViewById(R.id.successBox);
        billBox = findViewById(R.id.billBox);
        processingBox = findViewById(R.id.processingBox);
        customer_account = findViewById(R.id.customer_account);
        successMessage = findViewById(R.id.successMessage);
        billAgain = findViewById(R.id.billAgain);
        nextStudent = findViewById(R.id.nextStudent);
        printReceipt = findViewById(R.id.printReceipt);
        order_number = findViewById(R.id.order_number);
        order_amt = findViewById(R.id.order_amt);

        radioGroup1 = findViewById(R.id.radioGroup1);
        radioGroup2 = findViewById(R.id.radioGroup2);

        // One listener serves both groups because it decides the payment method from the checked
        // button's text, not from which group fired.
        radioGroup1.setOnCheckedChangeListener(radioCheckedChangeListener);
        radioGroup2.setOnCheckedChangeListener(radioCheckedChangeListener);

        postError.setVisibility(View.GONE);

        // Every panel starts hidden. The account-type check below re-shows orderDetails, and later
        // user actions show the others.
        orderDetails.setVisibility(View.GONE);
        successBox.setVisibility(View.GONE);
        processingBox.setVisibility(View.GONE);
        billBox.setVisibility(View.GONE);
        cart_box.setVisibility(View.GONE);
        order_payment_options.setVisibility(View.GONE);

        // The defaults below decide behaviour when a key is absent. For example, acc_type 0 puts
        // the screen in guest mode, dpt_id "0" hides the department option, and acc_ref "0" hides
        // the overdraft option.
        sharedData = getSharedPreferences("sharedData", MODE_PRIVATE);
        user_id = sharedData.getString("user_id", "1");
        phone = sharedData.getString("phone", "");
        email = sharedData.getString("email", "");
        first_name = sharedData.getString("first_name", "");
        last_name = sharedData.getString("last_name", "");
        business_id = sharedData.getString("business_id", "");
        business_name = sharedData.getString("business_name", "Wasomi POS");
        acc_type = sharedData.getInt("acc_type", 0);
        acc_id = sharedData.getString("acc_id", "0");
        user_ref = sharedData.getString("user_ref", "0");
        payment_acc_ref = sharedData.getString("acc_ref", "0");
        student_acc = sharedData.getString("student_acc", "0");
        acc_balance = sharedData.getString("acc_balance", "");
        acc_status = sharedData.getString("acc_status", "");
        acc_pin = sharedData.getString("acc_pin", "");
        dpt_id = sharedData.getString("dpt_id", "0");
        dpt_name = sharedData.getString("dpt_name", "");
        dpt_card = sharedData.getString("dpt_card", "");
        student_name = sharedData.getString("student_name", "");
        student_class = sharedData.getString("student_class", "");
        student_photo_url = sharedData.getString("student_photo", "");
        totalPrice = sharedData.getString("totalPrice", "");
        selectedItems = sharedData.getString("selected_items", "");
        stationId = sharedData.getInt("stationId", 0);

        tapCardMessage.setVisibility(View.GONE);
        complete_transaction.setVisibility(View.GONE);

        // The text set here must stay identical to the string the radio listener compares against,
        // "Department Account - " plus dpt_name. Otherwise choosing this option will not switch to
        // card-tap completion.
        if (dpt_id.equals("0")) {
            payment_dpt.setVisibility(View.GONE);
        } else {
            payment_dpt.setText("Department Account - " + dpt_name);
        }

        // acc_ref picks which wallet options appear. "1" shows overdraft and the first wallet
        // button and hides the department one. "2" shows overdraft and department and hides the
        // first wallet button. Anything else only hides overdraft and leaves the earlier
        // department decision in place.
        if (payment_acc_ref.equals("1")) {
            payment_overdraft.setVisibility(View.VISIBLE);
            payment_wasomi.setVisibility(View.VISIBLE);
            payment_dpt.setVisibility(View.GONE);
        } else if (payment_acc_ref.equals("2")) {
            payment_overdraft.setVisibility(View.VISIBLE);
            payment_dpt.setVisibility(View.VISIBLE);
            payment_wasomi.setVisibility(View.GONE);
        } else {
            payment_overdraft.setVisibility(View.GONE);
        }

        // This check runs last, so it overrides the acc_ref choices above. For acc_type 0 every
        // account payment button is hidden, leaving only the non-account methods, and the guest
        // name replaces the account panel.
        if (acc_type == 0) {
            payment_wasomi.setVisibility(View.GONE);
            payment_overdraft.setVisibility(View.GONE);
            payment_dpt.setVisibility(View.GONE);
            customer_account.setVisibility(View.GONE);
            orderDetails.setVisibility(View.VISIBLE);
            guestName.setText(student_name);
            guestName.setVisibility(View.VISIBLE);
        } else {
            customer_account.setVisibility(View.VISIBLE);
            orderDetails.setVisibility(View.VISIBLE);
            guestName.setVisibility(View.GONE);
        }

        studentName.setText(student_name);
        popUpStudentName.setText(student_name);
        admNo.setText(student_acc);
        popUpStudentAdmn.setText(student_acc);
        studentClass.setText(student_class);
        popUpStudentClass.setText(student_class);
        accBalance.setText(acc_balance);

        // The photo listeners are only attached when a photo path exists, so with an empty path
        // tapping the avatar does nothing. The path is appended to Config.WEB_URL for both the
        // small and the zoomed image.
        if (!student_photo_url.isEmpty()) {
            Picasso.get().load(Config.WEB_URL + student_photo_url).into(student_photo);

            student_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Picasso.get().load(Config.WEB_URL + student_photo_url).into(largeStudentPhoto);
                    largeImageViewer.setVisibility(View.VISIBLE);
                }
            });

            closeLargeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    largeImageViewer.setVisibility(View.GONE);
                }
            });
        }

        // Prefills the amount field from the totalPrice preference. The order itself is priced
        // from the cart totals, and this field is not read when submitting.
        shoppingAmt.setText(totalPrice);

        // Recomputes the order totals from cartProductsArray and opens the payment panel; with an
        // empty cart it only shows a toast. The totals it leaves in totalCost and products are
        // what submit_order later sends.
        payBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinError.setVisibility(View.GONE);
                pinError.setText("");

                System.out.print(cartProductsArray);

                System.out.print(selectedProductsArray);

                // Reset first because the loop accumulates into fields. Without this, a second
                // press would add the cart on top of the previous total.
                totalCost = 0;
                products = 0;

                if (cartProductsArray.length() > 0) {

                    System.out.println("Order Total Cost: " + totalCost);

                    try {
                        for (int i = 0; i < cartProductsArray.length(); i++) {
                            JSONObject product = cartProductsArray.getJSONObject(i);
                            // optDouble and optInt default to 0 and also parse numeric strings,
                            // which matters because catalogue items store price as a string.
                            // Example: price 50 with quantity 2 plus price 30 with quantity 1
                            // gives totalCost 130 and products 3. A non-numeric price counts as 0.
                            double price = product.optDouble("price", 0);
                            double selected = product.optInt("quantity", 0);
                            double subTotal = price * selected;
                            totalCost += subTotal;
                            // The compound assignment casts the double quantity back to int, which
                            // is exact because the value came from optInt.
                            products += selected;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ShopActivity.this, "Error calculating total.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    System.out.println("Order Total Cost: " + totalCost);

                    order_items_count.setText(String.valueOf(products));
                    order_amount_to_pay.setText(String.valueOf(totalCost));
                    order_payment_options.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(ShopActivity.this, "Add items to cart!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts order submission for every payment method except the department account, whose
        // option hides this button and completes on a card tap instead. The button is swapped for
        // a spinner so it can't be pressed again until a failure handler restores it.
        complete_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinError.setVisibility(View.VISIBLE);
                pinError.setText("Processing...");
                complete_transaction.setVisibility(View.GONE);
                complete_transaction_wait.setVisibility(View.VISIBLE);
                submit_order();
            }
        });

        close_payment_pop_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order_payment_options.setVisibility(View.GONE);
            }
        });

        // Returns from the success panel to billBox. The cart arrays and order_id are left as they
        // are.
        billAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successBox.setVisibility(View.GONE);
                billBox.setVisibility(View.VISIBLE);
            }
        });

        // The label reads Wait... until startPrintJob resets it. That happens only once the
        // receipt download completes and the print dialog is launched.
        printReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt.setText("Wait...");
                printReceipt();
            }
        });

        // Leaves for CardActivity after writing the activity id, title and description
        // preferences. Without a printed receipt, it asks for confirmation before doing the same.
        nextStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (receiptPrinted > 0) {
                    // Each preference is written with its own apply. apply commits to disk
                    // asynchronously but updates the in-memory values immediately, so the next
                    // activity can read them at once.
                    sharedData.edit().putInt("activity_id", 12).apply();
                    sharedData.edit().putString("activity_title", "CANTEEN").apply();
                    sharedData.edit().putString("activity_desc", "Shopping at the canteen").apply();
                    Intent next = new Intent(ShopActivity.this, CardActivity.class);
                    startActivity(next);
                    finish();
                } else {
                    new AlertDialog.Builder(ShopActivity.this)
                            .setTitle("Close Transaction")
                            .setMessage("Are you sure you want to close transaction without printing receipt?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sharedData.edit().putInt("activity_id", 12).apply();
                                    sharedData.edit().putString("activity_title", "CANTEEN").apply();
                                    sharedData.edit().putString("activity_desc", "Shopping at the canteen").apply();
                                    Intent next = new Intent(ShopActivity.this, CardActivity.class);
                                    startActivity(next);
                                    finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .setCancelable(true)
                            .show();
                }
            }
        });

        cart_items_list = findViewById(R.id.cart_items_list);
        cart_items_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Set adapter
        shopCartAdapter = new ShopCartAdapter(cartProductsArray);
        // The adapter is built around the same cartProductsArray instance. Later code hands it the
        // array again through updateCart after each change.
        cart_items_list.setAdapter(shopCartAdapter);

        // Cancelling goes back to CardActivity without writing the activity preferences that the
        // next-customer path writes. finish() drops this screen, so its cart is discarded.
        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ShopActivity.this)
                        .setTitle("Cancel Order")
                        .setMessage("Are you sure you want to cancel this order?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent next = new Intent(ShopActivity.this, CardActivity.class);
                                startActivity(next);
                                finish();
                            }
                        })
                        .setNegativeButton("No", null)
                        .setCancelable(true)
                        .show();
            }
        });

        // Runs when the cart adapter reports a change to its items. It adopts the adapter's array
        // as cartProductsArray, then reconciles selectedProductsArray by barcode so
        // updateOrderTable, which reads the selected list, won't re-add dropped items or use stale
        // quantities. Finally it refreshes the count and amount labels from the adapter.
        shopCartAdapter.setOnCartUpdateListener(() -> {
            try {
                JSONArray updatedCart = shopCartAdapter.getCartItems();
                cartProductsArray = updatedCart;
                Log.d("CartDataUpdate", updatedCart.toString());

                // Sync the selected items with the updated cart
                for (int i = 0; i < selectedProductsArray.length(); i++) {
                    try {
                        JSONObject selectedItem = selectedProductsArray.getJSONObject(i);
                        String selectedBarcode = selectedItem.getString("bar_code");

                        boolean itemFoundInUpdatedCart = false;

                        // Check if this selected item still exists in updated cart
                        for (int j = 0; j < updatedCart.length(); j++) {
                            JSONObject updatedItem = updatedCart.getJSONObject(j);
                            String updatedBarcode = updatedItem.getString("bar_code");

                            // Barcode is the join key between the two arrays, and the first cart
                            // match wins.
                            if (selectedBarcode.equals(updatedBarcode)) {
                                itemFoundInUpdatedCart = true;

                                // Update quantity
                                selectedItem.put("quantity", updatedItem.getInt("quantity"));
                                break;
                            }
                        }

                        // If the item was not found in updated cart, remove it
                        if (!itemFoundInUpdatedCart) {
                            // Example: selected holds A, B, C and the cart lost B. At i = 1, B is
                            // removed and i drops to 0. The loop then increments to 1 and checks
                            // C, which now sits at index 1, so no item is skipped.
                            selectedProductsArray.remove(i);
                            i--;  // Adjust the loop counter as we removed an item
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // The labels take the adapter's totals rather than totalCost, so they follow the
                // cart rows even when selectedProductsArray holds different quantities.
                int totalItems = shopCartAdapter.getTotalItemCount();
                double totalAmount = shopCartAdapter.getTotalAmount();

                order_number.setText(String.valueOf(totalItems));
                order_amt.setText("Ksh " + String.format("%.2f", totalAmount));

                order_items_count.setText(String.valueOf(totalItems));
                order_amount_to_pay.setText(String.format("%.2f", totalAmount));

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Cart rows start with no child able to take focus. Only setAllowFocus switches this to
        // FOCUS_AFTER_DESCENDANTS.
        cart_items_list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Loaded once per creation. The catalogue, category list and add-to-cart listeners are all
        // built inside its response handler.
        fetchShopVendorStockItems();
    }

    /**
     * Foreground dispatch is enabled each time the activity resumes and disabled in onPause,
     * because the system only allows it for the activity in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            setupForegroundDispatch(this, mNfcAdapter);
        }
    }

    @Override
    protected void onPause() {
        // Disabled before super.onPause, since foreground dispatch must be turned off while the
        // activity is still resumed.
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes a receipt receiver that never fired, so it isn't left registered to a destroyed
        // activity.
        if (onComplete != null) unregisterReceiver(onComplete);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mNfcAdapter != null) {
            handleIntent(intent);
        }
    }

    /**
     * Verifies a tapped department card. The tag UID, as uppercase hex, must equal the stored
     * dpt_card string exactly, and a match submits the order at once. It does not check which
     * payment option is selected, and an empty dpt_card rejects every tag.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                byte[] tagId = tag.getId();
                // Example: a UID of bytes 04, A1, 2F becomes the string 04A12F, which is compared
                // case-sensitively with dpt_card.
                String cardUID = bytesToHex(tagId);
                admnNumber = cardUID;
                if (!dpt_card.isEmpty()) {
                    if (dpt_card.equals(cardUID)) {
                        tapCardMessage.setText("Department card verified, processing transaction");
                        tapCardMessage.setTextColor(Color.GREEN);
                        complete_transaction.setVisibility(View.GONE);
                        complete_transaction_wait.setVisibility(View.VISIBLE);
                        // Same submission path as the complete button. The button is hidden and
                        // the spinner shown so submit_order's failure handlers can restore them.
                        submit_order();
                    } else {
                        tapCardMessage.setText("Invalid department card!");
                        tapCardMessage.setTextColor(Color.RED);
                    }
                } else {
                    tapCardMessage.setText("Invalid department card!");
                    tapCardMessage.setTextColor(Color.RED);
                }
            } else {
                tapCardMessage.setText("No NFC tag detected");
                tapCardMessage.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Routes NDEF tags carrying a text/plain payload to this activity while it is in the
     * foreground. The PendingIntent must be mutable so the system can add the tag extras to it.
     * The empty tech list adds no technology-based matching beyond the one filter.
     */
    public static void setupForegroundDispatch(final ShopActivity activity, NfcAdapter adapter) {
        final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = new IntentFilter[1];
        String[][] techList = new String[][]{};
        filters[0] = new IntentFilter();
        filters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filters[0].addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filters[0].addDataType(MIME_TEXT_PLAIN);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType only throws for a malformed type string, so this can only fail if
            // MIME_TEXT_PLAIN is changed to an invalid value; it then fails fast as a runtime
            // error.
            throw new RuntimeException("Check your mime type.");
        }
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
    }

    /**
     * Formats each byte as two uppercase hex digits. %02X on a Byte prints the unsigned value, so
     * the byte -95 becomes A1 rather than a sign-extended form. An empty array yields an empty
     * string.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b)); // Format as hex
        }
        return sb.toString();
    }

    /**
     * Writes the static flag through the instance and applies it to the cart list. true lets row
     * children such as EditText fields take focus, with the list taking it only if none of them
     * want it. false keeps every child from taking focus.
     */
    public void setAllowFocus(boolean allow) {
        this.allowFocus = allow;
        Log.d("FocusDebug", "onResume triggered. allowFocus = " + allowFocus);
        if (allowFocus) {
            // Allow child views to focus (EditText, etc.)
            cart_items_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } else {
            // Block focus from going to children
            cart_items_list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Fetches the customer's open order by account number and renders it as a three-column table:
     * name with unit price, quantity, line total, under a bold header row. It stores the order id
     * and final total in order_id and bill_amt, the values postOrderPayment later sends. The
     * processing panel is hidden on every outcome.
     */
    private void getUnpaidOrder(String admNumber) {

        processingBox.setVisibility(View.VISIBLE);

        //Creating a new RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(ShopActivity.this);

        String url = Config.POS_URL + "shop_unpaid_order/" + admNumber;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response: " + response);
                        // Both a null body and a body consisting of the text null count as
                        // failures here.
                        if (response != null && !response.equalsIgnoreCase("null")) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean error = jsonResponse.getBoolean("error");
                                if (!error) {
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    JSONObject order = data.getJSONObject("order");

                                    order_number.setText("#" + order.getString("id"));
                                    order_date.setText(order.getString("created_at"));
                                    order_shop.setText(order.getString("warehouse_name"));
                                    order_amt.setText("Ksh " + order.getString("final_total"));
                                    bill_amt = order.getString("final_total");
                                    order_id = order.getString("id");

                                    // Clears previous rows first, so a repeated lookup replaces
                                    // the table instead of appending to it.
                                    order_items_table.removeAllViews();

                                    TableRow headerRow = new TableRow(getApplicationContext());
                                    TextView productNameHeader = new TextView(getApplicationContext());
                                    productNameHeader.setText("Product Name");
                                    productNameHeader.setTypeface(null, Typeface.BOLD);
                                    productNameHeader.setPadding(10, 10, 10, 10);
                                    // Each cell gets its own drawable from getBorderDrawable
                                    // rather than one shared instance, because a drawable carries
                                    // per-view state such as its bounds.
                                    productNameHeader.setBackground(getBorderDrawable());

                                    TextView qtyHeader = new TextView(getApplicationContext());
                                    qtyHeader.setText("Quantity");
                                    qtyHeader.setTypeface(null, Typeface.BOLD);
                                    qtyHeader.setPadding(10, 10, 10, 10);
                                    qtyHeader.setBackground(getBorderDrawable());

                                    TextView totalHeader = new TextView(getApplicationContext());
                                    totalHeader.setText("Total");
                                    totalHeader.setTypeface(null, Typeface.BOLD);
                                    totalHeader.setPadding(10, 10, 10, 10);
                                    totalHeader.setBackground(getBorderDrawable());

                                    headerRow.addView(productNameHeader);
                                    headerRow.addView(qtyHeader);
                                    headerRow.addView(totalHeader);

                                    order_items_table.addView(headerRow);

                                    JSONArray items = data.getJSONArray("items");

                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject item = items.getJSONObject(i);

                                        String productName = item.getString("product_name");
                                        String quantity = item.getString("quantity");
                                        String price = item.getString("price");
                                        String subTotal = item.getString("sub_total");

                                        TableRow row = new TableRow(getApplicationContext());
                                        TextView productNameTextView = new TextView(getApplicationContext());
                                        productNameTextView.setText(productName + " [" + price + "]");
                                        productNameTextView.setPadding(10, 10, 10, 10);
                                        productNameTextView.setBackground(getBorderDrawable());

                                        TextView qtyTextView = new TextView(getApplicationContext());
                                        qtyTextView.setText(quantity);
                                        qtyTextView.setPadding(10, 10, 10, 10);
                                        qtyTextView.setBackground(getBorderDrawable());

                                        TextView totalTextView = new TextView(getApplicationContext());
                                        totalTextView.setText(subTotal);
                                        totalTextView.setPadding(10, 10, 10, 10);
                                        totalTextView.setBackground(getBorderDrawable());

                                        row.addView(productNameTextView);
                                        row.addView(qtyTextView);
                                        row.addView(totalTextView);

                                        order_items_table.addView(row);
                                    }

                                    processingBox.setVisibility(View.GONE);
                                    orderDetails.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "No unpaid order found", Toast.LENGTH_LONG).show();
                                    processingBox.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();
                                processingBox.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                            processingBox.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is matched by its full toString text. For a Throwable that is
                        // the class name, followed by ": " and the message when one exists. Only
                        // the two exact strings get a toast; other errors just hide the processing
                        // panel.
                        if (error != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                                Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                                // Network connection error
                                Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                            }
                        }

                        processingBox.setVisibility(View.GONE);
                    }
                }) {
            // Only the declared content type is overridden; a GET request sends no body.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a 2-pixel stroke with square corners for one table cell. Callers request a new one
     * per cell.
     */
    private GradientDrawable getBorderDrawable() {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, 0xFFCCCCCC); // 2px border
        border.setCornerRadius(0f);
        return border;
    }

    @Override
    public void onBackPressed() {
        // Back press asks the same confirmation as the cancel icon and, on Yes, opens CardActivity
        // and finishes. On No the activity stays and nothing is popped.
        new AlertDialog.Builder(this)
                .setTitle("Cancel Order")
                .setMessage("Are you sure you want to cancel this order?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent next = new Intent(ShopActivity.this, CardActivity.class);
                        startActivity(next);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .setCancelable(true)
                .show();
    }

    /**
     * Found in onCreate, where their visibility is decided from acc_ref, acc_type and dpt_id. The
     * department button's text is what the radio listener compares against.
     */
    RadioButton payment_wasomi, payment_overdraft, payment_dpt;

    /**
     * Handles one scanned barcode. A barcode already in the cart gets its quantity raised by one
     * and its sub_total recomputed. An unknown one is looked up on the server, added to
     * selectedProductsArray at quantity 1, and copied into the cart by updateOrderTable. Example:
     * scanning a code twice gives one cart row with quantity 2.
     */
    private void processScannedData(String barcode) {
        if (!barcode.isEmpty()) {
            processingBox.setVisibility(View.VISIBLE);

            boolean found = false;

            // Linear search by bar_code. The first match is updated and the loop stops there.
            for (int i = 0; i < cartProductsArray.length(); i++) {
                try {
                    JSONObject item = cartProductsArray.getJSONObject(i);
                    if (item.getString("bar_code").equals(barcode)) {
                        // Found the product in the cart, increment the quantity
                        int currentQuantity = item.getInt("quantity");
                        item.put("quantity", currentQuantity + 1);
                        // Example: quantity 2 at price 40 becomes quantity 3 with sub_total 120.
                        // getDouble also parses a price stored as a string.
                        item.put("sub_total", (currentQuantity + 1) * item.getDouble("price"));
                        found = true;
                        break; // Exit the loop once the product is found
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();
                    processingBox.setVisibility(View.GONE);
                    // On a malformed cart entry the search stops with found still false, so the
                    // code continues to the server lookup below.
                    break;
                }
            }

            if (!found) {
                // If the product was not found in the cart, search it
                RequestQueue requestQueue = Volley.newRequestQueue(ShopActivity.this);
                // The lookup is scoped by business_id and the scanned text, which holds only
                // letters and digits because dispatchKeyEvent filters out everything else.
                String url = Config.POS_URL + "search_canned_product/" + business_id + "/" + barcode;

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response: " + response);
                        if (response != null && !response.equalsIgnoreCase("null")) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean error = jsonResponse.getBoolean("error");
                                if (!error) {
                                    JSONObject data = jsonResponse.getJSONObject("data");

                                    String variant_id = data.getString("id");
                                    String bar_code = data.getString("bar_code");
                                    String product_id = data.getString("product_id");
                                    String product_name = data.getString("variant_name");
                                    String product_photo = data.getString("image");
                                    String product_unit = data.getString("product_unit");
                                    String product_variant_unit = data.getString("variant_unit");
                                    String product_price = data.getString("sale_price");
                                    String product_discounted = data.getString("discounted_price");

                                    // Create a new product object
                                    JSONObject newItem = new JSONObject();
                                    newItem.put("business_id", business_id);
                                    newItem.put("variant_id", variant_id);
                                    newItem.put("bar_code", bar_code);
                                    newItem.put("product_id", product_id);
                                    newItem.put("product_photo", product_photo);
                                    newItem.put("name", product_name);
                                    newItem.put("product_name", product_name);
                                    newItem.put("product_unit", product_unit);
                                    newItem.put("product_variant_unit", product_variant_unit);
                                    newItem.put("discount", 0);
                                    // Account type 1 gets the discounted price and every other
                                    // type the sale price. price and sub_total start equal because
                                    // quantity is 1, and both keep the server's string form.
                                    if (acc_type == 1) {
                                        newItem.put("price", product_discounted);
                                        newItem.put("sub_total", product_discounted);
                                    } else {
                                        newItem.put("price", product_price);
                                        newItem.put("sub_total", product_price);
                                    }
                                    newItem.put("quantity", 1);

                                    // Added only to the selected list. The cart gains the item
                                    // when updateOrderTable copies it over just below.
                                    selectedProductsArray.put(newItem);
                                    Log.d("SelectedItems", "Updated JSON: " + selectedProductsArray.toString());

                                    updateOrderTable();
                                    processingBox.setVisibility(View.GONE);
                                    orderDetails.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Product not found", Toast.LENGTH_LONG).show();
                                    processingBox.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again.", Toast.LENGTH_LONG).show();
                                processingBox.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                            processingBox.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                                Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                                Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                        processingBox.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };

                requestQueue.add(stringRequest);
            } else {
                // Product was found and quantity updated, update UI
                processingBox.setVisibility(View.GONE);
                // Refreshes the cart adapter and labels after the in-place quantity change above.
                updateOrderTable();
            }


        } else {
            Toast.makeText(this, "Scan failed or empty input", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Charges the chosen wallet for the order just created by submit_order. It sends a one-element
     * JSON array with the account reference and type, the customer's account number, the entered
     * PIN, totalCost and order_id. Status 1 updates the balance and opens the success panel; any
     * other status shows the server message and restores the complete button.
     */
    private void billStudent() {
        JSONObject activityData = new JSONObject();

        try {
            activityData.put("acc_id", payment_acc);
            activityData.put("acc_type", payment_acc_type);
            activityData.put("acc_ref", payment_acc_ref);
            activityData.put("accNumber", student_acc);
            // The PIN is read from the field when this runs, which is after the order response
            // arrives, not when the button was pressed.
            activityData.put("accPin", accPin.getText().toString());
            activityData.put("bill_amt", totalCost);
            activityData.put("order_id", order_id);
            activityData.put("by", 1);
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();

            pinError.setText("Wallet payment failed . Kindly try again.");
            pinError.setVisibility(View.VISIBLE);
        }

        //Creating a new RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(ShopActivity.this);
        String url_log_activity = Config.API_URL + "postWalletTransaction";

        // The endpoint takes an array, so the single payload is wrapped before being serialised
        // once into mRequestBody.
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(activityData);
        final String mRequestBody = jsonArray.toString();
        System.out.println("activityData" + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("activityLog_Response:" + response);
                        // String.equalsIgnoreCase(null) is false for any string, so this test only
                        // rejects a null response. A body reading null goes on to parsing and
                        // lands in the JSON error branch.
                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject logResponse = new JSONObject(response);
                                // status is read with getString and parsed, so both a string "1"
                                // and a number 1 in the reply are accepted.
                                int statusCode = Integer.parseInt(logResponse.getString("status"));

                                if (statusCode == 1) {

                                    // For the department account (acc_ref 3) the balance label is
                                    // left as is. Otherwise both the label and acc_balance take
                                    // the returned balance, which postOrderPayment would later
                                    // send.
                                    if (!payment_acc_ref.equals("3")){
                                        accBalance.setText(logResponse.getString("balance"));
                                        logResponse.getString("transCode");
                                        acc_balance = logResponse.getString("balance");
                                    }
                                    cart_box.setVisibility(View.GONE);
                                    orderDetails.setVisibility(View.GONE);
                                    successBox.setVisibility(View.VISIBLE);
                                    order_payment_options.setVisibility(View.GONE);
                                } else {
                                    pinError.setText(logResponse.getString("message"));
                                    pinError.setVisibility(View.VISIBLE);
                                    complete_transaction.setVisibility(View.VISIBLE);
                                    complete_transaction_wait.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();

                                pinError.setText("An error occurred . Kindly try again later.");
                                pinError.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();

                            pinError.setText("An error occurred . Contact Admin.");
                            pinError.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any transport error here shows a network message in pinError and
                        // restores the complete button. Only the two exact error strings also get
                        // a toast.
                        if (error != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                                Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                                // Network connection error
                                Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                            }
                            pinError.setText("An error occurred . Check Network.");
                            pinError.setVisibility(View.VISIBLE);
                            complete_transaction.setVisibility(View.VISIBLE);
                            complete_transaction_wait.setVisibility(View.GONE);
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // Sends the serialised array as UTF-8; Volley uses these bytes instead of form
            // parameters.
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException exception) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a 10-character id from 36 uppercase letters and digits using SecureRandom, giving
     * 36^10, about 3.66 × 10^15, possible ids. Nothing here checks for repeats, so uniqueness is
     * only probabilistic.
     */
    public String generateTransactionId() {
        final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final int LENGTH = 10;

        SecureRandom RANDOM = new SecureRandom();

        StringBuilder transactionId = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            transactionId.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }

        return transactionId.toString();
    }

    /**
     * Posts the order: business, vendor, customer type and account, amount, payment method label,
     * a new random transaction id, and the whole cart as products. On acceptance it stores the
     * returned order_id, then either shows success (guests, or a non-account method) or chains
     * into billStudent for a wallet charge. On rejection or transport failure it shows the message
     * and restores the complete button.
     */
    private void submit_order() {
        JSONObject activityData = new JSONObject();

        try {
            // business_id and user_id are sent as numbers, so they must hold integer text. The
            // other preference values are sent as strings.
            activityData.put("business_id", Integer.parseInt(business_id));
            activityData.put("vendor_id", Integer.parseInt(user_id));
            activityData.put("customer_type", acc_type);
            // Only guests send a name. Account customers send an empty string and are identified
            // by account_number.
            activityData.put("guest_name", (acc_type == 0) ? student_name : "");
            activityData.put("account_number", student_acc);
            activityData.put("amount_paid", totalCost);
            activityData.put("payment_method", payment_method);
            activityData.put("transaction_id", generateTransactionId());
            // The cart array is embedded here and serialised into mRequestBody before the request
            // is queued, so later cart edits don't change this request.
            activityData.put("products", cartProductsArray);
            if (business_id.equals("5")) {
                activityData.put("order_status", 0);
            } else {
                activityData.put("order_status", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Failed . Kindly try again.", Toast.LENGTH_LONG).show();

            pinError.setText("Failed . Kindly try again.");
            pinError.setVisibility(View.VISIBLE);
            complete_transaction.setVisibility(View.VISIBLE);
            complete_transaction_wait.setVisibility(View.GONE);
        }

        //Creating a new RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(ShopActivity.this);
        String url_post_transaction = Config.POS_URL + "mobile_pos_order";

        final String mRequestBody = activityData.toString();
        System.out.println("Order Data: " + mRequestBody);
        System.out.println("Order URL: " + url_post_transaction);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_post_transaction,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equalsIgnoreCase(null)) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean error = jsonResponse.getBoolean("error");

                                if (!error) {
                                    // order_id is kept for billStudent and for the receipt
                                    // download URL in printReceipt.
                                    order_id = jsonResponse.getString("order_id");

                                    if (acc_type == 0) {
                                        cart_box.setVisibility(View.GONE);
                                        orderDetails.setVisibility(View.GONE);
                                        successBox.setVisibility(View.VISIBLE);
                                        order_payment_options.setVisibility(View.GONE);
                                    } else {
                                        System.out.print("Pay by: " + payment_acc);

                                        // An empty payment_acc means a non-account method, so the
                                        // order response alone opens the success panel. Otherwise
                                        // the success panel waits for billStudent's wallet call to
                                        // return status 1.
                                        if (!payment_acc.isEmpty()) {
                                            billStudent();
                                        } else {
                                            cart_box.setVisibility(View.GONE);
                                            orderDetails.setVisibility(View.GONE);
                                            successBox.setVisibility(View.VISIBLE);
                                            order_payment_options.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    // The server's message goes to pinError, the payment panel's
                                    // status line, which is used for both PIN and order failures.
                                    pinError.setText(jsonResponse.getString("message"));
                                    pinError.setVisibility(View.VISIBLE);
                                    complete_transaction.setVisibility(View.VISIBLE);
                                    complete_transaction_wait.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();

                                pinError.setText("An error occurred . Contact Admin.");
                                pinError.setVisibility(View.VISIBLE);
                                complete_transaction.setVisibility(View.VISIBLE);
                                complete_transaction_wait.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred . Kindly try again later.", Toast.LENGTH_LONG).show();

                            pinError.setText("An error occurred . Kindly try again later.");
                            pinError.setVisibility(View.VISIBLE);
                            complete_transaction.setVisibility(View.VISIBLE);
                            complete_transaction_wait.setVisibility(View.GONE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any transport error restores the complete button, so the order can be
                        // submitted again.
                        if (error != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                                Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                                // Network connection error
                                Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                            }
                            pinError.setText("An error occurred . Check connection.");
                            pinError.setVisibility(View.VISIBLE);
                            complete_transaction.setVisibility(View.VISIBLE);
                            complete_transaction_wait.setVisibility(View.GONE);
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException exception) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);

    }

    /**
     * Records payment for the order loaded by getUnpaidOrder, sending its id and final total
     * (bill_amt), the supplied transaction code, the customer's account and the locally held
     * balance. Success shows the success panel and clears the amount and PIN fields. Every failure
     * path hides the success and processing panels and returns to the order details.
     */
    private void postOrderPayment(String transactionCode) {
        JSONObject transactionData = new JSONObject();

        try {
            transactionData.put("order_id", order_id);
            transactionData.put("transaction_id", transactionCode);
            transactionData.put("amount_paid", bill_amt);
            transactionData.put("account_number", student_acc);
            // acc_balance is the balance last read from preferences or from a billStudent reply;
            // no new balance is computed here.
            transactionData.put("account_balance", acc_balance);
            transactionData.put("created_by", user_id);
            transactionData.put("business_id", business_id);
        } catch (JSONException e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();

            successBox.setVisibility(View.GONE);
            processingBox.setVisibility(View.GONE);
            orderDetails.setVisibility(View.VISIBLE);
            return;
        }

        // Creating a new RequestQueue
        RequestQueue requestQueue = Volley.newRequestQueue(ShopActivity.this);
        String url_post_transaction = Config.POS_URL + "shop_order_payment";

        final String mRequestBody = transactionData.toString();
        System.out.println("transactionData: " + mRequestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_post_transaction,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("postTransaction_Response:" + response);

                        if (response != null && !response.equalsIgnoreCase("null")) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                boolean error = jsonResponse.getBoolean("error");

                                if (!error) {
                                    // The label is set from the same local acc_balance that was
                                    // sent, because this response is not read for a new balance.
                                    accBalance.setText(acc_balance);
                                    successMessage.setText("Transaction completed successfully");
                                    orderDetails.setVisibility(View.GONE);
                                    processingBox.setVisibility(View.GONE);
                                    successBox.setVisibility(View.VISIBLE);

                                    shoppingAmt.setText("");
                                    accPin.setText("");
                                } else {
                                    successBox.setVisibility(View.GONE);
                                    processingBox.setVisibility(View.GONE);
                                    orderDetails.setVisibility(View.VISIBLE);
                                    pinError.setText(jsonResponse.getString("message"));
                                    pinError.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                                successBox.setVisibility(View.GONE);
                                processingBox.setVisibility(View.GONE);
                                orderDetails.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                            successBox.setVisibility(View.GONE);
                            processingBox.setVisibility(View.GONE);
                            orderDetails.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            if (error.toString().equalsIgnoreCase("com.android.volley.TimeoutError")) {
                                Toast.makeText(getApplicationContext(), "Sorry but the request failed. Kindly try again later.", Toast.LENGTH_LONG).show();
                            } else if (error.toString().equalsIgnoreCase("com.android.volley.NoConnectionError: java.net.NoRouteToHostException: No route to host")) {
                                Toast.makeText(getApplicationContext(), "A connection to the server could not be established. Kindly confirm if you are connected to the internet and try again.", Toast.LENGTH_LONG).show();
                            }
                            successBox.setVisibility(View.GONE);
                            processingBox.setVisibility(View.GONE);
                            orderDetails.setVisibility(View.VISIBLE);
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException exception) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        // Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Loads up to 200 stock variants (offset 0) and their categories for the business, then builds
     * the category strip, the product grid and the add-to-cart handlers. For any non-null reply
     * the loading bar is hidden and the catalogue opened. Errors from the request itself only show
     * a toast.
     */
    public void fetchShopVendorStockItems() {
        JSONObject activityData = new JSONObject();
        try {
            activityData.put("business_id", business_id);
            activityData.put("limit", 200);
            activityData.put("offset", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed. Kindly try again.", Toast.LENGTH_LONG).show();
            return;
        }
        RequestQueue requestQueue = Volley.newRequestQueue(ShopActivity.this);
        String url_log_activity = Config.POS_URL + "shop_vendor_stock_items";

        final String mRequestBody = activityData.toString();

        System.out.println("activityLog_Url: " + url_log_activity);
        System.out.println("activityLog_Data: " + mRequestBody);
        System.out.println("business_id: " + business_id);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_log_activity,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equalsIgnoreCase("null")) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // error false is the only path that builds the lists. A true
                                // value, or unparseable JSON, still reaches the code below that
                                // opens the catalogue.
                                boolean error = jsonResponse.getBoolean("error");

                                if (!error) {
                                    JSONObject responseJson = jsonResponse.getJSONObject("data");
                                    JSONArray categoriesJsonArray = responseJson.getJSONArray("categories");
                                    JSONArray productsJsonArray = responseJson.getJSONArray("variants");

                                    layoutManager = new LinearLayoutManager(ShopActivity.this);

                                    // Categories scroll horizontally. The product grid's layout
                                    // manager is set further down and kept when a category click
                                    // swaps the adapter.
                                    catalogue_categories.setLayoutManager(new LinearLayoutManager(ShopActivity.this, RecyclerView.HORIZONTAL, false));
                                    // A category click rebuilds the product list from the variants
                                    // captured in this closure, keeping only those whose
                                    // category_id equals the clicked id. Each click creates a
                                    // fresh adapter with its own add-to-cart listener.
                                    shopcategoriesAdapter = new ShopCategoryAdapter(categoriesJsonArray, new ShopCategoryAdapter.OnCategoryClickListener() {
                                        @Override
                                        public void onCategoryClick(int categoryId) {
                                            // Show only the products of the clicked category
                                            JSONArray category_products_list = new JSONArray();

                                            if (productsJsonArray != null && productsJsonArray.length() > 0) {
                                                for (int i = 0; i < productsJsonArray.length(); i++) {
                                                    try {
                                                        // category_id is read as an int, so a variant whose
                                                        // category_id is missing or non-numeric throws and
                                                        // is skipped by the catch.
                                                        if (productsJsonArray.getJSONObject(i).getInt("category_id") == categoryId) {
                                                            JSONObject variantJson = productsJsonArray.getJSONObject(i);
                                                            JSONObject productJson = new JSONObject();
                                                            // These entries use the key variant_id, whereas the
                                                            // full list below uses product_variant_id. That is
                                                            // why the two add-to-cart handlers read different
                                                            // keys.
                                                            productJson.put("variant_id", variantJson.getString("id"));
                                                            productJson.put("product_id", variantJson.getString("product_id"));
                                                            productJson.put("bar_code", variantJson.getString("bar_code"));
                                                            productJson.put("product_name", variantJson.getString("variant_name"));
                                                            productJson.put("product_photo", variantJson.getString("image"));
                                                            // Both unit keys take unit_id, falling back to pcs
                                                            // when it is absent.
                                                            productJson.put("product_unit", variantJson.optString("unit_id", "pcs"));
                                                            productJson.put("product_variant_unit", variantJson.optString("unit_id", "pcs"));
                                                            if (acc_type == 1) {
                                                                productJson.put("product_price", variantJson.getString("discounted_price"));
                                                            } else {
                                                                productJson.put("product_price", variantJson.getString("sale_price"));
                                                            }

                                                            // Add one by one, not as array:
                                                            category_products_list.put(productJson);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                ProductsListAdapter adapter = new ProductsListAdapter(category_products_list);
                                                catalogue_products.setAdapter(adapter);
                                                adapter.setOnAddToCartListener(product -> {
                                                    System.out.println("add_product_to_cart: " + product);

                                                    boolean found = false;

                                                    try {
                                                        for (int i = 0; i < cartProductsArray.length(); i++) {
                                                            JSONObject cartItem = cartProductsArray.getJSONObject(i);
                                                            // The barcode decides whether a tap adds a row or
                                                            // bumps an existing one. Example: a cart row at
                                                            // quantity 1 and price 25 becomes quantity 2 with
                                                            // sub_total 50.
                                                            if (cartItem.getString("bar_code").equals(product.getString("bar_code"))) {
                                                                int qty = cartItem.getInt("quantity");
                                                                double price = cartItem.getDouble("price");
                                                                cartItem.put("quantity", qty + 1);
                                                                cartItem.put("sub_total", (qty + 1) * price);
                                                                found = true;
                                                                break;
                                                            }
                                                        }

                                                        if (!found) {
                                                            JSONObject newItem = new JSONObject();
                                                            newItem.put("business_id", business_id);
                                                            // The cart stores the variant id under
                                                            // product_variant_id whichever list it came from,
                                                            // matching what updateOrderTable writes for scanned
                                                            // items.
                                                            newItem.put("product_variant_id", product.getString("variant_id"));
                                                            newItem.put("bar_code", product.getString("bar_code"));
                                                            newItem.put("product_id", product.getString("product_id"));
                                                            newItem.put("product_photo", product.getString("product_photo"));
                                                            newItem.put("product_name", product.getString("product_name"));
                                                            newItem.put("product_unit", product.getString("product_unit"));
                                                            newItem.put("product_variant_unit", product.getString("product_unit"));
                                                            newItem.put("quantity", 1);
                                                            newItem.put("price", product.getString("product_price"));
                                                            newItem.put("sub_total", product.getString("product_price"));
                                                            newItem.put("discount", 0);
                                                            cartProductsArray.put(newItem);
                                                        }

                                                        // updateCart hands the adapter the same array after
                                                        // every change, and the labels then take the
                                                        // adapter's totals.
                                                        shopCartAdapter.updateCart(cartProductsArray);

                                                        int totalItems = shopCartAdapter.getTotalItemCount();
                                                        double totalAmount = shopCartAdapter.getTotalAmount();

                                                        order_number.setText(String.valueOf(totalItems));
                                                        order_amt.setText("Ksh " + String.format("%.2f", totalAmount));

                                                        order_items_count.setText(String.valueOf(totalItems));
                                                        order_amount_to_pay.setText(String.format("%.2f", totalAmount));

                                                        Toast.makeText(getApplicationContext(), product.getString("product_name") + " Added to cart!", Toast.LENGTH_LONG).show();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                });

                                            }

                                        }
                                    });
                                    catalogue_categories.setAdapter(shopcategoriesAdapter);

                                    // Select the first category once the list is laid out
                                    catalogue_categories.post(() -> {
                                        // Posted so it runs after this response handler returns,
                                        // by which time the full product grid below is set. If a
                                        // holder for position 0 exists then, its click replaces
                                        // that grid with the first category's products; otherwise
                                        // the full list stays.
                                        RecyclerView.ViewHolder holder = catalogue_categories.findViewHolderForAdapterPosition(0);
                                        if (holder != null) {
                                            holder.itemView.performClick();
                                        }
                                    });

                                    // The grid starts with every variant when the reply has any.
                                    // With an empty variants array, the product list gets neither
                                    // an adapter nor a layout manager here.
                                    if (productsJsonArray != null && productsJsonArray.length() > 0) {

                                        JSONArray products_list = new JSONArray();
                                        for (int i = 0; i < productsJsonArray.length(); i++) {
                                            try {
                                                JSONObject variantJson = productsJsonArray.getJSONObject(i);
                                                JSONObject productJson = new JSONObject();
                                                productJson.put("product_variant_id", variantJson.getString("id"));
                                                productJson.put("product_id", variantJson.getString("product_id"));
                                                productJson.put("bar_code", variantJson.getString("bar_code"));
                                                productJson.put("product_name", variantJson.getString("variant_name"));
                                                productJson.put("product_photo", variantJson.getString("image"));
                                                productJson.put("product_unit", variantJson.optString("unit_id", "pcs"));
                                                productJson.put("product_variant_unit", variantJson.optString("unit_id", "pcs"));
                                                if (acc_type == 1) {
                                                    productJson.put("product_price", variantJson.getString("discounted_price"));
                                                } else {
                                                    productJson.put("product_price", variantJson.getString("sale_price"));
                                                }

                                                // Add one by one, not as array:
                                                products_list.put(productJson);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Two columns. This manager stays on catalogue_products
                                        // for the later category adapters too.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShopActivity.this, 2);
                                        catalogue_products.setLayoutManager(gridLayoutManager);
                                        ProductsListAdapter adapter = new ProductsListAdapter(products_list);
                                        catalogue_products.setAdapter(adapter);

                                        adapter.setOnAddToCartListener(product -> {
                                            System.out.println("add_product_to_cart: " + product);

                                            boolean found = false;

                                            try {
                                                for (int i = 0; i < cartProductsArray.length(); i++) {
                                                    JSONObject cartItem = cartProductsArray.getJSONObject(i);
                                                    if (cartItem.getString("bar_code").equals(product.getString("bar_code"))) {
                                                        int qty = cartItem.getInt("quantity");
                                                        double price = cartItem.getDouble("price");
                                                        cartItem.put("quantity", qty + 1);
                                                        cartItem.put("sub_total", (qty + 1) * price);
                                                        found = true;
                                                        break;
                                                    }
                                                }

                                                if (!found) {
                                                    JSONObject newItem = new JSONObject();
                                                    newItem.put("product_variant_id", product.getString("product_variant_id"));
                                                    newItem.put("bar_code", product.getString("bar_code"));
                                                    newItem.put("product_id", product.getString("product_id"));
                                                    newItem.put("product_photo", product.getString("product_photo"));
                                                    newItem.put("product_name", product.getString("product_name"));
                                                    newItem.put("product_unit", product.getString("product_unit"));
                                                    newItem.put("product_variant_unit", product.getString("product_unit"));
                                                    newItem.put("quantity", 1);
                                                    newItem.put("price", product.getString("product_price"));
                                                    newItem.put("sub_total", product.getString("product_price"));
                                                    cartProductsArray.put(newItem);
                                                }

                                                shopCartAdapter.updateCart(cartProductsArray);

                                                int totalItems = shopCartAdapter.getTotalItemCount();
                                                double totalAmount = shopCartAdapter.getTotalAmount();

                                                order_number.setText(String.valueOf(totalItems));
                                                order_amt.setText("Ksh " + String.format("%.2f", totalAmount));

                                                order_items_count.setText(String.valueOf(totalItems));
                                                order_amount_to_pay.setText(String.format("%.2f", totalAmount));

                                                Toast.makeText(getApplicationContext(), product.getString("product_name") + " Added to cart!", Toast.LENGTH_LONG).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs for accepted, rejected and unparseable replies alike, so the
                            // catalogue opens even when it stays empty.
                            processingBar.setVisibility(View.GONE);
                            catalogue_view.setVisibility(View.VISIBLE);

                            catalogue_switcher.setImageResource(R.drawable.basket);
                        } else {
                            Toast.makeText(getApplicationContext(), "An error occurred. Kindly try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            // Error types are tested with instanceof here, so errors are
                            // recognised whether or not they carry a message. Anything else shows
                            // its toString.
                            if (error instanceof TimeoutError) {
                                Toast.makeText(getApplicationContext(), "Sorry, the request timed out. Try again later.", Toast.LENGTH_LONG).show();
                            } else if (error instanceof NoConnectionError) {
                                Toast.makeText(getApplicationContext(), "No connection. Please check your internet and try again.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // mRequestBody is always set from the JSON object built above, so this request
                    // skips the null check the others make.
                    return mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException exception) {
                    VolleyLog.wtf("Unsupported Encoding: %s using %s", mRequestBody, "utf-8");
                    return null;
                }
            }
        };

        requestQueue.add(stringRequest);
    }


    /**
     * Downloads the receipt PDF for order_id through DownloadManager into this app's external
     * Downloads directory as receipt_ plus the order id plus .pdf. It prints the file when the
     * download-complete broadcast for that id arrives. A second tap before completion replaces the
     * pending receiver, so only the newest download is printed.
     */
    private void printReceipt() {
        String url = Config.POS_URL + "order_receipt/" + order_id + "/" + business_id;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "receipt_" + order_id + ".pdf");

        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns the id that the completion broadcast carries, which is how the receiver
        // tells this download apart from others.
        long downloadId = dm.enqueue(request);

        // Print the receipt once its download has finished; a new tap replaces the one still waiting
        if (onComplete != null) unregisterReceiver(onComplete);
        onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for other downloads, or without an id (the -1 default), are ignored,
                // and the receiver stays registered.
                if (id == downloadId) {
                    Uri fileUri = dm.getUriForDownloadedFile(downloadId);
                    // Receivers registered this way already run on the main thread, so
                    // runOnUiThread normally starts the print immediately.
                    runOnUiThread(() -> startPrintJob(fileUri));
                    // Unregistering itself and clearing the field keeps onDestroy and the next
                    // printReceipt from unregistering it a second time.
                    unregisterReceiver(this);
                    onComplete = null;
                }
            }
        };
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Hands the downloaded PDF to PdfDocumentAdapter and the system print service. If the activity
     * is closing, it only shows a toast and leaves receiptPrinted at 0.
     */
    private void startPrintJob(Uri fileUri) {
        if (isFinishing() || isDestroyed()) {
            Toast.makeText(this, "Unable to print, try again!", Toast.LENGTH_SHORT).show();
            return;
        }
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter pda = new PdfDocumentAdapter(this, fileUri);
        printManager.print("Receipt", pda, new PrintAttributes.Builder().build());
        // Marks the receipt as printed as soon as the job is submitted, whether or not the user
        // completes the print dialog.
        receiptPrinted = 1;
        printReceipt.setText("RECEIPT");
    }

    /**
     * Recomputes products and totalCost from selectedProductsArray, converts each selected item
     * into cart form, and appends it to cartProductsArray unless a cart row already has its
     * barcode. It then refreshes the adapter and labels. Example: a new code X enters both arrays
     * at quantity 1; scanning X again bumps the cart row to 2, and here X is skipped as already
     * present.
     */
    private void updateOrderTable() {
        products = 0;
        totalCost = 0;

        for (int i = 0; i < selectedProductsArray.length(); i++) {
            try {
                JSONObject item = selectedProductsArray.getJSONObject(i);

                // product_id and variant_id are read as ints, and getInt also parses numeric
                // strings. An item whose ids, discount, barcode or name cannot be read throws and
                // is left out of both the totals and the cart.
                int productId = item.getInt("product_id");
                int productVariantId = item.getInt("variant_id");
                int discount = item.getInt("discount");
                String bar_code = item.getString("bar_code");
                String productName = item.getString("name");
                String product_photo = item.getString("product_photo");
                String productUnit = item.optString("product_unit", "Item");

                int quantity = item.getInt("quantity");
                double price = item.getDouble("price");
                // Example: quantity 3 at price 12.5 gives subTotal 37.5, which is added to
                // totalCost, and products rises by 3.
                double subTotal = quantity * price;

                products += quantity;
                totalCost += subTotal;

                // Prepare JSON
                JSONObject orderItem = new JSONObject();
                orderItem.put("business_id", business_id);
                orderItem.put("product_variant_id", productVariantId);
                orderItem.put("bar_code", bar_code);
                orderItem.put("product_id", productId);
                orderItem.put("product_photo", product_photo);
                orderItem.put("product_name", productName);
                orderItem.put("product_unit", productUnit);
                orderItem.put("product_variant_unit", productUnit);
                orderItem.put("quantity", quantity);
                orderItem.put("price", price);
                orderItem.put("sub_total", subTotal);
                orderItem.put("discount", discount);

                // Items already in the cart (from the catalogue, or scanned before) keep their row
                boolean inCart = false;
                // Checks every cart row without stopping early; inCart ends true if any row shares
                // the barcode.
                for (int j = 0; j < cartProductsArray.length(); j++) {
                    inCart |= cartProductsArray.getJSONObject(j).getString("bar_code").equals(bar_code);
                }
                if (!inCart) cartProductsArray.put(orderItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("cartProductsArray", "Updated JSON: " + cartProductsArray.toString());

        // These labels are overwritten below from the adapter, so the values shown come from the
        // cart rather than this loop's totals.
        order_number.setText(String.valueOf(products));
        order_amt.setText("Ksh " + String.format("%.2f", totalCost));

        shopCartAdapter.updateCart(cartProductsArray);

        int totalItems = shopCartAdapter.getTotalItemCount();
        double totalAmount = shopCartAdapter.getTotalAmount();

        order_number.setText(String.valueOf(totalItems));
        order_amt.setText("Ksh " + String.format("%.2f", totalAmount));
    }

    /**
     * Maps the checked button's text to a payment setup. CASH, BANK and the third plain label
     * clear payment_acc, so the order completes without a wallet charge. The two wallet labels set
     * payment_acc to user_ref with type 1 or 2 and reload acc_ref. The department label sets
     * payment_acc to dpt_id with acc_ref 3 and asks for a card tap. Any other text only updates
     * payment_method.
     */
    private final RadioGroup.OnCheckedChangeListener radioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) { // -1 means no radio button is checked
                // Looked up from the activity, so checkedId must belong to a button in this
                // layout.
                RadioButton selectedRadioButton = findViewById(checkedId);
                String selectedValue = selectedRadioButton.getText().toString();

                // Handle the selected value
                if (selectedValue.equals("CASH")) {
                    payment_acc = "";
                    transaction_note.setText("Enter amount paid and complete transaction.");
                    tapCardMessage.setVisibility(View.GONE);
                    complete_transaction.setVisibility(View.VISIBLE);
                } else if (selectedValue.equals("M-Pesa")) {
                    payment_acc = "";
                    transaction_note.setText("Enter M-Pesa payment code and complete transaction.");
                    tapCardMessage.setVisibility(View.GONE);
                    complete_transaction.setVisibility(View.VISIBLE);
                } else if (selectedValue.equals("BANK")) {
                    payment_acc = "";
                    transaction_note.setText("Enter bank payment code and complete transaction.");
                    tapCardMessage.setVisibility(View.GONE);
                    complete_transaction.setVisibility(View.VISIBLE);
                } else if (selectedValue.equals("Virtual Account")) {
                    System.out.print("Pay Using Virtual Card" + acc_id);
                    // user_ref, not acc_id, becomes the wallet account that billStudent sends;
                    // acc_id only appears in the printed message.
                    payment_acc = user_ref;
                    payment_acc_type = "1";
                    payment_acc_ref = sharedData.getString("acc_ref", "0");
                    transaction_note.setText("Enter Wallet PIN and complete transaction.");
                    tapCardMessage.setVisibility(View.GONE);
                    complete_transaction.setVisibility(View.VISIBLE);
                } else if (selectedValue.equals("Overdraft Account")) {
                    System.out.print("Pay Using Overdraft Card" + acc_id);
                    payment_acc = user_ref;
                    payment_acc_type = "2";
                    payment_acc_ref = sharedData.getString("acc_ref", "0");
                    transaction_note.setText("Enter Wallet PIN and complete transaction.");
                    tapCardMessage.setVisibility(View.GONE);
                    complete_transaction.setVisibility(View.VISIBLE);
                } else if (selectedValue.equals("Department Account - " + dpt_name)) {
                    System.out.print("Pay Using Department Account - " + dpt_name + " - " + dpt_id);
                    payment_acc = dpt_id;
                    payment_acc_ref = "3";
                    transaction_note.setText("Enter Wallet PIN and complete transaction.");
                    tapCardMessage.setVisibility(View.VISIBLE);
                    tapCardMessage.setText("Tap department card for " + dpt_name + " to complete transaction.");
                    // Hidden because department payments complete from handleIntent when the
                    // matching card is tapped, not from the button.
                    complete_transaction.setVisibility(View.GONE);
                }

                // The visible label itself is sent as payment_method in the order, so renaming a
                // button changes the value the server receives.
                payment_method = selectedValue;

                Toast.makeText(ShopActivity.this, "Selected: " + selectedValue, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
