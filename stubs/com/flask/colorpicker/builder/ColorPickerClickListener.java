// Stand-in for the ColorPicker library's ColorPickerClickListener (com.flask.colorpicker.builder):
// the positive button's listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    /**
     * @param selectedColor the colour selected when the button was pressed
     * @param allColors     every colour the picker offered
     */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
