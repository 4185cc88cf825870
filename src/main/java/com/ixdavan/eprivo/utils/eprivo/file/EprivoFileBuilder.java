package com.ixdavan.eprivo.utils.eprivo.file;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.eprivo.file.component.Component;
import com.ixdavan.eprivo.utils.eprivo.file.component.Descriptor;
import com.ixdavan.eprivo.utils.eprivo.file.component.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Assembles an .eprivo file: signature, a ten character size field, the JSON descriptor, then each
 * component's raw bytes in the order they were added.
 */
public class EprivoFileBuilder {

    private List<Component> mComponents;

    public EprivoFileBuilder() {
        this.mComponents = new ArrayList<>();
    }

    /**
     * Add text component to file
     *
     * @param text Text content of the component
     */
    public void addComponent(String text) {
        mComponents.add(new Component(text));
    }

    /**
     * Add some data component to file.
     * Any number of components can be added.
     *
     * @param name The name of the file.
     * @param data Data array of the component
     */
    public void addComponent(String name, byte[] data) {
        mComponents.add(new Component(name, data));
    }

    /**
     * Build eprivo file.
     *
     * @return ByteArrayOutputStream with .eprivo content.
     */
    public ByteArrayOutputStream build() {
        Descriptor descriptor = new Descriptor(mComponents);
        String descriptorJson = EprivoUtils.getGson().toJson(descriptor);
        // Counts bytes rather than characters so the reader can slice the JSON out of the raw byte
        // array.
        String descriptorCount = Integer.toString(descriptorJson.getBytes().length);
        // Pads the byte count with '-' to ten characters, e.g. 245 becomes "245-------"; a count
        // of more than ten digits makes substring throw.
        descriptorCount += "----------".substring(descriptorCount.length()); // Add fill to count size.

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(Header.SIGNATURE.getBytes());
            outputStream.write(descriptorCount.getBytes());
            outputStream.write(descriptorJson.getBytes());

            // Write components data to output.
            for (Component component : mComponents) {
                outputStream.write(component.getData());
            }
        } catch (IOException e) {
            // Write failures are only printed; the partly written stream is still returned.
            e.printStackTrace();
        }

        return outputStream;
    }
}
