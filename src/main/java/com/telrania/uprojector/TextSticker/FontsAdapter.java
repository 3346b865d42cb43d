/*
 * Lists font names in one-line rows, each drawn in the typeface that FontProvider loads for it.
 */
package com.telrania.uprojector.TextSticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/** Lists the font names, each shown in its own typeface. */
public class FontsAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base adapter inflates or recycles the row and sets its text. The typeface is set on
        // every call because a recycled row keeps its previous font.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
