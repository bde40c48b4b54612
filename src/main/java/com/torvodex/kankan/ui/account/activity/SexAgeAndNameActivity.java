/*
 * Collects the first registration step: nickname, sex and birthday are required, while height and
 * weight (shown for female) or income (shown for male) are optional. The sex radio buttons map to
 * the first two SexEnum entries, and the selection decides which extra container is visible. On
 * next, the values go into the RegisterInfoHolder singleton and UpLoadHeadActivity starts; this
 * page stays on the back stack.
 */
package com.torvodex.kankan.ui.account.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.model.RegisterInfoHolder;

import java.util.Locale;

/**
 * 注册第一步：昵称、性别、生日；女生身高体重，男生收入。下一步上传头像
 */
public class SexAgeAndNameActivity extends BaseCustomActivity {

    private EditText etNick;
    private RadioGroup rgSex;
    private TextView tvBirthday;
    private View llFemaleContainer;
    private EditText etHeight;
    private EditText etWeight;
    private View llMaleContainer;
    private Spinner spIncome;
    /**
     * Entry 0 is the male value and entry 1 the female value, matching the two radio buttons and
     * the sex LoginActivity stores.
     */
    private String[] sexArray;

    @Override
    public int getContentView() {
        return R.layout.activity_sex_age_name;
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.sex_age_name_title);
        etNick = findViewById(R.id.et_act_sex_age_nick);
        rgSex = findViewById(R.id.rg_act_sex_age_sex);
        tvBirthday = findViewById(R.id.tv_act_sex_age_birthday);
        llFemaleContainer = findViewById(R.id.ll_act_sex_age_female_container);
        etHeight = findViewById(R.id.et_act_sex_age_height);
        etWeight = findViewById(R.id.et_act_sex_age_weight);
        llMaleContainer = findViewById(R.id.ll_act_sex_age_male_container);
        spIncome = findViewById(R.id.sp_act_sex_age_income);
        spIncome.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.IncomeStr)));
        sexArray = getResources().getStringArray(R.array.SexEnum);
        //游客时选过的性别
        String sex = SPUtils.getInstance().getString("key_login_account_sex");
        // Preselects the sex stored under key_login_account_sex; with no match neither button is
        // checked, and showSexFields then hides both extra containers.
        if (TextUtils.equals(sex, sexArray[0])) {
            rgSex.check(R.id.rb_act_sex_age_male);
        } else if (TextUtils.equals(sex, sexArray[1])) {
            rgSex.check(R.id.rb_act_sex_age_female);
        }
        showSexFields();
    }

    @Override
    public void initListener() {
        rgSex.setOnCheckedChangeListener((group, checkedId) -> showSexFields());
        // DatePicker months are zero-based, hence month + 1: picking 5 March 1995 gives month 2
        // and the text 1995-03-05. The dialog opens at 1 January 1995.
        tvBirthday.setOnClickListener(v -> new DatePickerDialog(this, (picker, year, month, day) ->
                tvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                1995, 0, 1).show());
        findViewById(R.id.tv_act_sex_age_next).setOnClickListener(v -> doNext());
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isNeedColorStatusBar() {
        return true;
    }

    private String getSelectedSex() {
        int checkedId = rgSex.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_act_sex_age_male) {
            return sexArray[0];
        } else if (checkedId == R.id.rb_act_sex_age_female) {
            return sexArray[1];
        }
        // Null when neither button is checked; doNext treats that as missing sex.
        return null;
    }

    /**
     * Male shows only the income container, female only height and weight; no selection hides
     * both.
     */
    private void showSexFields() {
        String sex = getSelectedSex();
        llMaleContainer.setVisibility(TextUtils.equals(sex, sexArray[0]) ? View.VISIBLE : View.GONE);
        llFemaleContainer.setVisibility(TextUtils.equals(sex, sexArray[1]) ? View.VISIBLE : View.GONE);
    }

    private void doNext() {
        String nickName = etNick.getText().toString().trim();
        String sex = getSelectedSex();
        String birthday = tvBirthday.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort(R.string.sex_age_nick_empty);
            return;
        }
        if (sex == null) {
            ToastUtils.showShort(R.string.sex_age_sex_empty);
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showShort(R.string.sex_age_birthday_empty);
            return;
        }
        RegisterInfoHolder holder = RegisterInfoHolder.getInstance();
        holder.setNickName(nickName);
        holder.setSex(sex);
        holder.setBirthday(birthday);
        // Height, weight and income are stored whatever the sex, even when read from a hidden
        // container, and none of them is validated.
        holder.setHeight(etHeight.getText().toString().trim());
        holder.setWeight(etWeight.getText().toString().trim());
        // IncomeEnum is indexed by the spinner position over IncomeStr, so both arrays must list
        // the same incomes in the same order.
        holder.setIncome(getResources().getStringArray(R.array.IncomeEnum)[spIncome.getSelectedItemPosition()]);
        startActivity(new Intent(this, UpLoadHeadActivity.class));
    }
}
