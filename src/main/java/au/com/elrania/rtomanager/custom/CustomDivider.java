/*
 * getItemOffsets reserves a gap above each row, and below the last row when showLast is set, and
 * onDraw paints the drawable into those gaps. Both methods apply the same position tests, so a
 * change to one must be made in the other as well. A row with no adapter position gets no gap and
 * no divider.
 */
package au.com.elrania.rtomanager.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the drawable between the rows of a vertical list, and also above the first row when
 * showFirst is set and below the last row when showLast is set. A drawable without a height of its
 * own is drawn 1 px high.
 */
public class CustomDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showFirst;
    private final boolean showLast;

    public CustomDivider(Drawable divider, boolean showFirst, boolean showLast) {
        this.divider = divider;
        this.showFirst = showFirst;
        this.showLast = showLast;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A drawable with no intrinsic height reports -1, so the max gives 1 px. A ColorDrawable
        // gives max(1, -1) = 1, while a shape 2 px high stays 2.
        int height = Math.max(1, divider.getIntrinsicHeight());
        // Row 0 gets a top gap only when showFirst is set; for every later row, the top gap is the
        // divider between it and the row above.
        if (position > 0 || showFirst) {
            outRect.top = height;
        }
        // state.getItemCount() counts every adapter item, not just the attached children, so only
        // the true last row gets the bottom gap.
        if (showLast && position == state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each divider spans the list's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = Math.max(1, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (position > 0 || showFirst) {
                // The divider ends just above the child's top margin, inside the gap that
                // getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                divider.setBounds(left, bottom - height, right, bottom);
                divider.draw(canvas);
            }
            if (showLast && position == state.getItemCount() - 1) {
                // The bottom divider starts just below the last row's bottom margin.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + height);
                divider.draw(canvas);
            }
        }
    }
}
