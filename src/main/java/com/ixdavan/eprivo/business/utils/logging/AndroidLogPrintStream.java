/*
 * Redirects PrintStream output to Timber at debug level: LineLogger collects bytes until a newline
 * and then logs the collected line. Autoflush is on, so PrintStream also calls flush, and any
 * partial line buffered at that moment is logged as its own entry.
 */
package com.ixdavan.eprivo.business.utils.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * A PrintStream that sends each line written to it to the log under the tag.
 */
public class AndroidLogPrintStream extends PrintStream {

    public AndroidLogPrintStream(String tag) {
        super(new LineLogger(tag), true);
    }

    private static class LineLogger extends OutputStream {

        private final String mTag;
        private final ByteArrayOutputStream mLine = new ByteArrayOutputStream();

        LineLogger(String tag) {
            mTag = tag;
        }

        @Override
        public synchronized void write(int b) {
            // \r is dropped so that CRLF endings log the same as \n. Bytes are decoded only at
            // flush, so a UTF-8 character split across writes stays whole.
            if (b == '\n') {
                flush();
            } else if (b != '\r') {
                mLine.write(b);
            }
        }

        @Override
        public synchronized void flush() {
            // An empty buffer logs nothing, so blank lines and repeated flushes produce no
            // entries.
            if (mLine.size() > 0) {
                Timber.tag(mTag).d(new String(mLine.toByteArray(), StandardCharsets.UTF_8));
                mLine.reset();
            }
        }
    }
}
