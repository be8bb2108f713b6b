/*
 * Subclasses Toast; its show override only delegates, so it acts like a plain Toast.
 */
package garvarel.com.busbooking;

import android.content.Context;
import android.widget.Toast;

public class FunkyToast extends Toast {

    public FunkyToast(Context context) {
        super(context);
    }

    @Override
    public void show() {

        super.show();
    }
}
