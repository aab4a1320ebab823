/*
 * Lets the user view and edit a profile kept in shared preferences: avatar, nickname, sex, birth
 * year, height, weight, blood group and daily step goal. initData reads each stored value into
 * fields and labels, and the click handler opens a matching dialog or wheel picker. Each picker
 * writes its choice back to preferences and updates its label; all except the blood-group picker
 * also push weight, height, sex, age and step goal to the band when it is connected. The avatar is
 * taken with the camera or picked from documents, cropped to a square, stored as a string and
 * announced over EventBus. Another screen can post an event that makes this one reload sex, birth
 * year, height and weight.
 */
package com.galteLix.app.mvp.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galteLix.app.R;
import com.galteLix.app.base.BaseActivity;
import com.galteLix.app.base.IPresenter;
import com.galteLix.app.common.MessageEvent;
import com.galteLix.app.dialog.EditTextDialog;
import com.galteLix.app.dialog.SelectDialog;
import com.galteLix.app.manager.PermissionManger;
import com.galteLix.app.tool.FileUtils;
import com.galteLix.app.tool.ImageLoadUtil;
import com.galteLix.app.tool.ImageUtil;
import com.galteLix.ble.CoolBandManager;
import com.galteLix.coolband_amap.BuglyTool;
import com.galteLix.utils.DateUtils;
import com.galteLix.utils.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户中心
 */
public class UserCenterActivity extends BaseActivity implements SelectDialog.OnSelectListener {

    /**
     * Distinct request codes let onActivityResult tell camera, crop, gallery and the two
     * all-files-access returns apart.
     */
    private static final int REQUEST_CODE_CAMERA = 0x65;
    private static final int REQUEST_CODE_PHOTO_CUT = 0x66;
    private static final int REQUEST_CODE_GALLERY = 0x67;
    private static final int REQUEST_WRITE_CAMERA = 0x68;
    private static final int REQUEST_WRITE_ALBUM = 0x69;

    private ImageView mIcon;

    private TextView mUserNameTv;
    private TextView mSexTv;
    private TextView mBirthYearTv;
    private TextView mHeightTv;
    private TextView mWeightTv;
    private TextView mBloodGroupTv;

    private TextView mGoalSettingTv;
    private TextView mAppVersionTv;
    private TextView mCityTv;
    /**
     * Stored sex code: 0 is male, 1 is female, and any other value is shown as diverse.
     */
    private int male;
    private int mBirthYear;
    private int mHeight;
    private int mWeight;
    /**
     * Derived from mBirthYear and never stored; it is recomputed whenever the birth year is loaded
     * or picked, because each band update sends it.
     */
    private int mAge;
    private int mStepGoal;

    /**
     * Dialogs and pickers are built lazily on first use and reused afterwards, so their initial
     * contents come from preferences only at build time.
     */
    private SelectDialog mIconDialog;
    private EditTextDialog mNameDialog;
    private OptionsPickerView mPvSexOptions;
    private OptionsPickerView mPvBirthOptions;
    private OptionsPickerView mPvHeightOptions;
    private OptionsPickerView mPvWeightOptions;
    private OptionsPickerView mPvGoalOptions;
    private OptionsPickerView mPvBloodGroupOptions;

    /**
     * Fixed output file for the crop step, set by initPhotoFile during initData and decoded once
     * the crop returns.
     */
    private File mCropFile;
    /**
     * Camera output target, reassigned on every camera launch and read again when the camera
     * result arrives.
     */
    private File mTempFile;
    private Uri mTempFileUri;

