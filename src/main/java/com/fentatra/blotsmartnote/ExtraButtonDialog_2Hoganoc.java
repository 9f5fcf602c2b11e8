/*
 * Shows the team a cell belongs to and an entry seeded with the cell's current value, then passes
 * the typed number to the host activity through BottomSheetListener. The host must implement that
 * interface, which the cast in onAttach enforces. The text watcher and the three buttons both read
 * the number through hashiv, so the host always receives an int. Only the buttons set checkPartia.
 */
package com.fentatra.blotsmartnote;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet that takes the points of one cell. Each change of the entry is reported at once
 * (so a sheet cancelled by swipe or back keeps it); OK, TK and K report it with their flag and
 * checkPartia, while the sheet still shows, then close it. An empty entry counts as 0.
 */
public class ExtraButtonDialog_2Hoganoc extends BottomSheetDialogFragment {

    /**
     * Argument order is points, isTk, isK, checkPartia; the buttons set at most one of the two
     * flags.
     */
    public interface BottomSheetListener {
        void onButtonClicked(int taracMiavor_Kom1_2, boolean isTk, boolean isK, boolean checkPartia);
    }

    /**
     * Taken from the host context in onAttach; a host that does not implement the interface fails
     * there with ClassCastException.
     */
    private BottomSheetListener mListener;

    /**
     * The cell's value when the sheet opens; used only to seed the entry.
     */
    private int value;

    /**
     * 1 shows the team1 label; any other value shows team2.
     */
    private byte kom1_kom2;

    /**
     * 1 gives the dark background and text colours, 0 colorBackground, and any other value
     * colorWhite.
     */
    private int tema_light_dark;

    private EditText editText_hashiv;

    /**
     * The values are only held in fields and are read when onCreateView builds the view.
     */
    public ExtraButtonDialog_2Hoganoc(int value, byte kom1_kom2, int tema_light_dark) {
        this.value = value;
        this.kom1_kom2 = kom1_kom2;
        this.tema_light_dark = tema_light_dark;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (BottomSheetListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.extra_button_dialog_2, container, false);
        TextView textView_kom = v.findViewById(R.id.textView_kom);
        textView_kom.setText(kom1_kom2 == 1 ? R.string.team1 : R.string.team2);
        editText_hashiv = v.findViewById(R.id.editText_hashiv);
        // Seeded before the watcher is added, so the starting value is not reported to the
        // listener.
        editText_hashiv.setText("" + value);
        editText_hashiv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // checkPartia is false here, so a keystroke only passes the number on; the host is
                // asked to check for the partia end only from a button.
                mListener.onButtonClicked(hashiv(), false, false, false);
            }
        });
        // OK passes neither flag, while TK and K each pass only their own.
        button(v, R.id.btn_ok, false, false);
        button(v, R.id.btn_tk, true, false);
        button(v, R.id.btn_k, false, true);

        // Example: tema_light_dark 2 takes the else branch, gets colorWhite and keeps the layout's
        // text colours.
        if (tema_light_dark == 1) {
            v.setBackgroundResource(R.color.colorBackground_dark);
            textView_kom.setTextColor(ContextCompat.getColor(v.getContext(), R.color.colorText_dark));
            editText_hashiv.setTextColor(ContextCompat.getColor(v.getContext(), R.color.colorText_dark));
        } else {
            v.setBackgroundResource(tema_light_dark == 0 ? R.color.colorBackground : R.color.colorWhite);
        }
        return v;
    }

    private void button(View v, int id, final boolean isTk, final boolean isK) {
        Button button = v.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the host gets the final number while the
                // sheet is still added.
                mListener.onButtonClicked(hashiv(), isTk, isK, true);
                dismiss();
            }
        });
    }

    /**
     * Example: "" gives 0 and "15" gives 15; parseInt throws NumberFormatException for text that
     * is not an int, such as a lone "-".
     */
    private int hashiv() {
        String s = editText_hashiv.getText().toString();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
