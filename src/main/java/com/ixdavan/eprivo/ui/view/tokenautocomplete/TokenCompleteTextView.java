/*
 * Shows picked objects as tokens inside an editable text field. A token is the object's text plus
 * the first split character, covered by a TokenImageSpan that draws the object's view instead,
 * followed by one plain space. CharacterTokenizer treats everything after the last split character
 * as typed text. replaceText, addObject and the key handling turn that text into a token, and
 * removeSpan deletes a token together with its space. TokenSpanWatcher reports every token span
 * added or removed to the listener, and getObjects reads the objects back from the spans in text
 * order.
 */
package com.ixdavan.eprivo.ui.view.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text field that turns what the user picks from the suggestions (or types and ends with a
 * split character) into tokens: objects shown as views in the text. Backspace on a token removes
 * the whole token.
 *
 * @param <T> the type of the objects the tokens stand for
 */
public abstract class TokenCompleteTextView<T> extends AppCompatMultiAutoCompleteTextView {

    public enum TokenClickStyle {
        /** A tap on a token only reports it to the listener. */
        None
    }

    public enum TokenDeleteStyle {
        /** Backspace removes the whole token. */
        Clear
    }

    public interface TokenListener<T> {
        void onTokenAdded(T token, String text);

        void onTokenRemoved(T token, String text);

        void onTokenClicked(TokenCompleteTextView<T>.TokenImageSpan token);
    }

