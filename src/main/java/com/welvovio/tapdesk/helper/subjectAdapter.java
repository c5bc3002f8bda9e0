/*
 * Shows exam-subject rows in two row shapes and, on a tap, passes a full set of exam, subject,
 * class and stream fields to the hosting Exams screen. The array length chooses the shape, and two
 * base offsets let one set of index expressions read either shape.
 */
package com.welvovio.tapdesk.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.Exams;
import com.welvovio.tapdesk.R;

import java.util.List;

public class subjectAdapter extends RecyclerView.Adapter<subjectAdapter.ViewHolder> {
    private List<String[]> subjects;

    /**
     * Rows from Exams: 13 fields (tag, staffId, examId, examTitle, examStart, examEnd, subjectId,
     * subjectTitle, subjectCode, classId, className, streamId, streamName) or 10 fields (tag,
     * teacherId, examId, examTitle, subjectId, subjectTitle, classId, className, streamId,
     * streamName).
     */
    public subjectAdapter(List<String[]> subjects) {
        this.subjects = subjects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] row = subjects.get(position);
        // Only exactly 13 entries counts as the long shape; every other length is read as the
        // 10-field shape.
        boolean full = row.length == 13;
        // In the long shape, subjectAt 6 puts the title at 7, and classAt 9 puts the class name at
        // 10 and the stream name at 12. In the short shape, subjectAt 4 gives the title at 5, and
        // classAt 6 gives the class at 7 and the stream at 9.
        int subjectAt = full ? 6 : 4;
        int classAt = full ? 9 : 6;
        // The short shape has no subject code, so it is blank and the title shows without
        // brackets; a long row with code PHY shows "Physics (PHY)".
        String subjectCode = full ? row[8] : "";

        holder.examTitle.setText(row[3]);
        holder.subjectTitle.setText(subjectCode.isEmpty() ? row[subjectAt + 1] : row[subjectAt + 1] + " (" + subjectCode + ")");
        holder.className.setText(row[classAt + 1] + " " + row[classAt + 3]);
        // For short rows Exams receives an empty subject code, never null.
        holder.itemView.setOnClickListener(v -> ((Exams) v.getContext()).examClassList(row[1], row[2], row[3],
                row[subjectAt], row[subjectAt + 1], subjectCode, row[classAt], row[classAt + 1], row[classAt + 2], row[classAt + 3]));
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView examTitle, subjectTitle, className;

        public ViewHolder(View itemView) {
            super(itemView);
            examTitle = itemView.findViewById(R.id.examTitle);
            subjectTitle = itemView.findViewById(R.id.subjectTitle);
            className = itemView.findViewById(R.id.className);
        }
    }
}
