// Stand-in for the search box library (not served by any registry here): a dialog with a text box
// and a search button, built in code. A non-empty text goes to the callback and the dialog closes.
// Written from the app's callers.
package com.wyt.searchbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.wyt.searchbox.custom.IOnSearchClickListener;

public class SearchFragment extends DialogFragment {
    private IOnSearchClickListener listener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void showFragment(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        EditText box = new EditText(requireContext());
        box.setSingleLine(true);
        box.setHint("搜索或输入网址");
        Button search = new Button(requireContext());
        search.setText("搜索");
        search.setOnClickListener(v -> {
            String text = box.getText().toString().trim();
            if (!text.isEmpty()) {
                if (listener != null) {
                    listener.OnSearchClick(text);
                }
                dismiss();
            }
        });
        layout.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(search);
        return layout;
    }
}
