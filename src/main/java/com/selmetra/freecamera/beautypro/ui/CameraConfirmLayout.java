/*
 * A linear layout whose inflated cancel and confirm children report their clicks to one
 * ConfirmListener.
 */
package com.selmetra.freecamera.beautypro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selmetra.freecamera.beautypro.R;

/**
 * The cancel and confirm buttons under the photo; its layout gives them.
 */
public class CameraConfirmLayout extends LinearLayout implements View.OnClickListener {
    private ConfirmListener listener;

    public CameraConfirmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups wait until inflation has finished, because the children don't exist yet in
        // the constructor. Both ids must be in the layout, or findViewById returns null.
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any click other than confirm counts as cancel. The listener must be set before the first
        // click.
        if (view.getId() == R.id.confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
