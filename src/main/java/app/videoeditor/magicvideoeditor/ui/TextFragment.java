/*
 * Builds its view in code as one horizontal row: a text field that takes the spare width, then an
 * Add button that hands the field to the editor's addStickerText.
 */
package app.videoeditor.magicvideoeditor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A text field and an Add button that turns the typed text into a sticker. */
public class TextFragment extends ToolFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LinearLayout defaults to horizontal, so the field and button sit side by side.
        LinearLayout row = new LinearLayout(getContext());
        final EditText editText = new EditText(getContext());
        editText.setHint("Type a text");
        editText.setTextColor(Color.YELLOW);
        // Size in sp, the default unit of setTextSize.
        editText.setTextSize(36);
        // Width 0 with weight 1 gives the field all the width the button leaves.
        row.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(getContext());
        add.setText("Add");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the EditText itself, not a copied string.
                editor().addStickerText(editText);
            }
        });
        row.addView(add);
        return row;
    }
}
