/*
 * Models the descriptor section and splits a file apart. The layout is the signature, then a
 * 10-byte decimal count of descriptor bytes padded with '-', then the descriptor JSON with version
 * and component list, then each component's bytes in list order. Every parse failure returns an
 * empty Descriptor, with version 0 and no components, instead of throwing.
 */
package com.ixdavan.eprivo.utils.eprivo.file.component;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Descriptor {
    private static final String TAG = Descriptor.class.getSimpleName();

    public static final boolean LOG = false;

    public static final int VERSION = 1;
    public static final int DESCRIPTOR_SIZE_COUNT = 10;

    @SerializedName("v") private int mVersion;
    @SerializedName("c") private List<Component> mComponents;

    /**
     * Returns 0 for empty data or an unparsable count field.
     */
    public static int getDescriptorSize(byte[] data) {
        int descriptorSize = 0;
        try {
            if (!ArrayUtil.isEmpty(data)) {
                // Add word size
                byte header[] = Header.SIGNATURE.getBytes();
                int start = header.length;
                int end = start + DESCRIPTOR_SIZE_COUNT;
                if (start <= data.length) {
                    // Get data related to descriptor size.
                    byte[] desSizeData = Arrays.copyOfRange(data, start, end);
                    StringBuilder sb = new StringBuilder(StringUtils.decodeUTF8(desSizeData));
                    // For example, a field of "123-------" becomes "123" and parses to 123.
                    String descriptorSizeString = sb.toString().replace("-", "");

                    descriptorSize = Integer.parseInt(descriptorSizeString);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return descriptorSize;
    }

    public static Descriptor parseDescriptor(byte[] data, boolean includeComponentData) {
        if (!ArrayUtil.isEmpty(data)) {
            byte header[] = Header.SIGNATURE.getBytes();
            // The JSON starts right after the signature and the 10-byte count field.
            int start = header.length + DESCRIPTOR_SIZE_COUNT;
            int descriptorSize = getDescriptorSize(data);
            // These checks keep the JSON slice inside the array. Comparing against data.length -
            // start avoids int overflow from start + size.
            if (start > data.length || descriptorSize < 0 || descriptorSize > data.length - start) {
                return new Descriptor();
            }
            int end = start + descriptorSize;

            byte[] descriptorJson = Arrays.copyOfRange(data, start, end);

            Descriptor descriptor;
            try {
                descriptor = EprivoUtils.getGson()
                        .fromJson(StringUtils.decodeUTF8(descriptorJson), Descriptor.class);
            } catch (JsonParseException e) {
                return new Descriptor();
            }
            // Gson returns null for empty JSON text, for example when the count is 0.
            if (descriptor == null) {
                return new Descriptor();
            }

            // Get components with data.
            if (includeComponentData && descriptor.getComponents() != null) {
                // Payloads sit back to back after the JSON. For example, with the JSON ending at
                // 40 and lengths 5 and 3, the slices are bytes 40–44 and 45–47.
                int offset = end;
                for (Component component : descriptor.getComponents()) {
                    // A null entry or a length running past the end of the array rejects the whole
                    // file.
                    if (component == null || component.getLenght() < 0
                            || component.getLenght() > data.length - offset) {
                        return new Descriptor();
                    }
                    int componentDataEnd = offset + component.getLenght();
                    byte[] componentData = Arrays.copyOfRange(data, offset, componentDataEnd);
                    component.setData(componentData);
                    offset += component.getLenght();
                }
            }

            return descriptor;
        } else {
            return new Descriptor();
        }
    }

    /**
     * Version stays 0 and the list is empty. Failure paths return this form, so getComponents is
     * non-null there.
     */
    public Descriptor() {
        mComponents = new ArrayList<>();
    }

    /**
     * Keeps the given list itself and stamps the current VERSION.
     */
    public Descriptor(List<Component> components) {
        mVersion = VERSION;
        mComponents = components;
    }

    @Override
    public String toString() {
        return "Descriptor version:" + getVersion() + " with " + getComponents().size() + " component(s)";
    }

    public String toDetailedString() {
        String descriptionString = this.toString();
        for (Component component : mComponents) {
            descriptionString += "\n       " + component;
        }

        return descriptionString;
    }

    /**
     * Returns true as soon as any component has the text type.
     */
    public boolean hasText() {
        for (Component component : mComponents) {
            if (component.isText()) {
                return true;
            }
        }

        return false;
    }

    public int getVersion() {
        return mVersion;
    }

    public List<Component> getComponents() {
        return mComponents;
    }
}
