/*
 * Drives the canteen screens end to end: a station list whose pick routes by the stored activity
 * id, a meal list whose pick stores the meal and opens the card screen, and a store list whose
 * picks build a cart with a running total. Each list fills asynchronously, so every check first
 * waits for the expected row count.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The station picker, meals and the store cart. */
@RunWith(RobolectricTestRunner.class)
public class CanteenTest extends ScreenTestBase {

    @Test
    public void pickedStationOpensTheScreenOfTheActivity() {
        // Paired by index with screens: after a station is picked, activity id 11 leads to Meals,
        // 18 to Store and 200 to OrdersActivity.
        int[] ids = {11, 18, 200};
        Class<?>[] screens = {Meals.class, Store.class, OrdersActivity.class};
        for (int i = 0; i < ids.length; i++) {
            prefs().edit().putInt("activity_id", ids[i]).commit();
            StationActivity stations = open(StationActivity.class);
            RecyclerView list = listed(stations, R.id.stationsList, 3);
            assertEquals("School Canteen", label(row(list, 0), R.id.stationName));
            assertEquals("Open", label(row(list, 0), R.id.stationStatus));
            assertEquals("Kitchen", label(row(list, 1), R.id.stationName));
            // Row 1 is the Kitchen station each time, so after the loop the last pick's id 5 and
            // its title remain in preferences.
            row(list, 1).performClick();
            // The raw Class cast lets a Class<?> pass the bounded parameter of nextScreen.
            nextScreen(stations, (Class) screens[i]);
        }
        assertEquals(5, prefs().getInt("stationId", 0));
        assertEquals("Kitchen", prefs().getString("activity_title", ""));
    }

    @Test
    public void pickedMealOpensTheCardScreenTitledWithIt() {
        Meals meals = open(Meals.class);
        RecyclerView list = listed(meals, R.id.mealsList, 3);
        assertEquals("Breakfast", label(row(list, 0), R.id.mealName));
        assertEquals("Rice and beans", label(row(list, 1), R.id.mealDescription));
        assertEquals("120.00", label(row(list, 1), R.id.mealAmount));
        row(list, 1).performClick();
        nextScreen(meals, CardActivity.class);
        // Meal fields are stored as strings, so the price keeps its two decimals.
        assertEquals("120.00", prefs().getString("meal_price", ""));
        assertEquals("2", prefs().getString("meal_id", ""));
        // The card screen takes its title from the picked meal's name, which is Lunch for row 1.
        assertEquals("Lunch", text(open(CardActivity.class), R.id.activityTitle));
    }

    @Test
    public void pickedStockItemsFillTheCartAndItsTotal() {
        Store store = open(Store.class);
        RecyclerView list = listed(store, R.id.stockList, 3);
        assertEquals("Exercise book", label(row(list, 0), R.id.mealName));
        row(list, 0).performClick();
        row(list, 1).performClick();
        LinearLayout cart = store.findViewById(R.id.selectedItemsList);
        assertEquals(2, cart.getChildCount());
        assertEquals("Blue pen", ((TextView) ((LinearLayout) cart.getChildAt(1)).getChildAt(0)).getText().toString());
        // The two picked items total 100.0; the second alone costs 20.0, as the fresh Store below
        // shows, so the first costs 80.0.
        assertEquals("100.0", text(store, R.id.cartTotalView));
        // The add button shows the same total as its own label.
        assertEquals("100.0", text(store, R.id.addStock));
        click(store, R.id.addStock);
        assertEquals(View.VISIBLE, store.findViewById(R.id.cartView).getVisibility());
        clickText(store, "Checkout");
        nextScreen(store, CardActivity.class);
        assertEquals("Wasomi Pay", text(open(CardActivity.class), R.id.activityTitle));

        // A newly opened Store starts with an empty cart, so one pick yields only that item's
        // 20.0.
        Store next = open(Store.class);
        row(listed(next, R.id.stockList, 3), 1).performClick();
        assertEquals("20.0", text(next, R.id.cartTotalView));
    }

    private static RecyclerView listed(Activity a, int id, int rows) {
        RecyclerView list = a.findViewById(id);
        // Waits for the adapter to exist and hold exactly rows items; any other count ends in the
        // idleUntil timeout.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
