/*
 * Lists the scores and grades for one exam, subject, class and stream. Every selection is read
 * from the shared preferences, both for the header and for the request body. It reuses
 * RecordsActivity's fetch and list, overriding the header text, the request fields and the row
 * layout.
 */
package com.welvovio.tapdesk;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The students' results in the exam, subject, class and stream chosen in Exams.
 */
public class Results extends RecordsActivity {

    public Results() {
        // The title is left empty because onCreate overwrites it with the exam title from the
        // preferences.
        super("examResults", "results", "", Exams.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate sets sharedData and the header views that the next
        // lines use.
        super.onCreate(savedInstanceState);
        String subjectTitle = sharedData.getString("subjectTitle", "");
        String subjectCode = sharedData.getString("subjectCode", "");
        pageTitle.setText(sharedData.getString("examTitle", ""));
        // With subjectTitle "Maths", subjectCode "MAT", className "Form 2" and streamName "East",
        // this gives "Maths (MAT) · Form 2 East"; an empty code gives "Maths · Form 2 East".
        pageSubTitle.setText((subjectCode.isEmpty() ? subjectTitle : subjectTitle + " (" + subjectCode + ")") + " · "
                + sharedData.getString("className", "") + " " + sharedData.getString("streamName", ""));
    }

    @Override
    void request(JSONObject activityData) throws JSONException {
        // Replaces the base student fields entirely; the body sent is [{teacherId, examId,
        // subjectId, classId, streamId}].
        activityData.put("teacherId", sharedData.getString("staffId", ""));
        activityData.put("examId", sharedData.getString("examId", ""));
        activityData.put("subjectId", sharedData.getString("subjectId", ""));
        activityData.put("classId", sharedData.getString("classId", ""));
        activityData.put("streamId", sharedData.getString("streamId", ""));
    }

    @Override
    String[] row(JSONObject o) throws JSONException {
        // The third cell is empty, as results carry no date.
        return new String[]{o.getString("student_name") + " (" + o.getString("student_admn") + ")",
                "Score: " + o.getString("score") + "  Grade: " + o.getString("grade"), ""};
    }
}
