/*
 * Shows the saved homepage URLs as radio buttons, lets the user make one the current homepage,
 * delete one with a long press, and add new ones through a URL dialog. onCreateActivity inflates
 * and binds the layout, sets up the toolbar, then fills the group from HomepageStore, seeding
 * three defaults when the list is empty. Each change goes straight to HomepageStore: checking a
 * button stores its text as current, a long press removes that text, and a valid dialog entry is
 * appended. The button text is the URL itself and is the only key these store calls use.
 */
package com.telrazo.bookshelf.search_web;

import an.weesCalPro.R;

import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrazo.basemvplib.impl.IPresenter;
import com.telrazo.bookshelf.base.MBaseActivity;
import com.telrazo.bookshelf.utils.theme.ThemeHelper;

import java.util.List;

public class SelectHomepageActivity extends MBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radioGroup_homepages)
    RadioGroup mRadioGroupHomepages;
    @BindView(R.id.floatingActionButton_addHomepage)
    FloatingActionButton mFloatingActionButtonAddHomepage;

    @Override
    protected void onCreateActivity() {
        getWindow().getDecorView().setBackgroundColor(ThemeHelper.getBackgroundColor(this));
        setContentView(R.layout.activity_select_homepage);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        this.initToolbar();
        this.loadHomepages();
        this.bindAddHomepageClick();
    }

    @Override
    protected IPresenter initInjector() {
        // No presenter is created; the activity calls HomepageStore directly.
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private void loadHomepages() {
        List<String> homepages = HomepageStore.getHomepages(this);
        // 首次使用时写入默认主页
        if (homepages.isEmpty()) {
            homepages.add("https://web.wetab.link/");
            homepages.add("https://inftab.com/");
            homepages.add("https://www.baidu.com/");
            HomepageStore.saveHomepages(this, homepages);
        }
        // The buttons below are matched by exact string equality, so a current homepage that
        // differs by any character from every list entry leaves no button checked.
        String activeHomepage = HomepageStore.getCurrentHomepage(this);

        for (String homepageUrl : homepages) {
            RadioButton homepageRadioButton = new RadioButton(this);
            homepageRadioButton.setTextSize(16);
            homepageRadioButton.setText(homepageUrl);
            // An id before checking, so that RadioGroup records the checked button and unchecks it later.
            homepageRadioButton.setId(View.generateViewId());
            if (homepageUrl.equals(activeHomepage)) {
                homepageRadioButton.setChecked(true);
            }
            mRadioGroupHomepages.addView(homepageRadioButton);
        }

        // 长按删除该主页
        final int childCount = mRadioGroupHomepages.getChildCount();
        // Buttons added later by onHomepageInput get the same handler there.
        for (int i = 0; i < childCount; i++) {
            final View childView = mRadioGroupHomepages.getChildAt(i);
            if (childView instanceof RadioButton) {
                childView.setOnLongClickListener(this::onHomepageLongClick);
            }
        }
        // 选中的主页成为当前主页
        mRadioGroupHomepages.setOnCheckedChangeListener((group, checkedId) -> HomepageStore.setCurrentHomepage(getContext(),
                ((RadioButton) group.findViewById(checkedId)).getText().toString()));
    }

    private boolean onHomepageLongClick(View v) {
        mRadioGroupHomepages.removeView(v);
        HomepageStore.removeHomepage(getContext(), ((RadioButton) v).getText().toString());
        // Returning true consumes the long press, so it does not also act as a click that checks
        // the button being removed.
        return true;
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.home));
        }
    }

    private void bindAddHomepageClick() {
        mFloatingActionButtonAddHomepage.setOnClickListener(this::onAddHomepageClick);
    }

    private void onAddHomepageClick(View v) {
        showInputDialog();
    }

    private void showInputDialog() {
        MaterialDialog inputDialog = new MaterialDialog.Builder(this)
                .title("输入网址")
                .input("", "", false, this::onHomepageInput)
                .positiveText("确定")
                .negativeText("取消")
                .build();
        EditText editText = inputDialog.getInputEditText();
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        }
        inputDialog.show();
    }

    private void onHomepageInput(MaterialDialog dialog, CharSequence input) {
        String text = input.toString().trim();
        // matches() needs the whole trimmed text to be a web address, so "hello world" fails on
        // its space and shows the toast instead of being saved.
        if (Patterns.WEB_URL.matcher(text).matches()) {
            List<String> homepages = HomepageStore.getHomepages(getContext());
            // Appended at the end with no duplicate check, so an address already in the list is
            // stored and shown twice.
            homepages.add(text);
            HomepageStore.saveHomepages(getContext(), homepages);
            RadioButton homepageRadioButton = new RadioButton(SelectHomepageActivity.this);
            homepageRadioButton.setText(text);
            homepageRadioButton.setOnLongClickListener(this::onHomepageLongClick);
            mRadioGroupHomepages.addView(homepageRadioButton);
        } else {
            Toast.makeText(SelectHomepageActivity.this, "无效的网址，请检查后重试。", Toast.LENGTH_SHORT).show();
        }
    }
}
