/*
 * Shows a single input with a confirm button and passes non-blank trimmed text to a listener.
 * Blank input only shows the hint as a toast.
 */
package com.zr.compass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.zr.compass.R;
import com.zr.compass.util.T;

/**
 * 输入对话框：由调用方在请求成功后关闭
 */
public class DialogInputPassword extends Dialog {

    public interface OnInputListener {
        void onInput(String text, DialogInputPassword dialog);
    }

    private OnInputListener listener;

    /**
     * Masks the typed characters. This runs after the delegated constructor has set the content
     * view, so the input already exists.
     */
    public DialogInputPassword(Context context) {
        this(context, "请输入密码");
        ((EditText) findViewById(R.id.etInput)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Subclasses choose their own hint, which also serves as the blank-input message. Their input
     * stays unmasked.
     */
    protected DialogInputPassword(Context context, String hint) {
        super(context);
        setContentView(R.layout.dialog_input);
        EditText etInput = findViewById(R.id.etInput);
        etInput.setHint(hint);
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            String text = etInput.getText().toString().trim();
            if (text.isEmpty()) {
                T.s(hint);
            } else {
                // setListener must be called before the user confirms, because the listener is
                // used here without a null check.
                listener.onInput(text, this);
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DialogInputPassword setListener(OnInputListener listener) {
        this.listener = listener;
        return this;
    }
}
