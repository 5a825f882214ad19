/*
 * Builds Material snackbars that stay up until dismissed in code, shown in MainActivity's
 * coordinator layout with a chosen text color, and can remove their swipe-to-dismiss behavior.
 */
package com.garvilia.aboutdevice.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;

public class CustomSnackBar {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CustomSnackBar customSnackBar;

    public static CustomSnackBar getInstance(){
        if(customSnackBar == null)
            customSnackBar = new CustomSnackBar();
        return customSnackBar;
    }

    /**
     * The activity must be a MainActivity, since the cast reaches its coordinatorLayout; textColor
     * is a color resource id resolved through ContextCompat.
     */
    public Snackbar getIndefiniteSnackBar(final AppCompatActivity activity, String message, int textColor){
        final Snackbar snackBar = Snackbar.make(((MainActivity) activity).coordinatorLayout,message,Snackbar.LENGTH_INDEFINITE);
        TextView textView = snackBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(activity,textColor));
        return snackBar;
    }

    public static void makeSnackBarNonCancellable(final Snackbar snackBar) {
        // Runs once on the first pre-draw, then removes itself; the cast needs CoordinatorLayout
        // params on the snackbar view, and returning true lets the frame draw.
        snackBar.getView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Disable swipe to dismiss
                        snackBar.getView().getViewTreeObserver().removeOnPreDrawListener(this);
                        ((CoordinatorLayout.LayoutParams) snackBar.getView()
                                .getLayoutParams()).setBehavior(null);
                        return true;
                    }
                });
    }
}
