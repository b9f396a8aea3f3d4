/*
 * Each edit to the bottom-length field stores the trimmed text in firmwareVersion and updates the
 * BOT_L label. Once deviceModel, firmwareVersion and lengthValue are all non-empty, it rebuilds
 * inputValue with PrinterCommand.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixderex.pt4cut.TrapezoidActivity;

import app.plot.PrinterCommand;

/**
 * Watch edits to bottom length field
 */
public class TrapezoidBottomWatcher implements TextWatcher {
    
    public final TrapezoidActivity activity;
    
    public TrapezoidBottomWatcher(TrapezoidActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }



    @Override
    public void afterTextChanged(Editable s) {
        try {
            activity.firmwareVersion = activity.bottomLengthInput.getText().toString()
                    .trim();
            activity.bottomLengthView.setText("BOT_L = " + activity.firmwareVersion + " mm");
            // All three values are needed; if any is null or empty, inputValue keeps its previous
            // value.
            if (activity.deviceModel != null && activity.deviceModel.length() != 0) {
                if (activity.firmwareVersion != null && activity.firmwareVersion.length() != 0) {
                    if (activity.lengthValue != null && activity.lengthValue.length() != 0) {
                        // Argument order is lengthValue, then the new bottom text in
                        // firmwareVersion, then deviceModel.
                        PrinterCommand creator = new PrinterCommand(
                                Double.parseDouble(activity.lengthValue),
                                Double.parseDouble(activity.firmwareVersion),
                                Double.parseDouble(activity.deviceModel));
                        activity.inputValue = creator.buildCommand();
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric entry makes parseDouble throw; the error is only printed and
            // inputValue is left as it was.
            e.printStackTrace();
        }
    }
}
