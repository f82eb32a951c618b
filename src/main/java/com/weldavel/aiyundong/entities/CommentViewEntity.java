/*
 * Groups the views of one comment entry, a RecyclerView and a grade TextView, together with an int
 * grade value. The class only stores references handed to it by the caller and never creates,
 * updates or releases the views.
 */
package com.weldavel.aiyundong.entities;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public class CommentViewEntity {

    private RecyclerView recyclerView;
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private TextView gradeText;
    public TextView getGradeText() {
        return gradeText;
    }

    public void setGradeText(TextView gradeText) {
        this.gradeText = gradeText;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    private int grade;
    public CommentViewEntity(RecyclerView recyclerView, TextView gradeText) {
        this.recyclerView = recyclerView;
        this.gradeText = gradeText;
        // grade starts at 3 until setGrade replaces it. setGrade accepts any int, with no range
        // check.
        this.grade = 3;
    }
}
