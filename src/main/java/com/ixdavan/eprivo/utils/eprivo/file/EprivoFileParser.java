/*
 * Reads a file's bytes or takes a byte array, checks for the signature prefix, and only then
 * parses the descriptor and component payloads. Callers must check isEprivoFormat before using the
 * descriptor.
 */
package com.ixdavan.eprivo.utils.eprivo.file;

import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.eprivo.file.component.Descriptor;
import com.ixdavan.eprivo.utils.eprivo.file.component.Header;

public class EprivoFileParser {

    private Descriptor mDescriptor;
    private boolean mIsEprivoFormat;

    public static EprivoFileParser parse(String path) {
        byte[] data = FileUtils.getRawFileData(path);
        return parse(data);
    }

    public static EprivoFileParser parse(byte[] data) {
        EprivoFileParser parser = new EprivoFileParser();
        if (Header.isEprivoFormat(data)) {
            parser.setEprivoFormat(true);
            // Passing true copies each component's bytes from after the descriptor JSON. A
            // malformed layout gives an empty Descriptor, not null.
            parser.setDescriptor(Descriptor.parseDescriptor(data, true));
        }

        return parser;
    }

    private EprivoFileParser() {
        this.mIsEprivoFormat = false;
    }

    private void setEprivoFormat(boolean eprivoFormat) {
        mIsEprivoFormat = eprivoFormat;
    }

    public boolean isEprivoFormat() {
        return mIsEprivoFormat;
    }
    
    private void setDescriptor(Descriptor descriptor) {
        mDescriptor = descriptor;
    }

    /**
     * Null when the data did not start with the signature.
     */
    public Descriptor getDescriptor() {
        return mDescriptor;
    }
}
