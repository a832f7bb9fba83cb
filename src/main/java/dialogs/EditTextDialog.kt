/*
 * An AlertDialog whose view is a numeric EditText prefilled with value. OK passes the raw,
 * untrimmed text to onEntered, and Cancel only dismisses. Once the dialog is shown, it posts i_2
 * kind 1, given the dialog and the field, to the field's queue.
 */
package dialogs

import android.content.Context
import android.support.v4.media.i_2
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** Asks for a number, starting from [value], with the keyboard open; OK hands the text to [onEntered]. */
class EditTextDialog(
    context: Context,
    title: CharSequence,
    value: String,
    onEntered: (String) -> Unit
) : AlertDialog(context) {

    /**
     * Public, so callers can read or replace the text before OK; SettingFragmentTest does.
     */
    val editText = EditText(context)

    init {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setText(value)
        setTitle(title)
        setView(editText)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onEntered(editText.text.toString()) }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
        setOnShowListener { editText.post(i_2(1, this, editText)) }
    }
}
