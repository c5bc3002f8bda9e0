/*
 * Shows the chosen student's discipline cases, turning each case from the server's cases list into
 * a title, detail and date row.
 */
package com.welvovio.tapdesk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The discipline cases of the student chosen in SearchStudent.
 */
public class Indiscipline extends RecordsActivity {

    public Indiscipline() {
        super("indisciplineCases", "cases", "Discipline", StudentProfile.class);
    }

    @Override
    String[] row(JSONObject o) throws JSONException {
        // The detail joins the description and the action on two lines. A missing field throws,
        // and the whole list is dropped.
        return new String[]{o.getString("caseTitle"), o.getString("caseDescription") + "\nAction: " + o.getString("caseAction"),
                o.getString("caseDate")};
    }
}
