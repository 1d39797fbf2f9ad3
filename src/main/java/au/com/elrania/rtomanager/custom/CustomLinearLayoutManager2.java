package au.com.elrania.rtomanager.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout for a list nested in a row of an outer list. The nested list measures to wrap
 * all its rows and never scrolls itself, so scrolling is left to the outer list.
 */
public class CustomLinearLayoutManager2 extends LinearLayoutManager {

    public CustomLinearLayoutManager2(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
