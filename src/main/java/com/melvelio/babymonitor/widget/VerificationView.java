/*
 * Lays out a four-slot code entry: one EditText (et_input) takes the typed characters, four
 * TextViews show them one per slot, and four line views under the slots mark which slot comes
 * next. The constructor inflates verification_view into this layout and reads colours and text
 * size from the VerificationView styleable. It then registers this class as the EditText's text
 * and focus listener. Each text change splits the input into one-character strings in mCodes, and
 * setUI redraws the slots and line colours from them. Gaining focus redraws the same way, losing
 * focus resets every line, and getVerificationCode joins mCodes back into a string.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelio.babymonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 验证码自定义布局
 */
public class VerificationView  extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Holds all the typed text; the four TextViews only mirror it.
     */
    private EditText mEtInput;

    //未输入时下划线颜色
    private int mLineColor = Color.parseColor("#489CC1");
    //输入时下划线颜色
    private int mSelectedLineColor = Color.parseColor("#FF7272");
    //字体颜色
    private int mTextColor = Color.parseColor("#489CC1");
    //字体大小
    private float mTextSize = 46 ;

    /**
     * Entry i of mViewList is the line under slot i of mTextViewList, and setUI relies on both
     * lists holding four entries in the same order.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<TextView> mTextViewList = new ArrayList<>();

    /**
     * Starts empty, so getVerificationCode returns an empty string before anything is typed.
     */
    private String[] mCodes = new String[0];

    private final String TAG = "VerificationView";

    public EditText getInput(){
        return mEtInput;
    }

    public VerificationView(Context context){
        this(context,null);
    }
    public VerificationView(Context context, AttributeSet attrs) {

        super(context,attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.verification_view,this);
        // Indices are positions in the VerificationView styleable: 0 is the line colour, 1 the
        // selected line colour, 2 the text colour and 3 the text size, each falling back to the
        // field's current value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.VerificationView);
        mLineColor = typedArray.getColor(0,mLineColor);
        mSelectedLineColor = typedArray.getColor(1,mSelectedLineColor);
        mTextSize = typedArray.getDimension(3,mTextSize);
        mTextColor = typedArray.getColor(2,mTextColor);

        // initView must run before the loop because it fills mTextViewList; text colour and size
        // are applied only when the attribute is set, otherwise the layout's own values stay.
        initView(view);
        for (TextView textView : mTextViewList){
            if (typedArray.hasValue(2)){
                textView.setTextColor(mTextColor);
            }
            if (typedArray.hasValue(3)){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            }
        }
        typedArray.recycle();

    }
    private void initView(View view){
        mEtInput = view.findViewById(R.id.et_input);
        mTextViewList.add((TextView) view.findViewById(R.id.tv_code1));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_code2));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_code3));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_code4));

        mViewList.add(view.findViewById(R.id.line1));
        mViewList.add(view.findViewById(R.id.line2));
        mViewList.add(view.findViewById(R.id.line3));
        mViewList.add(view.findViewById(R.id.line4));

        mEtInput.addTextChangedListener(this);
        mEtInput.setOnFocusChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.toString().length();
        mCodes = s.toString().split("");

        if (mCodes.length<5){
            setUI(len-1);
        }
    }

    /** UI展示
     */
    private void setUI(int index){
        // Every slot is blanked first so deleted characters vanish; only the line at index+1, the
        // next empty slot, gets the selected colour.
        for (int i=0;i<mTextViewList.size();i++){
            mTextViewList.get(i).setText("");
        }
        for (int i = 0;i<mViewList.size();i++){
            if (i == index+1){
                mViewList.get(i).setBackgroundColor(mSelectedLineColor);
            }else {
                mViewList.get(i).setBackgroundColor(mLineColor);
            }
            if (i<mCodes.length){
                mTextViewList.get(i).setText(mCodes[i]);
            }
        }
    }

    /** 获取焦点
     */
    public void getFocus(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Reads mEtInput whatever EditText is passed, and redraws without the length check used in
        // onTextChanged.
        mCodes = mEtInput.getText().toString().split("");

        setUI(mEtInput.getText().length() - 1);
    }

    /**
     * 失去焦点
     */
    public void clearFocus(EditText editText){
        // Overloads View.clearFocus with an EditText parameter; the slots keep their text and only
        // the lines return to the plain colour.
        editText.clearFocus();
        for (View view : mViewList){
            view.setBackgroundColor(mLineColor);
        }
    }

    /** 获取输入的验证码
     */
    public String getVerificationCode(){
        // Joins the characters, then trims and strips spaces, so mCodes ["1"," ","2"] yields "12".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0;i< mCodes.length;i++){
            buffer.append(mCodes[i]);
        }
        return buffer.toString().trim().replaceAll(" ","");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // b is true when the EditText gained focus and false when it lost it.
        if (b){
            getFocus((EditText) view);
        }else {
            clearFocus((EditText) view);
        }
    }
}
