// Stand-in for the maker's toast library: keeps the creator that makes each toast.
package com.quararen.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastFactory {
    public interface ToastCreator {
        Toast create(Context context);
    }

    private static ToastCreator creator;

    private ToastFactory() {
    }

    public static void setCreator(ToastCreator toastCreator) {
        creator = toastCreator;
    }

    /** A new toast from the creator; before one is set, a plain short toast. */
    static Toast create(Context context) {
        return creator != null ? creator.create(context) : Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }
}
