/*
 * Collects a new user's profile (nickname, sex, city and birthday) and posts it to the server. On
 * creation it requests suggested nicknames with tag 1. onSuccess shows the first suggestion, and
 * the random button cycles through the rest using the shared position index. The city comes back
 * from AddressActivity through onActivityResult. The birthday comes from a date picker that also
 * fills the constellation and age, and the sex comes from a bottom dialog built on first use.
 * Submitting validates the fields and posts them with tag 0; on success the user is saved and
 * MainActivity opens, while skipping opens MainActivity directly.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.City;
import com.chat.robot.model.Nickname;
import com.chat.robot.ui.dialog.DialogBottom;
import com.chat.robot.ui.view.picker.OptionsPickerView;
import com.chat.robot.ui.view.picker.TimePickerView;
import com.beldetec.common.utils.UtilConstellation;
import com.beldetec.common.utils.UtilList;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

public class UpdatePersonActivity extends BaseDataActivity implements View.OnClickListener{
    private LinearLayout llTitle;
    private TextView tvJump;
    private EditText etNickname;
    private TextView tvSex;
    private TextView tvRandom;
    private EditText etAddress;
    private EditText etBirthday;
    private EditText etConstellation;
    private TextView tvSubmit;

    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * Set only in onActivityResult when AddressActivity returns a city; its id, latitude and
     * longitude are sent on submit.
     */
    private City mCity;
    private DialogBottom mDialogSex;
    private ImageView ivCloseDialog;
    private  LinearLayout llManDialog;
    private  ImageView ivManDialog;
    private  LinearLayout llWomanDialog;
    private  ImageView ivWomanDialog;



    /**
     * 0 marks the man option and 1 the woman option; -1, until one is chosen, shows neither as
     * checked.
     */
    private int sex=-1;
    /**
     * Computed from the picked birthday, stays 0 until a date is chosen, and is sent as text.
     */
    private int mAge;
    /**
     * Index into mList of the nickname on screen; -1 means no list has loaded, so the random
     * button does nothing.
     */
    private int position=-1;

    /**
     * Suggested nicknames parsed from the tag-1 response.
     */
    private List<Nickname> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_person);
        initView();
        initData();
    }

    private void initData() {
        // The nickname request sends no fields; tag 1 routes its reply to the nickname branch of
        // onSuccess.
        FormBody.Builder mBuilder = new FormBody.Builder();
        mNet.post("https://api.example:8443/chat/login/getNicknames",mBuilder, 1);
        // Dismissed in onSuccess when the reply arrives.
        mDialog.show();
    }
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        tvJump = findViewById(R.id.tv_jump);
        etNickname = findViewById(R.id.et_nickname);
        tvSex = findViewById(R.id.tv_sex);
        tvRandom = findViewById(R.id.tv_random);
        etAddress = findViewById(R.id.et_address);
        etBirthday = findViewById(R.id.et_birthday);
        etConstellation = findViewById(R.id.et_constellation);
        tvSubmit = findViewById(R.id.tv_submit);
        setStatusBarHeiht();

        tvRandom.setOnClickListener(this);
        tvJump.setOnClickListener(this);
        etAddress.setOnClickListener(this);
        etBirthday.setOnClickListener(this);
        etConstellation.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSex.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_random://换一个
                // position stays -1 until a non-empty list has loaded, so this also keeps mList
                // from being read before it is set.
                if (position==-1)return;
                position++;
                // Wraps around: with 3 names, position 2 steps to 3, which equals the size, so it
                // resets to 0.
                if (position==mList.size()) {
                    position=0;
                }
                Nickname item = mList.get(position);
                etNickname.setText(item.getNickname());
                break;
            case R.id.et_address://居住地
                startActivityForResult(new Intent(this,AddressActivity.class),1);
                break;
            case R.id.et_birthday://生日
                showDateTimePicker();
                break;
            case R.id.tv_sex://性别
                // The dialog and its views are built once, on the first tap, and reused; their
                // listeners route taps back into this same onClick.
                if (mDialogSex==null){
                    mDialogSex = new DialogBottom(this,R.layout.dialog_sex,true,true);
                    ivCloseDialog = (ImageView) mDialogSex.getViewById(R.id.iv_close_dialog);
                    llManDialog = (LinearLayout) mDialogSex.getViewById(R.id.ll_man_dialog);
                    ivManDialog = (ImageView) mDialogSex.getViewById(R.id.iv_man_dialog);
                    llWomanDialog = (LinearLayout) mDialogSex.getViewById(R.id.ll_woman_dialog);
                    ivWomanDialog = (ImageView) mDialogSex.getViewById(R.id.iv_woman_dialog);

                    llWomanDialog.setOnClickListener(this);
                    llManDialog.setOnClickListener(this);
                    ivCloseDialog.setOnClickListener(this);
                }

                // The check marks are set from the current choice each time the dialog opens;
                // while sex is still -1, both stay hidden.
                if (sex==0){
                    ivManDialog.setVisibility(View.VISIBLE);
                    ivWomanDialog.setVisibility(View.INVISIBLE);
                }else if (sex==1){
                    ivWomanDialog.setVisibility(View.VISIBLE);
                    ivManDialog.setVisibility(View.INVISIBLE);
                }else {
                    ivManDialog.setVisibility(View.INVISIBLE);
                    ivWomanDialog.setVisibility(View.INVISIBLE);
                }
                mDialogSex.show();
                break;
            case R.id.tv_jump://跳过
                Intent mIntent = new Intent(this,MainActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_submit://提交资料
                // Checks run in the order nickname, address, birthday, sex; the first missing one
                // shows a toast and stops the submit.
                String nickname = etNickname.getText().toString().trim();
                if (UtilString.isEmpty(nickname)){
                    Toast.makeText(this,"请填写昵称!",Toast.LENGTH_SHORT).show();
                    return;
                }
                String string = etAddress.getText().toString().trim();
                if (UtilString.isEmpty(string)){
                    Toast.makeText(this,"请选择居住地!",Toast.LENGTH_SHORT).show();
                    return;
                }
                String birthday = etBirthday.getText().toString().trim();
                if (UtilString.isEmpty(birthday)){
                    Toast.makeText(this,"请选择生日",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sex==-1){
                    Toast.makeText(this,"请选择性别",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The constellation is not checked and is sent even if empty.
                String constellation = etConstellation.getText().toString().trim();



                FormBody.Builder mBuilder = new FormBody.Builder();
                mBuilder.add("nickname",nickname);
                mBuilder.add("age",mAge+"");
                mBuilder.add("sex",sex+"");
                mBuilder.add("cityid",mCity.getId()+"");
                mBuilder.add("latitude",mCity.getLatitude());
                mBuilder.add("longitude",mCity.getLongitude());
                mBuilder.add("birthday",birthday);
                mBuilder.add("constellation",constellation);

                // Authenticated post with tag 0, handled in onSuccess case 0.
                mNet.postAuth(this,"https://api.example:8443/chat/user/updateUserInfo3",mBuilder, 0);
                mDialog.show();
                break;
            case R.id.ll_man_dialog:
                // 0 here and 1 for the woman option become the submitted "sex" value and also
                // drive the check marks.
                sex=0;
                ivManDialog.setVisibility(View.VISIBLE);
                ivWomanDialog.setVisibility(View.INVISIBLE);

                mDialogSex.dismiss();
                tvSex.setText("男");
                break;
            case R.id.ll_woman_dialog:
                sex=1;
                ivWomanDialog.setVisibility(View.VISIBLE);
                ivManDialog.setVisibility(View.INVISIBLE);

                mDialogSex.dismiss();
                tvSex.setText("女");
                break;
            case R.id.iv_close_dialog:
                mDialogSex.dismiss();
                break;
        }
    }
    /**
     * 日期选择器
     */
    private void showDateTimePicker() {
        // A new picker is created on every tap of the birthday field.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        Calendar mc = Calendar.getInstance();
        int year = mc.get(Calendar.YEAR);
        // Limits the years to the past 100 up to now; in year Y the range is Y-100 to Y.
        pvTime.setRange(year-100, year);
        // The picker opens at today's date.
        pvTime.setTime(new Date());

        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The same text fills the birthday field, feeds the constellation lookup and is
                // submitted later.
                String time = getTime(date);
                etBirthday.setText(time);
                etConstellation.setText(UtilConstellation.getConstellation(time));
                mAge = UtilTime.getAgeByBirth(date);
            }
        });
        pvTime.show();

        pvOptions = new OptionsPickerView(this);

    }

    public String getTime(Date date) {
        // Pattern yyyy-MM-dd, so 5 March 1990 becomes 1990-03-05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the address launch in onClick; any other result, including a
        // cancel, leaves mCity unchanged.
        if (requestCode==1&&resultCode==AddressActivity.RESULT_CITY){
            mCity = (City) data.getSerializableExtra("data");
            etAddress.setText(mCity.getCname());
        }
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        // The progress dialog is dismissed first, so an empty result still clears it before both
        // branches are skipped.
        if (UtilString.isEmpty(result)) return;
        switch (tag){
            case 0:
                // The returned user is stored before moving on to MainActivity.
                saveUser(result);
                Intent mIntent = new Intent(this,MainActivity.class);
                startActivity(mIntent);
                break;
            case 1:
                mList = JSON.parseArray(result, Nickname.class);
                // An empty list leaves position at -1, so the random button stays inactive.
                if (UtilList.isEmpty(mList))return;
                position=0;
                Nickname item = mList.get(0);
                etNickname.setText(item.getNickname());
                break;
        }
    }
}
