/*
 * Extends a rich text editor so it accepts images committed by the keyboard and reports size
 * changes to its event listener. onCreateInputConnection advertises PNG and GIF content and wraps
 * the platform connection. When a keyboard commits an image, the callback posts work to the UI
 * thread that requests read permission, then either inserts the image's link into the document or
 * hands its content URI to the listener. requestFocusWithKeyboard fakes a tap so the view reacts
 * as it would to a real touch.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichEditorView;

import timber.log.Timber;

public class EprivoRichEditor extends RichEditorView {

    private static final String TAG = "EprivoRichEditor";

    public EprivoRichEditor(Context context) {
        super(context);
    }

    public EprivoRichEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EprivoRichEditor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwarded after the superclass has handled the change; nothing happens when no listener
        // is set.
        if (getContentEditorEventListener() != null)
            getContentEditorEventListener().onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        Timber.d("onCreateInputConnection() called with: editorInfo = [" + editorInfo + "]");
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        Timber.d("onCreateInputConnection: " + ic);
        // With no underlying connection the method returns null, and no image support is offered.
        if (ic != null) {
            // Keyboards read these MIME types from EditorInfo to decide which content they may
            // commit into this field.
            EditorInfoCompat.setContentMimeTypes(editorInfo,
                    new String[]{"image/png", "image/gif"});
            InputConnectionCompat.OnCommitContentListener callback =
                    (inputContentInfo, flags, opts) -> {
                        Timber.d("onCreateInputConnection() called with: "+System.lineSeparator()+"    editorInfo = [" + editorInfo + "]");
                        // Editor changes are posted to the UI thread through RxManager, while the
                        // callback itself returns at once.
                        new RxManager().runOnUIThread(() -> {
                            // The work runs only on API 25 or higher and only when the keyboard
                            // granted read permission; otherwise the content is dropped, though
                            // the callback still returns true.
                            if (BuildCompat.isAtLeastNMR1() && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                                try {
                                    inputContentInfo.requestPermission();
                                    if (inputContentInfo.getLinkUri() != null) {
                                        // The suffix closes the src attribute and adds a
                                        // full-width style into the generated image tag, so quotes
                                        // and markup characters in the link are percent-encoded.
                                        String link = inputContentInfo.getLinkUri().toString()
                                                .replace("\"", "%22").replace("'", "%27")
                                                .replace("<", "%3C").replace(">", "%3E");
                                        // The escaped link plus the style suffix is passed as the
                                        // image source, with the label of the content's
                                        // description as the second argument.
                                        insertImage(link+"\" style=\"width:100%;", inputContentInfo.getDescription().getLabel().toString());
                                    } else {
                                        // Without a link, the content URI goes to the listener's
                                        // onImageAdded; nothing happens if the URI or the listener
                                        // is null.
                                        if (inputContentInfo.getContentUri() != null && getContentEditorEventListener() != null)
                                            getContentEditorEventListener().onImageAdded(inputContentInfo.getContentUri());
                                    }
                                } catch (Exception e) {
                                    // Failures are only printed, and the keyboard has already been
                                    // told the content was accepted.
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Always true, so the keyboard treats the content as accepted even before
                        // the posted work has run.
                        return true;
                    };
            return InputConnectionCompat.createWrapper(ic, editorInfo, callback);
        }
        return null;
    }

    public void requestFocusWithKeyboard() {
        // Both events share the down time now; the down event is stamped 100 ms later and the up
        // event 200 ms later, at point (0, 0) with no meta state.
        long now = SystemClock.uptimeMillis();//event's time
        // Press down using ACTION_DOWN
        MotionEvent downEvent = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 0f, 0f,
                0 );
        this.dispatchTouchEvent(downEvent);
        // Release the press by using the up event of ACTION_UP
        MotionEvent upEvent = MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 0f, 0f, 0);
        // Following the down with an up completes a tap, which the view handles like a user touch.
        this.dispatchTouchEvent(upEvent);
    }

}
