/*
 * A full-screen dialog for entering text in a chosen color. onCreate wires the color radio group,
 * the edit field and the two buttons. onStart fills the field from any c passed to setPendingText
 * and then clears it, so setPendingText must come before show and each prefill is used once. The
 * done button hands a new c, built from the field's text and color, to the OnTextListener.
 */
package a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.wuyuan.imaging.core.c;
import com.wuyuan.imaging.view.IMGColorGroup;

import me.kareluo.imaging.R;

public class ImageTextDialog extends Dialog implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * This is read and cleared in onStart, so a value set while the dialog is already showing
     * waits for the next show.
     */
    private c pendingText;

    private IMGColorGroup colorGroup;
    private EditText textInput;
    private OnTextListener listener;

    public ImageTextDialog(Context context, OnTextListener listener) {
        super(context, R.style.ImageTextDialog);
        setContentView(R.layout.image_text_dialog);
        this.listener = listener;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Empty text is not reported, but the dialog closes either way. The color is read from the
     * field, which onCheckedChanged keeps in step with the radio group.
     */
    private void confirm() {
        String text = textInput.getText().toString();
        if (!TextUtils.isEmpty(text) && listener != null) {
            listener.onTextConfirmed(new c(text, textInput.getCurrentTextColor()));
        }
        dismiss();
    }

    public void setPendingText(c pendingText) {
        this.pendingText = pendingText;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        textInput.setTextColor(colorGroup.getCheckColor());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_done) {
            confirm();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorGroup = findViewById(R.id.cg_colors);
        colorGroup.setOnCheckedChangeListener(this);
        textInput = findViewById(R.id.et_text);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pendingText != null) {
            textInput.setText(pendingText.b());
            textInput.setTextColor(pendingText.a());
            // When c() is false, the cursor moves to the end of the prefilled text; otherwise the
            // field's own cursor placement is kept.
            if (!pendingText.c()) {
                textInput.setSelection(textInput.length());
            }
            pendingText = null;
        } else {
            // With nothing pending, the field is cleared so text from an earlier showing does not
            // carry over.
            textInput.setText("");
        }
        // The radio group is set to match whatever color the field now has, so both start in
        // agreement.
        colorGroup.setCheckColor(textInput.getCurrentTextColor());
    }

    public interface OnTextListener {
        void onTextConfirmed(c pendingText);
    }

}