    /**
     * The first character is also written into every token and by terminateToken, so an array
     * passed in must hold at least one character.
     */
    private char[] mSplitChar = {',', ';'};
    private TokenListener<T> mListener;
    private TokenClickStyle mTokenClickStyle = TokenClickStyle.None;
    private TokenDeleteStyle mDeletionStyle = TokenDeleteStyle.Clear;
    private boolean mAllowDuplicates = true;
    private boolean mAllowCollapse;
    private boolean mCollapsed;
    /**
     * Handed from convertSelectionToString to the replaceText call that follows it for the same
     * pick; replaceText clears it again.
     */
    private T mSelectedObject;
    private final CharacterTokenizer mTokenizer = new CharacterTokenizer();

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(mTokenizer);
        // setText replaces the Editable, so the watcher is attached after it; a span from 0 to 0,
        // inclusive at both ends, grows with everything typed and so watches the whole text.
        setText("");
        getText().setSpan(new TokenSpanWatcher(), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * The view that shows {@code object} as a token.
     */
    protected abstract View getViewForObject(T object);

    /**
     * The object for text the user typed without picking a suggestion; null keeps the text.
     */
    protected abstract T defaultObject(String completionText);

    public void setTokenListener(TokenListener<T> listener) {
        mListener = listener;
    }

    public void setSplitChar(char splitChar) {
        mSplitChar = new char[]{splitChar};
    }

    public void setSplitChar(char[] splitChar) {
        mSplitChar = splitChar;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        mTokenClickStyle = tokenClickStyle;
    }

    public void setDeletionStyle(TokenDeleteStyle deletionStyle) {
        mDeletionStyle = deletionStyle;
    }

    public void allowDuplicates(boolean allow) {
        mAllowDuplicates = allow;
    }

    /**
     * Whether the field shrinks to one line while it has no focus.
     */
    public void allowCollapse(boolean allowCollapse) {
        mAllowCollapse = allowCollapse;
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    /**
     * The objects of the tokens, in the order they appear.
     */
    @SuppressWarnings("unchecked")
    public List<T> getObjects() {
        Editable text = getText();
        TokenImageSpan[] spans = text.getSpans(0, text.length(), TokenImageSpan.class);
        // getSpans gives no order by position, so the spans are sorted by start: tokens starting
        // at 10 and 0 come back as the one at 0, then the one at 10.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        List<T> objects = new ArrayList<>();
        for (TokenImageSpan span : spans) {
            objects.add(span.getToken());
        }
        return objects;
    }

    /**
     * Adds a token for {@code object} at the end of the text.
     */
    public void addObject(T object) {
        if (object == null || (!mAllowDuplicates && getObjects().contains(object))) {
            return;
        }
        Editable text = getText();
        SpannableStringBuilder token = buildToken(object);
        int end = text.length();
        // the typed text that is not a token yet stays after the new token
        int start = mTokenizer.findTokenStart(text, end);
        // E.g. with "Ann, bo" the typed text starts at 5, after ", ", so the token goes in there
        // and "bo" follows it.
        text.insert(start, token);
    }

    public void removeObject(T object) {
        Editable text = getText();
        // The array is taken before any deletion, and each span's bounds are read when it is
        // removed, so several equal tokens are all removed even though earlier deletions shift
        // later text.
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            if (span.getToken().equals(object)) {
                removeSpan(text, span);
            }
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // The field calls this when a suggestion is picked, right before replaceText, which
        // receives only the text; the object is kept here for it.
        mSelectedObject = uncheckedCast(selectedItem);
        return selectedItem == null ? "" : selectedItem.toString();
    }

    /**
     * Replaces the typed text with a token for the picked suggestion.
     */
    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();
        // Text ended without a pick goes to defaultObject: "bo" followed by ',' asks for
        // defaultObject("bo").
        T object = mSelectedObject != null ? mSelectedObject : defaultObject(text.toString());
        mSelectedObject = null;
        Editable editable = getText();
        int end = getSelectionEnd();
        int start = mTokenizer.findTokenStart(editable, end);
        // Without an object the typed text stays as it is; a refused duplicate instead loses its
        // typed text.
        if (object == null) {
            return;
        }
        if (!mAllowDuplicates && getObjects().contains(object)) {
            editable.delete(start, end);
            return;
        }
        // Only the text from the token start to the cursor is swapped, so text after the cursor
        // stays.
        editable.replace(start, end, buildToken(object));
    }

    @Override
    public boolean enoughToFilter() {
        Editable text = getText();
        int end = getSelectionEnd();
        // The text view's own constructor asks already, before this class's fields are set.
        if (end < 0 || mTokenizer == null) {
            return false;
        }
        int start = mTokenizer.findTokenStart(text, end);
        // Needs as many typed characters as the threshold, and at least one: with threshold 2 and
        // "Ann, bo", start 5 and end 7 give 2, which is enough. With nothing typed since the last
        // token, the parent's check decides.
        return end - start >= Math.max(getThreshold(), 1) || (end == start && super.enoughToFilter());
    }

    /**
     * Ends the typed text as a token on Enter, or on a split character typed after it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getUnicodeChar is 0 for keys that type nothing, so only a real character is tested
        // against the split characters.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB
                || (event.getUnicodeChar() != 0 && isSplitChar((char) event.getUnicodeChar()))) {
            // With no typed text the key is not consumed, so a split character is then typed as
            // usual.
            if (completeTypedText()) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteTokenBeforeCursor()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            Layout layout = getLayout();
            if (layout != null) {
                // getSpans with an empty range returns the spans touching that offset; only the
                // first is reported, and the event still goes on to the parent.
                int offset = getOffsetForPosition(event.getX(), event.getY());
                Editable text = getText();
                TokenImageSpan[] spans = text.getSpans(offset, offset, TokenImageSpan.class);
                if (spans.length > 0) {
                    mListener.onTokenClicked(spans[0]);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);
        if (mAllowCollapse) {
            mCollapsed = !hasFocus;
            // One line while unfocused; Integer.MAX_VALUE lifts the limit again on focus.
            setMaxLines(mCollapsed ? 1 : Integer.MAX_VALUE);
        }
    }

    private boolean completeTypedText() {
        Editable text = getText();
        int end = getSelectionEnd();
        int start = mTokenizer.findTokenStart(text, end);
        String typed = text.subSequence(start, end).toString().trim();
        if (TextUtils.isEmpty(typed)) {
            return false;
        }
        // A highlighted row in the open list is picked through convertSelectionToString and
        // replaceText; otherwise the trimmed typed text goes to replaceText and so to
        // defaultObject.
        if (isPopupShowing() && getListSelection() >= 0) {
            performCompletion();
        } else {
            replaceText(typed);
        }
        return true;
    }

    private boolean deleteTokenBeforeCursor() {
        Editable text = getText();
        int cursor = getSelectionStart();
        // Only a plain cursor counts; with a selection, or at the start, backspace behaves as
        // usual.
        if (cursor != getSelectionEnd() || cursor == 0) {
            return false;
        }
        // E.g. token "Ann," spans 0 to 4 with its space at 4, so a cursor at 4 or 5 removes it.
        for (TokenImageSpan span : text.getSpans(0, cursor, TokenImageSpan.class)) {
            int spanEnd = text.getSpanEnd(span);
            // the cursor is right after the token or after the space that follows it
            if (cursor == spanEnd || cursor == spanEnd + 1) {
                removeSpan(text, span);
                return true;
            }
        }
        return false;
    }

    private void removeSpan(Editable text, TokenImageSpan span) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        // The trailing space goes with the token, so removals leave no spaces behind; deleting the
        // spanned text drops the span, which the watcher reports.
        if (end < text.length() && text.charAt(end) == ' ') {
            end++;
        }
        text.delete(start, end);
    }

    private SpannableStringBuilder buildToken(T object) {
        // For "Ann" and ',' the text is "Ann, " with the span on "Ann," only, leaving the space as
        // plain text; exclusive ends keep text typed beside a token out of its span.
        String label = object.toString() + mSplitChar[0];
        SpannableStringBuilder token = new SpannableStringBuilder(label + " ");
        token.setSpan(new TokenImageSpan(getViewForObject(object), object), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return token;
    }

    private boolean isSplitChar(char c) {
        for (char split : mSplitChar) {
            if (split == c) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private T uncheckedCast(Object object) {
        return (T) object;
    }

    /**
     * A token: the view of its object drawn in place of the token's text.
     */
    public class TokenImageSpan extends ReplacementSpan {
        private final View mView;
        private final T mToken;

        public TokenImageSpan(View view, T token) {
            mView = view;
            mToken = token;
        }

        public T getToken() {
            return mToken;
        }

        public View getView() {
            return mView;
        }

        private void measure() {
            // Before layout this width is 0 or less, and the view is then measured with no width
            // limit.
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (mView.getLayoutParams() == null) {
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), maxWidth > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laid out at its measured size so draw renders it at that size.
            mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            measure();
            // With font metrics given, the line grows to fit the view: a 60 px view on text 40 px
            // high raises ascent, and top with it, by 20.
            if (fm != null) {
                int height = mView.getMeasuredHeight();
                int textHeight = fm.descent - fm.ascent;
                if (height > textHeight) {
                    fm.ascent -= (height - textHeight);
                    fm.top = fm.ascent;
                }
            }
            return mView.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            // Draws from x with the view's bottom on the line's bottom.
            canvas.translate(x, bottom - mView.getMeasuredHeight());
            mView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Tells the listener of tokens that enter or leave the text.
     */
    private class TokenSpanWatcher implements SpanWatcher {
        @Override
        @SuppressWarnings("unchecked")
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            // Every token span added anywhere arrives here; the text passed is the object's own
            // string, without the split character.
            if (what instanceof TokenCompleteTextView.TokenImageSpan && mListener != null) {
                TokenImageSpan span = (TokenImageSpan) what;
                mListener.onTokenAdded(span.getToken(), span.getToken().toString());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenCompleteTextView.TokenImageSpan && mListener != null) {
                TokenImageSpan span = (TokenImageSpan) what;
                mListener.onTokenRemoved(span.getToken(), span.getToken().toString());
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /**
     * Tokens are the text between split characters.
     */
    private class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            // Back to just after the nearest split character, then past spaces: "Ann, bo" with the
            // cursor at 7 stops at 4, then moves to 5.
            while (i > 0 && !isSplitChar(text.charAt(i - 1))) {
                i--;
            }
            while (i < cursor && text.charAt(i) == ' ') {
                i++;
            }
            return i;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && !isSplitChar(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // Same shape as a token built by buildToken: the first split character and a space.
            return text + String.valueOf(mSplitChar[0]) + " ";
        }
    }
}
