/*
 * Hides the on-screen keyboard for the activity passed at construction, through the input method
 * system service.
 */
package au.com.elrania.rtomanager.helper;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyDismissHelper {
    private Context context;

    public SoftKeyDismissHelper(Context context) {
        this.context = context;
    }

    public void dismiss() {
        //HIDE KEYBOARD
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity or the cast fails; with no focused view there is no
        // window token, so nothing is hidden.
        if(((Activity) context).getWindow().getCurrentFocus() != null){
            inputManager.hideSoftInputFromWindow(( (Activity) context).getWindow().
                    getCurrentFocus().getWindowToken(), 0);
        }
    }
}
