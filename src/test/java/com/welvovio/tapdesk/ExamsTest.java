/*
 * Checks the exam flow for a staff member: the exams list built by subjectAdapter, the list
 * narrowed to one subject, and the results screen reached from either. The staff id in preferences
 * decides which server data the screen loads.
 */
package com.welvovio.tapdesk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teacher's exams, a subject's exams, and an exam's results. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest extends ScreenTestBase {

    @Test
    public void pickingAnExamOpensItsClassResults() {
        prefs().edit().putString("user_id", "7").putString("staff_id", "12").commit();
        Exams exams = open(Exams.class);
        RecyclerView list = exams.findViewById(R.id.examsList);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Row 2 carries a subject code, so it is a 13-field row and its title shows the code in
        // brackets.
        View physics = row(list, 2);
        assertEquals("Physics (PHY)", ((TextView) physics.findViewById(R.id.subjectTitle)).getText().toString());
        physics.performClick();
        nextScreen(exams, Results.class);
        // The tap stores the exam and class ids that Results reads back.
        assertEquals("23", prefs().getString("examId", ""));
        assertEquals("3", prefs().getString("classId", ""));

        Results results = open(Results.class);
        assertEquals("End Term 1 2025", text(results, R.id.pageTitle));
        // Results loads its records after it opens, so the count label is awaited.
        idleUntil(() -> text(results, R.id.recordsCount).equals("1"));
        View faith = row(results.findViewById(R.id.recordsList), 0);
        assertEquals("Faith Njeri (ADM1002)", ((TextView) faith.findViewById(R.id.recordTitle)).getText().toString());
        assertEquals("Score: 55  Grade: C+", ((TextView) faith.findViewById(R.id.recordDetail)).getText().toString());
    }

    @Test
    public void aSubjectsExamsListWithoutASubjectCode() {
        prefs().edit().putString("staff_id", "12").commit();
        Exams exams = open(Exams.class);
        RecyclerView list = exams.findViewById(R.id.examsList);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Reloads the same list for one subject: the third argument becomes the page title, and
        // the fifth and seventh join into the subtitle, as asserted below.
        exams.classSubjectExams("12", "4", "Mathematics", "2", "Form 2", "1", "East");
        idleUntil(() -> text(exams, R.id.pageTitle).equals("Mathematics"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Form 2 East", text(exams, R.id.pageSubTitle));
        View midTerm = row(list, 1);
        midTerm.performClick();
        nextScreen(exams, Results.class);
        assertEquals("22", prefs().getString("examId", ""));
        // The default "x" tells a stored empty code apart from a missing key; these rows have no
        // subject code, so "" is stored.
        assertEquals("", prefs().getString("subjectCode", "x"));
    }

    @Test
    public void aTeacherWithoutExamsSeesTheServersMessage() {
        prefs().edit().putString("staff_id", "18").commit();
        Exams exams = open(Exams.class);
        // Staff 18 has no exams, so the subtitle shows the server's message instead of a list.
        idleUntil(() -> text(exams, R.id.pageSubTitle).equals("No exams found"));
    }
}
