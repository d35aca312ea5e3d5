package com.android.support.exitpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.support.exitpage.service.bgservice;

import unnamed.R;

/**
 * The passcode page of the lock: its digit buttons build the code, which unlocks when it matches
 * the one stored under "Passcode" in prefs "pref" and starts over when it does not or when the
 * prompt is reset.
 */
public class PasscodeLayout extends LinearLayout {
    /**
     * The layout inflated last; getInstance returns it.
     */
    private static PasscodeLayout instance;

    public TextView enterPasswordText;
    private final StringBuilder entered = new StringBuilder();

    public PasscodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PasscodeLayout getInstance() {
        return instance;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set on inflation, so other code reaches the current page through getInstance.
        instance = this;
        enterPasswordText = (TextView) findViewById(R.id.enter_password);
        bindDigits((ViewGroup) findViewById(R.id.keypad));
    }

    /**
     * Walks the whole keypad tree. Every Button at any depth becomes a key, and its text is
     * appended as typed.
     */
    private void bindDigits(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(new DigitClickListener());
            } else if (child instanceof ViewGroup) {
                bindDigits((ViewGroup) child);
            }
        }
    }

    class DigitClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // the prompt no longer shows this entry (a swipe reset it): start over
            if (!enterPasswordText.getText().toString().equals(entered.toString().replaceAll(".", "*"))) {
                entered.setLength(0);
            }
            // Read on every tap, so a passcode changed while the lock is up applies to the next
            // digit.
            String passcode = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("Passcode", "");
            entered.append(((Button) view).getText());
            enterPasswordText.setText(entered.toString().replaceAll(".", "*"));
            // Checked only once as many digits as the passcode has are in. For example, a 4-digit
            // code is compared on the 4th tap.
            if (entered.length() < passcode.length()) {
                return;
            }
            // The entry is cleared either way, so the next tap starts fresh. After a miss the
            // prompt no longer matches the stars, which resets the entry again.
            if (entered.toString().equals(passcode)) {
                entered.setLength(0);
                bgservice.getInstance().dismissLock();
            } else {
                entered.setLength(0);
                enterPasswordText.setText("Wrong Passcode");
            }
        }
    }
}
