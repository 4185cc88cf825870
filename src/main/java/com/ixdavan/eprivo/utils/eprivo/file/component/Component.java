/*
 * Holds one part of the file. Type, length and name are serialized into the descriptor JSON, while
 * the raw bytes travel separately after it. Text components store the string's bytes; data
 * components store a given name and array.
 */
package com.ixdavan.eprivo.utils.eprivo.file.component;

import com.google.gson.annotations.SerializedName;

public class Component {
    private static final String TAG = Component.class.getSimpleName();

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_DATA = "data";

    @SerializedName("type") private String mType;
    /**
     * The byte count of mData. The parser uses it to slice this component's payload out of the
     * file.
     */
    @SerializedName("length") private int mLenght; // Size of data
    @SerializedName("name") private String mName;
    /**
     * Transient, so Gson leaves the bytes out of the JSON. After parsing they are filled in
     * through setData.
     */
    private transient byte[] mData;

    public Component(String name, byte[] data) {
        mType = TYPE_DATA;
        mName = name;
        mData = data;
        mLenght = data.length;
    }

    /**
     * With null text, type, data and name stay null and length stays 0, so isText and isData both
     * return false.
     */
    public Component(String text) {
        if (text != null) {
            mType = TYPE_TEXT;
            mData = text.getBytes();
            mLenght = mData.length;
        }
    }

    @Override
    public String toString() {
        return TAG + " type: " + getType() +
                (getName() != null ? " name: " + getName() : "") +
                " length: " + getLenght();
    }

    public boolean isText() {
        return TYPE_TEXT.equals(mType);
    }

    public boolean isData() {
        return TYPE_DATA.equals(mType);
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public int getLenght() {
        return mLenght;
    }

    public byte[] getData() {
        return mData;
    }
}
