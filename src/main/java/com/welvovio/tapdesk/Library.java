/*
 * Shows the chosen student's borrowed books, one row per entry in the server's books list, with
 * the borrow and return dates.
 */
package com.welvovio.tapdesk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books borrowed by the student chosen in SearchStudent.
 */
public class Library extends RecordsActivity {

    public Library() {
        super("borrowedBooks", "books", "Library", StudentProfile.class);
    }

    @Override
    String[] row(JSONObject o) throws JSONException {
        // The date cell reads like "borrowDate - returnDate". A missing field throws, and the
        // whole list is dropped.
        return new String[]{o.getString("bookTitle"), "Book No: " + o.getString("bookNo"),
                o.getString("borrowDate") + " - " + o.getString("returnDate")};
    }
}
