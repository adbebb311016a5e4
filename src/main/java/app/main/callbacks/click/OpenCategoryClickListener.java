/*
 * Opens CategoryActivity from the home fragment on click, building the intent with the fragment's
 * context and starting it through the fragment.
 */
package app.main.callbacks.click;

import android.content.Intent;
import android.view.View;

import com.minofen.tyrj.ui.shouye.CategoryActivity;
import com.minofen.tyrj.ui.shouye.F_shouye;

public class OpenCategoryClickListener implements View.OnClickListener {

    public final F_shouye fragment;

    public OpenCategoryClickListener(F_shouye fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(), CategoryActivity.class);
        fragment.startActivity(intent);
    }
}