    /**
     * Static entry point so callers need not build the intent themselves.
     */
    public static void startUserCenterActivity(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a timestamped image name: the quoted 'IMG' is a literal prefix, followed by date and
     * time fields and the .jpg extension.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView() {

        // Caches the labels that initData and the pickers update.
        mIcon = findViewById(R.id.iv_user_icon);

        mUserNameTv = findViewById(R.id.user_center_user_name_tv);

        mSexTv = findViewById(R.id.user_center_sex_tv);

        mBirthYearTv = findViewById(R.id.user_center_birth_tv);

        mHeightTv = findViewById(R.id.user_center_height_tv);

        mWeightTv = findViewById(R.id.user_center_weight_tv);

        mBloodGroupTv = findViewById(R.id.user_center_blood_group_tv);

        mGoalSettingTv = findViewById(R.id.user_center_goal_setting_tv);

        mAppVersionTv = findViewById(R.id.user_center_app_version_tv);

        mCityTv = findViewById(R.id.user_center_city_tv);

        // Every row routes to onClickView through this activity as listener; the city row is
        // registered, but onClickView has no branch for it.
        findViewById(R.id.iv_user_icon).setOnClickListener(this);
        findViewById(R.id.user_center_user_name_layout).setOnClickListener(this);
        findViewById(R.id.user_center_sex_layout).setOnClickListener(this);
        findViewById(R.id.user_center_birth_layout).setOnClickListener(this);
        findViewById(R.id.user_center_weight_layout).setOnClickListener(this);
        findViewById(R.id.user_center_height_layout).setOnClickListener(this);
        findViewById(R.id.user_center_blood_group_layout).setOnClickListener(this);
        findViewById(R.id.user_center_goal_setting_layout).setOnClickListener(this);
        findViewById(R.id.user_center_app_version_layout).setOnClickListener(this);
        findViewById(R.id.user_center_about_layout).setOnClickListener(this);
        findViewById(R.id.user_center_city_layout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setToolbarTitle(getString(R.string.user_info_setting));

        // The avatar is kept as an encoded string and turned back into a bitmap; a decode failure
        // is only logged and leaves the default image.
        String icon = (String) SPUtils.get(mContext, "userIcon", "");

        if (!TextUtils.isEmpty(icon)) {
            try {
                ImageLoadUtil.getInstance(mContext).loadImageOval(ImageUtil.convertStringToBitmap(icon), mIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Defaults apply when nothing is stored yet: male, 1990, 170, 60 and 10000 steps.
        male = (int) SPUtils.get(mContext, "sex_new", 0);
        mBirthYear = (int) SPUtils.get(mContext, "birth", 1990);
        int currentYear = DateUtils.getYear(System.currentTimeMillis() / 1000);
        // Age is zero unless the current year is after the birth year; for example, with the
        // default 1990 it is the current year minus 1990.
        mAge = currentYear > mBirthYear ? currentYear - mBirthYear : 0;
        mHeight = (int) SPUtils.get(mContext, "height", 170);
        mWeight = (int) SPUtils.get(mContext, "weight", 60);
        mStepGoal = (int) SPUtils.get(mContext, "step_goal", 10000);

        // Name and blood group fall back to localized default strings rather than to stored
        // values.
        String value0 = (String) SPUtils.get(mContext, "username", getString(R.string.string_sport_user));
        mUserNameTv.setText(value0);
        String value1 = "";
        // Maps the stored code to a label: 0 male, 1 female, anything else diverse, the same
        // mapping the sex picker uses.
        switch (male) {
            case 0:
                value1 = getString(R.string.male);
                break;
            case 1:
                value1 = getString(R.string.Female);
                break;
            default:
                value1 = getString(R.string.diverse);
                break;
        }
        mSexTv.setText(value1);
        String value2 = getString(R.string.string_birth_year_data, mBirthYear);
        mBirthYearTv.setText(value2);
        String value3 = getString(R.string.string_height_data, mHeight);
        mHeightTv.setText(value3);
        String value4 = getString(R.string.string_weight_data, mWeight);
        mWeightTv.setText(value4);
        String value5 = (String) SPUtils.get(mContext, "blood_group", getString(R.string.string_blood_AB));
        mBloodGroupTv.setText(value5);
        String value6 = getString(R.string.string_step_goal, mStepGoal);
        mGoalSettingTv.setText(value6);
        mAppVersionTv.setText("v1.0.8");
        mCityTv.setText(((String) SPUtils.get(mContext, "city", "")));


        // Runs after the labels are filled; initPhotoFile has to run here because the crop step
        // relies on mCropFile being set.
        initPhotoError();
        initPhotoFile();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only this message is handled here, and it reloads sex, birth year, age, height and
        // weight; name, blood group and step goal are left as they are.
        if ("receive_change_user_info".equals(event.getMessage())) {
            male = (int) SPUtils.get(mContext, "sex_new", 0);
            mBirthYear = (int) SPUtils.get(mContext, "birth", 1990);
            int currentYear = DateUtils.getYear(System.currentTimeMillis() / 1000);
            mAge = currentYear > mBirthYear ? currentYear - mBirthYear : 0;
            mHeight = (int) SPUtils.get(mContext, "height", 170);
            mWeight = (int) SPUtils.get(mContext, "weight", 60);

            String value1 = "";
            switch (male) {
                case 0:
                    value1 = getString(R.string.male);
                    break;
                case 1:
                    value1 = getString(R.string.Female);
                    break;
                default:
                    value1 = getString(R.string.diverse);
                    break;
            }
            mSexTv.setText(value1);
            String value2 = getString(R.string.string_birth_year_data, mBirthYear);
            mBirthYearTv.setText(value2);
            String value3 = getString(R.string.string_height_data, mHeight);
            mHeightTv.setText(value3);
            String value4 = getString(R.string.string_weight_data, mWeight);
            mWeightTv.setText(value4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a name dialog that is still showing is dismissed and dropped.
        if (mNameDialog != null && mNameDialog.isShowing()) {
            mNameDialog.dismiss();
            mNameDialog = null;
        }
    }

    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        int id = view.getId();
        // Maps each row id to its editor; the about row opens another screen and the version row
        // runs an upgrade check with true passed.
        if (id == R.id.iv_user_icon) {
            chooseIcon();
        } else if (id == R.id.user_center_user_name_layout) {
            reviseNickName();
        } else if (id == R.id.user_center_sex_layout) {
            chooseSex();
        } else if (id == R.id.user_center_birth_layout) {
            chooseBirthYear();
        } else if (id == R.id.user_center_weight_layout) {
            chooseWeight();
        } else if (id == R.id.user_center_height_layout) {
            chooseHeight();
        } else if (id == R.id.user_center_blood_group_layout) {
            chooseBloodGroup();
        } else if (id == R.id.user_center_goal_setting_layout) {
            chooseGoal();
        } else if (id == R.id.user_center_about_layout) {
            AboutActivity.startAboutActivity(this.getViewContext());
        } else if (id == R.id.user_center_app_version_layout) {
            BuglyTool.get(this).checkUpgrade(true);
        }

    }

    /**
     * A dialog that is already open is dismissed and then shown again, and the single instance is
     * created only on first use.
     */
    private void chooseIcon() {
        if (mIconDialog != null && mIconDialog.isShowing()) {
            mIconDialog.dismiss();
        }

        if (mIconDialog == null) {
            mIconDialog = new SelectDialog(this, this);
        }

        mIconDialog.show();
    }

    /**
     * The current name is read and placed in the dialog only when it is first created, so later
     * openings reuse that dialog instance.
     */
    private void reviseNickName() {
        if (mNameDialog != null && mNameDialog.isShowing()) {
            mNameDialog.dismiss();
        }

        if (mNameDialog == null) {
            String userName = (String) SPUtils.get(mContext, "username", getString(R.string.string_sport_user));
            mNameDialog = new EditTextDialog(this, newName -> {
                // An empty name is rejected with a toast and nothing is saved, so the stored name
                // can never become empty here.
                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.username_is_not_null));
                    return;
                }

                SPUtils.put(mContext, "username", newName);
                mUserNameTv.setText(newName);
                // Other screens learn of the new name through this event.
                EventBus.getDefault().post(new MessageEvent("receive_change_user_name"));
            });
            mNameDialog.setEditText(userName);
            mNameDialog.setTitle(getString(R.string.revise_name));
        }

        mNameDialog.show();
    }

    /**
     * Picker order is male, female, diverse, so the selected index is also the stored sex code.
     */
    private void chooseSex() {
        if (mPvSexOptions == null) {

            // Starting selection comes from preferences, default 0, and is read only when the
            // picker is built.
            int selectedSex = (int) SPUtils.get(mContext, "sex_new", 0);

            final List<String> optionsSpeed = new ArrayList<>(2);
            optionsSpeed.add(getString(R.string.male));
            optionsSpeed.add(getString(R.string.Female));
            optionsSpeed.add(getString(R.string.diverse));
            mPvSexOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                male = options1;
                // The index is stored as is, so an index of 2 gives a code that the mapping
                // elsewhere shows as diverse.
                SPUtils.put(mContext, "sex_new", male);
                String sex = male == 0 ? getString(R.string.male)
                        : male == 1 ? getString(R.string.Female)
                        : getString(R.string.diverse);
                mSexTv.setText(sex);
                // The profile is pushed to the band only while it is connected. Otherwise
                // the change stays in preferences only. The band receives male == 0 as a boolean,
                // so "diverse" is sent the same as female.
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    CoolBandManager.getInstance().setUserInfo(mWeight, mHeight, male == 0, mAge, mStepGoal);
                }

            })
                    .setTitleText(getString(R.string.string_set_sex))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_EBEBEB))
                    .setSelectOptions(selectedSex)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.string_cancel))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_2C7AFF))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000)
                    .build();

            mPvSexOptions.setPicker(optionsSpeed);
        }
        mPvSexOptions.show();
    }

    /**
     * Offers every year from 1920 through the current calendar year, so the index is the year
     * minus 1920.
     */
    private void chooseBirthYear() {
        if (mPvBirthOptions == null) {
            // Used for the starting selection: with the default 1990 the wheel opens at index 70,
            // which is 1990.
            int lastBirthYear = (int) SPUtils.get(mContext, "birth", 1990);
            final List<Integer> years = new ArrayList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 1920; i <= currentYear; i++) {
                years.add(i);
            }

            mPvBirthOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                mBirthYear = years.get(options1);
                int currentYear1 = DateUtils.getYear(System.currentTimeMillis() / 1000);
                // Age is recomputed before the band update so that setUserInfo gets the new value.
                mAge = currentYear1 > mBirthYear ? currentYear1 - mBirthYear : 0;
                SPUtils.put(mContext, "birth", mBirthYear);
                String value = getString(R.string.string_birth_year_data, mBirthYear);
                mBirthYearTv.setText(value);
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    CoolBandManager.getInstance().setUserInfo(mWeight, mHeight, male == 0, mAge, mStepGoal);
                }

            })
                    .setTitleText(getString(R.string.string_set_birth_year))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_EBEBEB))
                    .setSelectOptions(lastBirthYear - 1920)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.string_cancel))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_2C7AFF))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000)
                    .build();

            mPvBirthOptions.setPicker(years);
        }
        mPvBirthOptions.show();
    }

    /**
     * Heights run from 50 to 250 inclusive, so the index is height minus 50; the default 170 opens
     * at index 120.
     */
    private void chooseHeight() {
        if (mPvHeightOptions == null) {
            int height = (int) SPUtils.get(mContext, "height", 170);

            final List<Integer> options1 = new ArrayList<>();
            for (int i = 50; i < 251; i++) {
                options1.add(i);
            }
            mPvHeightOptions = new OptionsPickerBuilder(this, (options1Views, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                mHeight = options1.get(options1Views);
                SPUtils.put(mContext, "height", mHeight);
                String value = getString(R.string.string_height_data, mHeight);
                mHeightTv.setText(value);
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    CoolBandManager.getInstance().setUserInfo(mWeight, mHeight, male == 0, mAge, mStepGoal);
                }

            })
                    .setTitleText(getString(R.string.string_set_height))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_EBEBEB))
                    .setSelectOptions(height - 50)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.string_cancel))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_2C7AFF))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000)
                    .build();

            mPvHeightOptions.setPicker(options1);
        }
        mPvHeightOptions.show();
    }

    /**
     * Weights run from 20 to 250 inclusive, so the index is weight minus 20; the default 60 opens
     * at index 40.
     */
    private void chooseWeight() {
        if (mPvWeightOptions == null) {
            int weight = (int) SPUtils.get(mContext, "weight", 60);

            final List<Integer> options1 = new ArrayList<>();
            for (int i = 20; i < 251; i++) {
                options1.add(i);
            }
            mPvWeightOptions = new OptionsPickerBuilder(this, (options1Views, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                mWeight = options1.get(options1Views);
                SPUtils.put(mContext, "weight", mWeight);
                String value = getString(R.string.string_weight_data, mWeight);
                mWeightTv.setText(value);
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    CoolBandManager.getInstance().setUserInfo(mWeight, mHeight, male == 0, mAge, mStepGoal);
                }

            })
                    .setTitleText(getString(R.string.string_set_weight))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_EBEBEB))
                    .setSelectOptions(weight - 20)
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.string_cancel))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_2C7AFF))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000)
                    .build();

            mPvWeightOptions.setPicker(options1);
        }
        mPvWeightOptions.show();
    }

    /**
     * Blood group is only stored and shown; unlike the other pickers it is never sent to the band.
     */
    private void chooseBloodGroup() {
        if (mPvBloodGroupOptions == null) {
            // The starting selection is looked up by text with indexOf, so a stored string that is
            // not among the four labels gives -1.
            String bloodType = (String) SPUtils.get(mContext, "blood_group", getString(R.string.string_blood_AB));

            final List<String> options1 = new ArrayList<>();
            options1.add(getString(R.string.string_blood_A));
            options1.add(getString(R.string.string_blood_B));
            options1.add(getString(R.string.string_blood_AB));
            options1.add(getString(R.string.string_blood_O));
            mPvBloodGroupOptions = new OptionsPickerBuilder(this, (options1Views, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                SPUtils.put(mContext, "blood_group", options1.get(options1Views));
                mBloodGroupTv.setText(options1.get(options1Views));

            })
                    .setTitleText(getString(R.string.string_choose_blood_group))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_EBEBEB))
                    .setSelectOptions(options1.indexOf(bloodType))
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.string_cancel))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_2C7AFF))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000)
                    .build();

            mPvBloodGroupOptions.setPicker(options1);
        }
        mPvBloodGroupOptions.show();
    }

    /**
     * Goals run from 5000 to 50000 in steps of 1000, giving 46 entries; a stored goal that is not
     * on that grid gives indexOf -1 as the starting selection.
     */
    private void chooseGoal() {
        if (mPvGoalOptions == null) {
            // Read as an Integer so that indexOf compares it to the boxed list entries with
            // equals.
            Integer goal = (Integer) SPUtils.get(mContext, "step_goal", 10000);

            final List<Integer> options1 = new ArrayList<>();
            for (int i = 5000; i <= 50000; i = i + 1000) {
                options1.add(i);
            }
            mPvGoalOptions = new OptionsPickerBuilder(this, (options1Views, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                mStepGoal = options1.get(options1Views);
                SPUtils.put(mContext, "step_goal", mStepGoal);
                // The calorie goal scales with steps around a 10000-step baseline: 20000 steps
                // gives (2 - 1) * 250 + 300 = 550, and 5000 steps gives -125 + 300 = 175.
                int calorieGoal = Math.round((mStepGoal * 1.0f / 10000.0f - 1.0f) * 250.0f) + 300;
                SPUtils.put(mContext, "calorie_goal", calorieGoal);
                // The distance goal uses the same scaling: 20000 steps gives (2 - 1) * 6 + 5 = 11,
                // 10000 gives 5, and 5000 gives round(-3) + 5 = 2.
                int distantGoal = Math.round((mStepGoal * 1.0f / 10000.0f - 1.0f) * 6.0f) + 5;
                SPUtils.put(mContext, "distance_goal", distantGoal);
                mGoalSettingTv.setText(getString(R.string.string_step_goal, options1.get(options1Views)));
                if (CoolBandManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    CoolBandManager.getInstance().setUserInfo(mWeight, mHeight, male == 0, mAge, mStepGoal);
                }
                // Posted after preferences are written, so listeners that reread step, calorie or
                // distance goals see the new values.
                EventBus.getDefault().post(new MessageEvent("receive_change_step_goal"));
            })
                    .setTitleText(getString(R.string.goal_setting))
                    .setContentTextSize(20)
                    .setDividerColor(getResources().getColor(R.color.color_EBEBEB))
                    .setSelectOptions(options1.indexOf(goal))
                    .setBgColor(Color.WHITE)
                    .setTitleBgColor(Color.WHITE)
                    .setSubmitText(getString(R.string.sure))
                    .setCancelText(getString(R.string.string_cancel))
                    .setTitleColor(getResources().getColor(R.color.color_888888))
                    .setCancelColor(getResources().getColor(R.color.color_ED3131))
                    .setSubmitColor(getResources().getColor(R.color.color_2C7AFF))
                    .setTextColorCenter(getResources().getColor(R.color.color_2A2A2A))
                    .isRestoreItem(true)
                    .isCenterLabel(false)
                    .setOutSideColor(0x00000000)
                    .build();

            mPvGoalOptions.setPicker(options1);
        }
        mPvGoalOptions.show();
    }

    /**
     * First choice of the avatar dialog, the camera path. On Android 11 and later only the camera
     * permission is requested at runtime, and storage access then goes through the
     * all-files-access check.
     */
    @Override
    public void onFirstSelect() {
        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        // The callback runs after the permissions are granted. Without all-files access, a request
        // goes out under REQUEST_WRITE_CAMERA, and onActivityResult checks access again before it
        // opens the camera.
        PermissionManger.get().requestPermission(this, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openCameraOption();
                } else {
                    PermissionManger.get().requestAndroidRWriteStorage(UserCenterActivity.this,
                            REQUEST_WRITE_CAMERA);
                }
            } else {
                openCameraOption();
            }
        }, permissions);
    }

    /**
     * Chooses a temp file for the full photo, exposes it through the FileProvider authority and
     * asks the camera app to write there; any failure shows a toast instead of launching.
     */
    private void openCameraOption() {
        try {
            // 拍照 指定保存图片的地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the path is built under the app's external cache
                // location; on older systems it sits at the root of external storage.
                mTempFile = new File(getExternalCacheDir() + "photo_file_name.jpg");
            } else {
                mTempFile = new File(Environment.getExternalStorageDirectory(), "photo_file_name.jpg");
            }
            mTempFileUri = FileProvider.getUriForFile(mContext, "galteLix.app.fileProvider", mTempFile);
            Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flags let the camera app write to the content URI it is given.
            intentToTakePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时读取权限
            intentToTakePhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//临时写入权限
            intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, mTempFileUri);
            startActivityForResult(intentToTakePhoto, REQUEST_CODE_CAMERA);
        } catch (final Exception e) {
            showToast(getString(R.string.open_camera_fail));
            e.printStackTrace();
        }
    }

    /**
     * Second choice of the avatar dialog, the album path, with the same permission and
     * all-files-access flow as the camera but with REQUEST_WRITE_ALBUM.
     */
    @Override
    public void onSecondSelect() {
        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        PermissionManger.get().requestPermission(this, () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openAlbumOption();
                } else {
                    PermissionManger.get().requestAndroidRWriteStorage(UserCenterActivity.this,
                            REQUEST_WRITE_ALBUM);
                }
            } else {
                openAlbumOption();
            }

        }, permissions);
    }

    /**
     * Opens the system document picker filtered to images; the chosen URI comes back under
     * REQUEST_CODE_GALLERY.
     */
    private void openAlbumOption() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // The return-data extra is set to true, and onActivityResult reads an inline "data" bitmap
        // when no URI comes back.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not OK for camera, crop and gallery fall through and are ignored. The
        // two all-files-access codes are handled whatever the result code, because access is
        // checked directly.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0 以后
                // On Android 7 and later the temp file goes to the cropper as a content URI;
                // before that, a plain file URI is used.
                mTempFileUri = FileProvider.getUriForFile(this, "galteLix.app.fileProvider", mTempFile);
                crop(mTempFileUri);
            } else {
                mTempFileUri = Uri.fromFile(mTempFile);
                crop(mTempFileUri);
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_CUT && resultCode == RESULT_OK) {
            // The crop writes to mCropFile, so the image is read from that file through the
            // FileProvider and not from the result intent.
            Uri uri = FileProvider.getUriForFile(this, "galteLix.app.fileProvider", mCropFile);
            try {
                InputStream inputStream = getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The decoded bitmap is encoded to a string before it is saved, the same form
                // initData decodes at start-up.
                uploadUserIcon(ImageUtil.convertIconToString(bitmap));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {
            // A returned URI is resolved to a file path by ImageUtil and cropped. Otherwise the
            // inline bitmap is used uncropped, and a null intent or missing extra throws inside
            // the try, is logged, and nothing is saved.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                mTempFileUri = Uri.fromFile(new File(ImageUtil.getPath(getApplicationContext(), uri)));
                crop(mTempFileUri);
            } else {
                try {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    uploadUserIcon(ImageUtil.convertIconToString(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_WRITE_CAMERA) {
            // Returning from the all-files-access request reopens the camera only if access was
            // actually granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openCameraOption();
                }
            }
        } else if (requestCode == REQUEST_WRITE_ALBUM) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openAlbumOption();
                }
            }
        }
    }

    private void initPhotoError() {
        //android 7.0系统解决拍照的问题
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Chooses the avatar folder: the public Pictures directory on Android 10 and later, otherwise
     * external storage root. Creates it if needed and fixes the crop output file inside it.
     */
    private void initPhotoFile() {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator + "galteLix");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/galteLix");
        }

        FileUtils.createOrExistsDir(file);

        // The same file name is reused every time, so each crop overwrites the last one.
        mCropFile = new File(file, "photo_file_name.jpg");

    }

    /**
     * Saves the encoded avatar, decodes it again for display in the oval image view, and then
     * notifies other screens.
     */
    private void uploadUserIcon(String icon) {
        SPUtils.put(mContext, "userIcon", icon);
        Bitmap bitmap = ImageUtil.convertStringToBitmap(icon);
        ImageLoadUtil.getInstance(mContext).loadImageOval(bitmap, mIcon);

        // Posted after the preference write, so listeners that reload "userIcon" get the new
        // image.
        EventBus.getDefault().post(new MessageEvent("receive_change_user_icon"));
    }

    /**
     * 裁剪
     */
    private void crop(Uri uri) {
        // Nothing is cropped for a null URI, which leaves the avatar unchanged.
        if (uri == null) {
            return;
        }
        // An unmounted external storage only produces a toast; the crop is still attempted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast(getString(R.string.no_external_storage));
        }
        // Uses the generic crop action, which depends on some installed app handling it; if none
        // does, the launch exception is caught and logged.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Output goes to mCropFile as a file URI, which onActivityResult later reads back through
        // the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.setDataAndType(uri, "image/*");
        // 开启裁剪：打开的Intent所显示的View可裁剪
        intent.putExtra("crop", "true");
        // 裁剪宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪输出大小
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The image is not returned inline, so the result must be read from the output file.
        intent.putExtra("return-data", false);
        try {
            startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This screen supplies no presenter and keeps all its logic in the activity.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
