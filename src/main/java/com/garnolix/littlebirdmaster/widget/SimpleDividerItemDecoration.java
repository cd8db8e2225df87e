/*
 * An item decoration that paints a translucent white bar, about one dp tall, under the attached
 * rows of a RecyclerView. The bar spans the list's width inside its left and right padding.
 */
package com.garnolix.littlebirdmaster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.R;

/**
 * Draws a thin line below every row of a list but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.translucentWhite));
        // The density is rounded to whole pixels: 1.5 gives 2 and 2.75 gives 3. A density below
        // 0.5 would round to 0, which max turns into 1.
        dividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops one child short, so the last attached view gets no bar, even when it is
        // not the adapter's last item. No item offsets are set, so each bar is drawn over the top
        // pixels of the next row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
        }
    }
}
