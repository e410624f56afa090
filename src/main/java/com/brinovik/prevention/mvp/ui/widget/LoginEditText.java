/*
 * Compound input field made of an EditText with an optional left icon and an optional right icon,
 * built from a layout and configured by XML attributes. The three-argument constructor first reads
 * the attributes into fields and then inflates the layout and applies them. That order matters
 * because initView only copies field values into the views. When the right icon is shown, tapping
 * it flips the text between masked and plain. Callers read the text through getEditTextContent or
 * reach the inner EditText directly.
 */
package com.brinovik.prevention.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinovik.prevention.R;

/**
 * Registers itself as the click listener of the right icon only, so onClick always means a
 * visibility toggle.
 */
public class LoginEditText extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView leftImg;
    private LinearLayout linEdit;
    private ImageView rightImg;

    boolean leftVisible;
    boolean rightVisible;
    int inputType;
    int leftImgRes;
    int rightImgRes;

    int hintRes;
    int hintColor;
    int textColor;
    int textSize;

    /**
     * Default for inputType; setInputType maps 3 to plain text input.
     */
    final int TYPE_DEFAULT = 3;

    private int mBackGround;

    private int editBackGroundColor;

    /**
     * Tracks whether the text is shown in plain form; it starts false and is flipped by each tap
     * on the right icon.
     */
    boolean showPwd = false;

    public LoginEditText(Context context) {
        this(context, null);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Attributes must be read before initView runs, because initView applies the values stored in
     * the fields.
     */
    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArray(context, attrs);
        initView(context);

    }

    /**
     * Each value falls back to a fixed resource when the attribute is absent, so a field declared
     * without attributes still gets the black text, gray hint, user icon, hidden-visibility icon
     * and text input type.
     */
    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.public_myedittext_style);
        leftVisible = typedArray.getBoolean(R.styleable.public_myedittext_style_leftVisible, false);
        rightVisible = typedArray.getBoolean(R.styleable.public_myedittext_style_rightVisible, false);
        textColor = typedArray.getColor(R.styleable.public_myedittext_style_textColor, getResources().getColor(R.color.public_black));
        hintColor = typedArray.getColor(R.styleable.public_myedittext_style_hintColor, getResources().getColor(R.color.public_gray));
        hintRes = typedArray.getResourceId(R.styleable.public_myedittext_style_hintRes, R.string.app_name);
        textSize = typedArray.getDimensionPixelOffset(10, 0);
        leftImgRes = typedArray.getResourceId(R.styleable.public_myedittext_style_leftImageRes, R.mipmap.icon_user);
        rightImgRes = typedArray.getResourceId(R.styleable.public_myedittext_style_rightImageRes, R.mipmap.ic_visibility_off);
        inputType = typedArray.getInt(4, TYPE_DEFAULT);

        mBackGround = typedArray.getResourceId(R.styleable.public_myedittext_style_backgroundRes, R.drawable.edittext_bg);
        editBackGroundColor = typedArray.getResourceId(R.styleable.public_myedittext_style_editBackGroundColor, R.color.public_gray);
        // The TypedArray is released once every value has been copied into fields.
        typedArray.recycle();

    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the inflated views become children of this
        // LinearLayout and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.public_double_edittext, this, true);
        linEdit = findViewById(R.id.lin_edit);
        editText = findViewById(R.id.et_content);
        leftImg = findViewById(R.id.img_left);
        rightImg = findViewById(R.id.img_right);

        linEdit.setBackgroundResource(mBackGround);
        editText.setBackgroundResource(editBackGroundColor);
        setHint(hintRes);
        // Applies only the mode selected by the attribute; an unknown value leaves the layout's
        // own input type unchanged.
        setInputType(inputType);
        setTextSelected();
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        // An unset textSize keeps the size of the inflated layout.
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        leftImg.setImageResource(leftImgRes);
        rightImg.setImageResource(rightImgRes);

        if (leftVisible){
            leftImg.setVisibility(VISIBLE);
        }else {
            leftImg.setVisibility(GONE);
        }

        if (rightVisible){
            rightImg.setVisibility(VISIBLE);
            // The listener is attached only when the icon is visible, so a hidden right icon can
            // never toggle the masking.
            rightImg.setOnClickListener(this);
        }else {
            rightImg.setVisibility(GONE);
        }


    }

    /**
     * 设置光标在最后面
     */
    private void setTextSelected() {
        editText.setSelection(editText.getText().length());
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the trimmed text, so input made only of spaces comes back as an empty string.
     */
    public String getEditTextContent() {
        String editTextInput = editText.getText().toString().trim();
        if (TextUtils.isEmpty(editTextInput)) {
            return "";
        } else {
            return editText.getText().toString().trim();
        }
    }

    @Override
    public void onClick(View v) {
        showPwd = !showPwd;
        // The cursor is moved to the end of the text on every toggle.
        setTextSelected();
        if (showPwd) {
            rightImg.setImageResource(R.mipmap.ic_visibility);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            rightImg.setImageResource(R.mipmap.ic_visibility_off);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public void setHint(int hint){
        if (editText != null) {
            editText.setHint(hint);
        }
    }
    public void setHint(String hint){
        if (editText != null) {
            editText.setHint(hint);
        }
    }
    public void setInputText(String text){
        editText.setText(text);
    }
    /**
     * Cases 0, 1 and 3 replace the input type. Case 2 only masks the text and leaves the current
     * input type as it is. Any other value is ignored.
     */
    public void setInputType(int inputType){

        switch (inputType){
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                //设置为密码模式
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the left icon was configured as hidden, so the icon cannot be set without
     * first being made visible in XML.
     */
    public void setLeftImg(int res) {
        if (leftVisible) {
            leftImg.setImageResource(res);
        }
    }

    public void setRightImg(int res) {
        if (rightVisible) {
            rightImg.setImageResource(res);
        }
    }



}
