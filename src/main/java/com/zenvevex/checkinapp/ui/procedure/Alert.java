/*
 * Shows a message to the user, choosing the display by length: short text as a short toast, medium
 * text as a long toast and anything longer in a one-button dialog. Callers go through the static
 * info method, which wraps the given context in a throwaway instance.
 */
package com.zenvevex.checkinapp.ui.procedure;

import android.content.Context;
import android.widget.Toast;

import com.zenvevex.checkinapp.ui.dialog.OneButtonDialog;

public class Alert {

    private static final int MAX_MESSAGE_LENGTH_SHORT_TOAST = 25;
    private static final int MAX_MESSAGE_LENGTH_LONG_TOAST = 75;

    private final Context context;

    private Alert(Context context) {
        this.context = context;
    }

    public static void info(Context context, String message) {
        new Alert(context).info(message);
    }

    private void info(String message) {
        if (context != null && message != null) {
            int messageLength = message.length();
            // Both bounds are inclusive, so a 25-character message gets the short toast, 26 to 75
            // characters get the long toast and 76 or more get the dialog. A null context or null
            // message shows nothing at all.
            if (messageLength <= MAX_MESSAGE_LENGTH_SHORT_TOAST) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
            } else if (messageLength <= MAX_MESSAGE_LENGTH_LONG_TOAST) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.show();
            } else {
                OneButtonDialog dialog = new OneButtonDialog(context);
                dialog.setMessage(message);
                dialog.show();
            }
        }
    }

}
