package com.stericson.KindleFree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.stericson.KindleFree.interfaces.Choice;
import com.stericson.KindleFree.objects.Result;

/**
 * Prompts, popups and error reporting shared by the list screens.
 */
public class BaseListFragment extends ListFragment {

    /**
     * Asks a yes or no question; the answer goes back to choice with the given id.
     */
    public void makeChoice(final Choice choice, final int id, int title, int message, int yes, int no) {
        // title, message, yes and no are string resource ids. Each prompt reaches choice once:
        // through choiceMade for a button, or through choiceCancelled when the dialog is
        // cancelled, for instance with back.
        new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    choice.choiceMade(true, id);
                }
            })
            .setNegativeButton(no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    choice.choiceMade(false, id);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    choice.choiceCancelled(id);
                }
            })
            .show();
    }

    /**
     * Shows text over the screen with a button that closes it. When dismissable is true, back and
     * a tap outside close it as well.
     */
    public void initiatePopupWindow(String text, boolean dismissable, Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Padding is in pixels, not dp.
        layout.setPadding(32, 32, 32, 32);

        TextView message = new TextView(activity);
        message.setTextColor(Color.BLACK);
        message.setText(text);
        layout.addView(message);

        Button close = new Button(activity);
        close.setText(android.R.string.ok);
        layout.addView(close);

        // The last argument makes the popup focusable. Only a focusable popup gets the back key,
        // so with dismissable false only the button closes it.
        final PopupWindow popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, dismissable);
        popup.setOutsideTouchable(dismissable);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Centred over the activity's decor view, so the activity must already have a window.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the error of a failed job; subclasses handle success.
     */
    public void jobCallBack(Result result, int id) {
        // getError must not be null. An empty error means success, and this method then shows
        // nothing.
        if (!result.getError().isEmpty()) {
            // Passing false means only the popup's button closes an error.
            initiatePopupWindow(result.getError(), false, getActivity());
        }
    }
}
