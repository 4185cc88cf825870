/*
 * Shows a two-option selector, text or voice, by inflating toggle_button_view_layout into this
 * LinearLayout and binding its views with ButterKnife. The chosen format lives in mSendFormat. A
 * tap sets it, tells the listener and refreshes the selected states, while setToggled sets it from
 * code without telling the listener. Until a format is set, no option is shown as selected.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.message.enums.SendFormat;

public class MessageFormatSelectorView extends LinearLayout {

  @BindView(R.id.ll_text_format)          LinearLayout mTextFormat;
  @BindView(R.id.ll_voice_format)         LinearLayout mVoiceFormat;
  @BindView(R.id.ic_text_format)          TextView     mTextFormatIcon;
  @BindView(R.id.ic_voice_format)         TextView     mVoiceFormatIcon;
  @BindView(R.id.tv_text_format_label)    TextView     mTextLabel;
  @BindView(R.id.tv_voice_format_label)   TextView     mVoiceLabel;

  /**
   * Set once the bind has filled the view fields. updateUI does nothing before that.
   */
  private boolean             mIsInitialized;
  private FormatSelectedListener  mFormatSelectedListener;
  private SendFormat mSendFormat;

  public MessageFormatSelectorView(Context context) {
    super(context);
    initUI();
  }

  public MessageFormatSelectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public MessageFormatSelectorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initUI();
  }

  private void initUI(){
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflating with this view as the root attaches the layout's children here, so the bind below
    // can find them.
    inflater.inflate(R.layout.toggle_button_view_layout, this);
    ButterKnife.bind(this);
    mIsInitialized = true;
    updateUI();
  }


  @OnClick({R.id.ll_text_format, R.id.ll_voice_format})
  void onFormatChanged(View view){
    // An id other than these two leaves mSendFormat unchanged. The listener is told before the
    // views refresh, and it is called even when the tapped format was already selected.
    switch (view.getId()){
      case R.id.ll_text_format:
        mSendFormat = SendFormat.TEXT;
        break;
      case R.id.ll_voice_format:
        mSendFormat = SendFormat.AUDIO;
        break;
    }

    if (getFormatSelectedListener() != null) getFormatSelectedListener().onMessageFormatSelected(mSendFormat);

    updateUI();
  }

  public void updateUI(){

    if (!mIsInitialized) return;

    // This stays null until the first tap or setToggled call, so the updateUI call from initUI
    // leaves every view unselected.
    if (mSendFormat == null) return;

    // The container, icon and label of each option share one selected state. Any value other than
    // TEXT or AUDIO would deselect both options.
    mTextFormat.setSelected( mSendFormat == SendFormat.TEXT );
    mTextFormatIcon.setSelected( mSendFormat == SendFormat.TEXT );
    mTextLabel.setSelected( mSendFormat == SendFormat.TEXT );
    mVoiceFormat.setSelected( mSendFormat == SendFormat.AUDIO );
    mVoiceFormatIcon.setSelected( mSendFormat == SendFormat.AUDIO );
    mVoiceLabel.setSelected( mSendFormat == SendFormat.AUDIO );
  }

  public FormatSelectedListener getFormatSelectedListener() {
    return mFormatSelectedListener;
  }

  public void setFormatSelectedListener(FormatSelectedListener mFormatSelectedListener) {
    this.mFormatSelectedListener = mFormatSelectedListener;
  }

  /**
   * Unlike a tap, this does not notify the listener.
   */
  public void setToggled(SendFormat checked) {
    this.mSendFormat = checked;
    updateUI();
  }


  public interface FormatSelectedListener {
    void onMessageFormatSelected(SendFormat selectedFormat);
  }
}
