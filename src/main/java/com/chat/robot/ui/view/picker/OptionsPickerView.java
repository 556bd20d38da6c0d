package com.chat.robot.ui.view.picker;

import android.content.Context;

/**
 * A picker of options. The profile screen makes one and sets no options on it, so it holds nothing yet.
 */
public class OptionsPickerView {
    public OptionsPickerView(Context context) {
    }
}
